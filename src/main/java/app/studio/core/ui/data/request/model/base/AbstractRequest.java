package app.studio.core.ui.data.request.model.base;

/** A material of the cutout editor's menu: its id, the goods (file) it adds, whether it is locked or still loading. */
public class AbstractRequest {
    public String id;
    public String goodsList;
    public boolean locked;
    public boolean loading;

    public AbstractRequest(String id, String goodsList, boolean locked) {
        this.id = id;
        this.goodsList = goodsList;
        this.locked = locked;
    }

    public String getId() {
        return id;
    }

    public String getGoodsList() {
        return goodsList;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
