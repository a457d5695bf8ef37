package app.data.module.base.model;

/** What the result page is told about a saved picture: its feature, category and result. */
public final class SaveParams {
    public String featureName;
    public String category;
    public String resultName;
    public String featureKey;
    public int saveType;
}
