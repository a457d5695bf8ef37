package app.iap.web.fragment.page;

import androidx.fragment.app.FragmentActivity;

import app.sticker.Stickers;

import guard.runtime.system.text.StringDecoder;
import app.iap.web.check.RequestInterceptor;
import store.contact.state.CacheManager;
import store.contact.state.ContactStore;

// 内部类：继续执行前进行状态检查
public final class ConnectivityChecker$9 implements RequestInterceptor {
    public final FragmentActivity activity;

    public ConnectivityChecker$9(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean check() {
        // 按键查询当前状态
        CacheManager stareState = ContactStore.forContext(activity).getContactInfo(StringDecoder.items(""));

        // 状态为 NONE 时继续执行
        if (CacheManager.NONE == stareState) return true;

        // 否则交给 Stickers.show 处理，并返回 false
        Stickers.show(activity, 1, "", true);
        return false;
    }
}
