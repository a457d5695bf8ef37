package com.chaos.plugin.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.chaos.plugin.iap.api.GoodsApi;
import com.chaos.plugin.iap.api.IAPCommonApi;
import com.chaos.plugin.iap.model.IAPResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the in-app-purchase SDK: its JS plugin hands the store page's calls (goods, buy,
 * VIP status, custom actions, free trial) to the app's registered goods API on the main thread and
 * keeps the last answer; paying an order answers "unpaid", always (no payment service can be
 * reached here), on the main thread as the SDK's would.
 */
public final class IAPPlugin {
    public static final String UNPAID = "unpaid";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean paid;
    private static GoodsApi api;
    private static IAPResult lastResult;

    public IAPPlugin() {
    }

    public static void registerApi(GoodsApi goodsApi) {
        api = goodsApi;
    }

    public static IAPResult getLastResult() {
        return lastResult;
    }

    public static void pay(Context context, String prepayId, IAPCommonApi.IAPCallback callback) {
        final boolean answer = paid;
        MAIN.post(() -> callback.onResult(answer ? IAPResult.success() : IAPResult.fail(UNPAID)));
    }

    private static JSONObject json(String args) {
        try {
            return args == null || args.isEmpty() ? null : new JSONObject(args);
        } catch (JSONException e) {
            return null;
        }
    }

    private static void onMain(Runnable call) {
        MAIN.post(() -> {
            if (api != null) call.run();
        });
    }

    @JavascriptInterface
    public void godsList(String args) {
        onMain(() -> api.godsList(json(args), r -> lastResult = r));
    }

    @JavascriptInterface
    public void buyGoods(int goodsIndex, String obtainPay) {
        onMain(() -> api.buyGoods(goodsIndex, obtainPay, r -> lastResult = r));
    }

    @JavascriptInterface
    public void vipStatus(String args) {
        onMain(() -> api.vipStatus(json(args), r -> lastResult = r));
    }

    @JavascriptInterface
    public void customActions(String type, String args) {
        onMain(() -> api.customActions(type, json(args), r -> lastResult = r));
    }

    @JavascriptInterface
    public void freeTrial(String args) {
        onMain(() -> {
            try {
                api.freeTrial(json(args), r -> lastResult = r);
            } catch (JSONException e) {
                lastResult = IAPResult.fail(e.getMessage());
            }
        });
    }
}
