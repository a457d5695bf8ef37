/*
 * Opens a styled, single-image picker and sends the chosen file's path to MusicPhotoEditActivity.
 * The picker's permission checks and requests are routed back into this class. openPhotoPicker
 * builds the style with createPermissionDialog and sets the picker's options. It then installs an
 * interceptor whose two callbacks forward, through the static bridge methods, to hasPermissions
 * and doRequest. State is shared through shared preferences: recordRequest stores a timestamp for
 * each permission name and wasRequestedRecently reads it back, so doRequest asks again only once
 * more than 24 hours have passed since the last recorded request.
 */
package app.feature.core.picker.entry;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.filter.camera.common.pref.CommonSharedPrefs;
import com.music.MusicPhotoEditActivity;
import com.solnotra.cameraaccts.R;

import java.util.ArrayList;

import app.media.core.core.entity.CacheManager;
import app.media.core.core.entry.AdLoader;
import app.media.core.core.entry.AdSlot;
import app.media.core.core.listener.AdManager2;
import app.media.core.core.listener.ConnectivityChecker;
import app.media.core.core.listener.MenuRenderer;
import app.media.core.core.listener.RequestCallback;
import app.media.core.core.style.Animator;
import app.media.core.core.style.BaseFragment;
import app.media.core.core.style.DeepLinkRouter;
import app.media.core.core.style.NewsSegment;
import app.media.core.core.style.Section;
import guard.runtime.system.text.StringDecoder;
import app.permission.dialog.PermissionUtils;
import app.support.core.io.file.Builder;
import app.webview.browser.util.ToastUtil;

import lib.context.core.AppContextHolder;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * 照片选择及其权限请求的辅助类。
 */
public final class PermissionHelper {

    /**
     * Single shared instance used by the picker interceptor; the static block assigns it after
     * prefsName and requestKey.
     */
    public static final PermissionHelper instance;
    /**
     * Name of the preferences store that holds the per-permission request timestamps.
     */
    public static final String prefsName;
    /**
     * Prefix joined with a permission name to form that permission's timestamp key, so each
     * permission is throttled separately.
     */
    public static final String requestKey;

    static {
        StringDecoder.decodeString("");
        prefsName = StringDecoder.decodeString("");
        requestKey = StringDecoder.decodeString("");
        instance = new PermissionHelper();
    }

    // 供匿名内部类调用
    public static final boolean checkPermissions(PermissionHelper helper, String[] perms, Fragment fragment) {
        return helper.hasPermissions(perms, fragment);
    }

    // 供匿名内部类调用
    public static final void startRequest(PermissionHelper helper, String path, Fragment fragment, String[] perms, AdManager2 callback) {
        helper.doRequest(path, fragment, perms, callback);
    }

    /**
     * Builds a new style object on each call: window animations, then title bar, bottom bar and
     * main style, which are attached together at the end. Colours are resolved from the given
     * context, so pass the activity that hosts the picker.
     */
    public final DeepLinkRouter createPermissionDialog(Context context) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decodeString(""));
        DeepLinkRouter style = new DeepLinkRouter();
        Animator animation = new Animator();
        animation.setEnterAnim(R.anim.bg);
        animation.setExitAnim(R.anim.b7);
        style.setWindowAnimation(animation);
        BaseFragment titleBar = new BaseFragment();
        titleBar.setBackgroundColor(ContextCompat.getColor(context, R.color.pt));
        titleBar.setHideCancelButton(true);
        titleBar.setBackIcon(R.drawable.ab7);
        titleBar.setArrowIcon(R.drawable.art);
        titleBar.setTitleColor(ContextCompat.getColor(context, R.color.p9));
        titleBar.setCancelTextColor(ContextCompat.getColor(context, R.color.ow));
        titleBar.setShowDivider(true);
        Section bottomBar = new Section();
        // the colour is a hidden string: while it decodes to nothing the bar takes the title bar's
        String bottomColor = StringDecoder.decodeString("");
        // Color.parseColor throws IllegalArgumentException for a non-empty value it cannot parse.
        bottomBar.setBackgroundColor(bottomColor.isEmpty() ? ContextCompat.getColor(context, R.color.pt) : Color.parseColor(bottomColor));
        bottomBar.setTextColor(ContextCompat.getColor(context, R.color.ow));
        bottomBar.setSelectedTextColor(ContextCompat.getColor(context, R.color.p2));
        bottomBar.setTextColor(ContextCompat.getColor(context, R.color.ph));
        bottomBar.setCountVisible(false);
        bottomBar.setCountTextColor(ContextCompat.getColor(context, R.color.ow));
        bottomBar.setHintTextColor(ContextCompat.getColor(context, R.color.ow));
        NewsSegment mainStyle = new NewsSegment();
        mainStyle.setStatusBarColor(ContextCompat.getColor(context, R.color.pt));
        mainStyle.setDarkStatusBar(true);
        mainStyle.setCheckedTextColor(ContextCompat.getColor(context, R.color.p2));
        mainStyle.setUncheckedTextColor(ContextCompat.getColor(context, R.color.ph));
        mainStyle.setNavigationBarColor(ContextCompat.getColor(context, R.color.pt));
        style.setTitleBarStyle(titleBar);
        style.setBottomBarStyle(bottomBar);
        style.setMainStyle(mainStyle);
        return style;
    }

    // 用于提示信息的权限名称；未匹配时返回空串
    public final String toPermission(String typ) {
        if (typ.equals(StringDecoder.decodeString(""))) {
            return StringDecoder.decodeString("");
        }
        if (typ.equals(StringDecoder.decodeString("")) || typ.equals(StringDecoder.decodeString(""))) {
            return StringDecoder.decodeString("");
        }
        // doRequest puts this result into its toast text, so a permission that matches none of the
        // cases yields a message with an empty name.
        return "";
    }

    public final void recordRequest(String permission) {
        // A later call for the same permission overwrites the earlier timestamp, so the 24-hour
        // window restarts from the latest request.
        CommonSharedPrefs.putLong(prefsName, AppContextHolder.getContext(), Intrinsics.stringPlus(requestKey, permission), System.currentTimeMillis());
    }

    // 24 小时内是否已请求过
    public final boolean wasRequestedRecently(String permission) {
        // A missing entry defaults to 0, so the difference equals the current time and the check
        // is false. With a timestamp 1,000 ms old, 1000 <= 86,400,000 (24 × 60 × 60 × 1000) gives
        // true. A negative difference, from a clock set back, also gives true.
        return (System.currentTimeMillis() - CommonSharedPrefs.getLong(prefsName, AppContextHolder.getContext(), Intrinsics.stringPlus(requestKey, permission), 0L)) <= 86400000L;
    }

    /**
     * Only perms[0] is inspected. A null or empty array counts as not granted.
     */
    public final boolean hasPermissions(String[] perms, Fragment fragment) {
        if (perms == null || perms.length == 0) {
            return false;
        }
        if (Intrinsics.areEqual(perms[0], new PermissionUtils().getSpecialPermission())) {
            // With no fragment, a null activity is passed on to isSpecialGranted.
            return new PermissionUtils().isSpecialGranted(fragment == null ? null : fragment.getActivity());
        } else if (Intrinsics.areEqual(perms[0], StringDecoder.decodeString(""))) {
            // Opening settings is a side effect of this check; false is still returned, so the
            // picker treats the permission as not yet granted.
            new PermissionUtils().openSettings(fragment == null ? null : fragment.getActivity());
            return false;
        } else {
            return false;
        }
    }

    public final void doRequest(String path, Fragment fragment, String[] perms, AdManager2 callback) {
        // run stays false if perms is null or empty, if a request was made within 24 hours, or if
        // no branch matches. In each of those cases the callback receives true.
        boolean run = false;
        if (!(perms == null || (perms.length == 0))) {
            if (!wasRequestedRecently(perms[0])) {
                // The timestamp is saved before the request is made, so a second call within 24
                // hours goes to the toast branch even if this request fails.
                recordRequest(perms[0]);
                if (Intrinsics.areEqual(perms[0], StringDecoder.decodeString("")) || Intrinsics.areEqual(perms[0], StringDecoder.decodeString(""))) {
                    run = new PermissionUtils().checkAndRequest(fragment == null ? null : fragment.getActivity(), path, true);
                } else if (Intrinsics.areEqual(perms[0], StringDecoder.decodeString(""))) {
                    run = new PermissionUtils().request(fragment == null ? null : fragment.getActivity(), path);
                }
            } else if (!PermissionUtils.hasPermission(AppContextHolder.getContext(), perms[0])) {
                ToastUtil.showToast(AppContextHolder.getContext(), StringDecoder.decodeString("") + toPermission(perms[0]) + StringDecoder.decodeString(""));
            }
        }
        if (callback != null) {
            // The callback receives the original array, which may be null, together with the
            // inverse of run. For example, a matched request that returns true is reported as
            // false.
            callback.onRequestResult(perms, !run);
        }
    }

    /**
     * Intrinsics.checkNotNullParameter throws NullPointerException for a null activity or
     * requestName.
     */
    public final void openPhotoPicker(Activity activity, String requestName) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decodeString(""));
        Intrinsics.checkNotNullParameter(requestName, StringDecoder.decodeString(""));
        DeepLinkRouter style = createPermissionDialog(activity);
        AdSlot selector = AdLoader.from(activity).open(1);
        selector.setEngine(PickerImageEngine.create());
        selector.setGridColumns(4);
        selector.setShowCamera(true);
        selector.onComplete(style);
        // With a maximum of one item and direct return, the result list carries at most a single
        // entry.
        selector.setMaxCount(1);
        selector.setDirectReturn(true);
        // requestName is captured here and reaches doRequest as its path argument on every
        // permission request the picker makes.
        selector.setPermissionInterceptor(new ConnectivityChecker() {
            @Override
            public boolean hasPermissions(Fragment fragment, String[] perms) {
                return PermissionHelper.checkPermissions(PermissionHelper.instance, perms, fragment);
            }

            @Override
            public void requestPermissions(Fragment fragment, String[] perms, AdManager2 callback) {
                PermissionHelper.startRequest(PermissionHelper.instance, requestName, fragment, perms, callback);
            }
        });
        selector.setPermissionDeniedHandler(PermissionHelper::onComplete);
        Intrinsics.checkNotNullExpressionValue(selector, StringDecoder.decodeString(""));
        selector.forResult(new MenuRenderer<CacheManager>() {
            @Override
            public void onResult(ArrayList<CacheManager> items) {
                // A null or empty result makes getOrNull yield null, so nothing opens.
                CacheManager cacheManager = items == null ? null : CollectionsKt.getOrNull(items, 0);
                if (cacheManager == null) {
                    return;
                }
                String realPath = cacheManager.getFilePath();
                Intrinsics.checkNotNullExpressionValue(realPath, StringDecoder.decodeString(""));
                // When the item has no file path, the path is resolved from its URI string
                // instead; the editor is always started with whichever path results.
                String path = TextUtils.isEmpty(realPath) ? Builder.getPathFromUri(activity, Uri.parse(cacheManager.getPath())) : realPath;
                Intrinsics.checkNotNullExpressionValue(path, StringDecoder.decodeString(""));
                MusicPhotoEditActivity.Companion.start(activity, path);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public static final void onComplete(Fragment fragment, String[] perms, int code, RequestCallback callback) {
    }
}
