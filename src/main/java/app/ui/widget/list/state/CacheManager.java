package app.ui.widget.list.state;

/**
 * 用于监听应该让用户看加载失败还是成功之类情况
 */
public enum CacheManager {
    // 正在加载
    LOADING,
    // 数据为空
    EMPTY,
    // 数据为空且不提供重试
    EMPTY_NO_TRY,
    // 获取失败
    ERROR,
    // 没有联网
    NO_NET,
    // 加载完成
    COMPLETE
}
