package com.chaos.plugin.iap.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the in-app-purchase SDK's goods API: what the app answers to the store page's calls. */
public interface GoodsApi {
    boolean isSupport();

    boolean isInstalled();

    void godsList(JSONObject args, IAPCommonApi.IAPCallback callback);

    void buyGoods(int goodsIndex, String obtainPay, IAPCommonApi.IAPCallback result);

    void vipStatus(JSONObject args, IAPCommonApi.IAPCallback callback);

    void customActions(String type, JSONObject args, IAPCommonApi.IAPCallback result);

    void freeTrial(JSONObject args, IAPCommonApi.IAPCallback callback) throws JSONException;
}
