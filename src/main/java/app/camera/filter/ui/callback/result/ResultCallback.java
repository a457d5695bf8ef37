/*
 * Callback contract that reports an ApiResult, a back action, or a loaded list of T.
 */
package app.camera.filter.ui.callback.result;

import java.util.List;

import app.data.remote.api.model.ApiResult;

public interface ResultCallback<T> {

    public void onSuccess(ApiResult result);
    public void onBack();
    public void onLoaded(List<T> data);
}
