package app.feature.core.baby;

import java.util.Map;

import app.ui.widget.list.mvp.BaseView;

/** The baby-prediction screen, as its presenter drives it. */
public interface PredictView extends BaseView {
    void showTip(String tip);

    void showPermission();

    void showLoading();

    void hideLoading();

    void setBabyPath(String path);

    void setRightPath(String path);

    void showErrorCode(int code);

    /** faceId: the parents' picture at the server; results: coeff -> picture, picture -> result id, tPath, bPath. */
    void setResult(String faceId, Map<String, String> results);
}
