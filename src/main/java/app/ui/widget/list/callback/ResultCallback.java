/*
 * Declares the calls a page implements to switch between finished, failed, empty, loading and
 * retry views, plus its Context.
 */
package app.ui.widget.list.callback;

import android.content.Context;

/**
 * 用于回调页面可能的变动，如在请求失败/请求成功/列表为空/加载中/加载失败之间切换
 */
public interface ResultCallback {
    void onFinish();

    /**
     * 加载失败的
     */
    void onFailure(String type);

    void onEmpty();

    /**
     * 显示正在加载的页面的
     */
    void onLoading();

    void onRetry();

    /**
     * 获取页面的 Context
     */
    Context getContext();
}
