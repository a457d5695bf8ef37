/*
 * Loads one page of a list: it may first serve a stored JSON copy, then checks the network and
 * parameters, sends the request, and parses the reply's code and "data" header into an ApiRequest.
 * The list body is built by the CacheManager set through setResponse. The setters configure the
 * instance before request() is called. request() stamps a start time that report uses for elapsed
 * time. Successful replies are stored under cacheKey when caching is on and useCache is off, and
 * loadFromCache reads them back with a one-hour freshness window.
 */
package app.sdk.core.net.api.feed.page;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import app.sdk.core.net.util.AppConfig;
import app.net.util.JsonUtil;
import app.sdk.core.net.api.feed.net.CacheManager;
import app.sdk.core.net.api.feed.service.DownloadReporter;
import app.sdk.core.net.api.feed.service.AbstractRequest;
import app.sdk.core.net.api.feed.service.DownloadReporterHolder;
import app.sdk.core.net.api.feed.model.PageData.ApiRequest;
import app.sdk.core.net.api.feed.model.core.ResultCallback;
import app.sdk.core.net.api.feed.core.ResponseCode;
import app.sdk.core.net.api.common.DiskCache;
import base.common.core.page.NetworkUtils;

import kotlin.jvm.internal.Intrinsics;

public final class BaseFragment {

    /**
     * Caching starts enabled, but goodsList defaults to false, so setGoodsList(true) is needed
     * before request() will read the cache.
     */
    public BaseFragment(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.cacheEnabled = true;
    }

    /**
     * Handles the reply from the request dispatched by request(). A null result does nothing and
     * reaches neither callback.
     */
    public static final void handleResponse(BaseFragment pagingHelper, ResultCallback solidCaseCallback, String requestUrl, AppConfig.HttpResult cacheManager) {
        Intrinsics.checkParameterIsNotNull(pagingHelper, "this$0");
        Intrinsics.checkParameterIsNotNull(solidCaseCallback, "$solidCaseCallback");
        Intrinsics.checkParameterIsNotNull(requestUrl, "$requestUrl");
        if (cacheManager != null) {
            try {
                /** 请求成功 */
                if (cacheManager.statusCode == 200) {
                    String strJson = JsonUtil.toJsonString(cacheManager.body);
                    if (!TextUtils.isEmpty(strJson)) {
                        JSONObject jSon = new JSONObject(strJson);
                        // getInt and getString throw JSONException on a missing key, so a reply
                        // without "code" or "message" goes to the catch and becomes CODE_UN_KNOW
                        // even after status 200.
                        int errcode = jSon.getInt("code");
                        jSon.getString("message");
                        if (errcode == ResponseCode.CODE_SUCCESS.getCode()) {
                            ApiRequest goodsResult = new ApiRequest();
                            goodsResult.setCode(errcode);
                            JSONObject optJSONObject = jSon.optJSONObject("data");
                            if (optJSONObject != null) {

                                goodsResult.setPageSize(optJSONObject.optInt("pageSize"));
                                goodsResult.setTotalCount(optJSONObject.optInt("totalCount"));

                                goodsResult.setClassifyName(optJSONObject.optString("classifyName"));
                                goodsResult.setBanner(optJSONObject.optString("banner"));
                                goodsResult.setAuthor(optJSONObject.optString("author"));

                                goodsResult.setParentName(optJSONObject.optString("parentName"));
                                // The copy is written only when caching is on, useCache is false
                                // and the reply has a "data" object. The raw JSON string is saved,
                                // and loadFromCache parses it again later.
                                if (pagingHelper.cacheEnabled && !pagingHelper.isUseCache()) {
                                    /** 缓存列表 */
                                    AbstractRequest cacheStore = AbstractRequest.popup;
                                    Context context = pagingHelper.getContext();
                                    String cacheKey = pagingHelper.getCacheKey();
                                    Intrinsics.checkExpressionValueIsNotNull(strJson, "strJson");
                                    cacheStore.save(context, cacheKey, strJson);
                                }
                            }
                            CacheManager cacheManager2 = pagingHelper.response;
                            // convert gets true here and false in loadFromCache. With no converter
                            // set, data stays null but onSuccess still fires.
                            goodsResult.setData(cacheManager2 == null ? null : cacheManager2.convert(jSon, true));
                            // onSuccess runs inside the try, so an exception thrown by the
                            // callback is caught and followed by onFailure with CODE_UN_KNOW.
                            solidCaseCallback.onSuccess(goodsResult);
                            pagingHelper.report("200", null);
                        } else if (errcode == ResponseCode.CODE_PAGE_SIZE_ERROR.getCode()) {
                            pagingHelper.fail(ResponseCode.CODE_PAGE_SIZE_ERROR, null, solidCaseCallback);
                        } else if (errcode == ResponseCode.CODE_REQUEST_ERROR.getCode()) {
                            pagingHelper.fail(ResponseCode.CODE_REQUEST_ERROR, null, solidCaseCallback);
                        } else {
                            pagingHelper.fail(ResponseCode.CODE_RESPONSE_SERVICE_ERROR, null, solidCaseCallback);
                        }
                    } else {
                        // An empty body after a 200 is reported without the HttpResult, so the
                        // report carries no status code or error message.
                        pagingHelper.fail(ResponseCode.CODE_RESPONSE_NOT_OK, null, solidCaseCallback);
                    }
                } else {
                    /** 请求失败 */
                    ResponseCode responseCode = ResponseCode.CODE_RESPONSE_NOT_OK;
                    // Passing the HttpResult lets report include the HTTP status, for example 404.
                    pagingHelper.fail(responseCode, cacheManager, solidCaseCallback);
                }
            } catch (Exception obj) {
                // The exception text is stored on the result so that report sends it as the error
                // message.
                cacheManager.errorMessage = obj.toString();
                /** 请求出错 */
                pagingHelper.fail(ResponseCode.CODE_UN_KNOW, cacheManager, solidCaseCallback);
            } finally {
                // Runs on every path through the try, failures included.
                AppConfig.getInstance().setUrl(requestUrl);
            }
        }
    }

    public final Context getContext() {
        return this.context;
    }

    public final void report(String code, AppConfig.HttpResult response) {
        // Elapsed time is measured from pollCount, which request() sets. A request started at
        // 1,000,000 ms and reported at 1,000,450 ms gives 450. Status and message are null when no
        // HttpResult is passed.
        DownloadReporter.instance.report(tag, code, response == null ? null : Integer.valueOf(response.statusCode), System.currentTimeMillis() - this.pollCount, response == null ? null : response.errorMessage);
    }

    public final void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final String getCacheKey() {
        return this.cacheKey;
    }

    public final void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public final boolean isUseCache() {
        return this.useCache;
    }

    public final void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public final void setGoodsList(boolean goodsList) {
        this.goodsList = goodsList;
    }

    public final void setResponse(CacheManager response) {
        this.response = response;
    }

    /**
     * The report is sent first, with the numeric code as a string, and only then is the callback
     * told of the failure.
     */
    public final void fail(ResponseCode responseCode, AppConfig.HttpResult response, ResultCallback<ApiRequest> callback) {
        report(String.valueOf(responseCode.getCode()), response);
        callback.onFailure(responseCode);
    }

    /**
     * Returns true only when the stored copy is fresh enough to skip the network. A stale copy is
     * still delivered through onCacheSuccess, but false is returned so request() goes on.
     */
    public final boolean loadFromCache(ResultCallback<ApiRequest> callback) {
        long lastModifyTime = AbstractRequest.popup.getLong(getContext(), cacheKey);
        // A stored time of -1 or less means no copy exists, and the callback is not called.
        if (lastModifyTime <= -1) {
            return false;
        }
        // 缓存一小时内有效
        boolean withIn = lastModifyTime > 0 && System.currentTimeMillis() - lastModifyTime <= 3600000L;
        // withIn needs a positive time and an age of at most 3,600,000 ms. Saved 30 minutes ago
        // gives an age of 1,800,000 and counts as fresh. Saved 2 hours ago gives 7,200,000 and
        // counts as stale. A time of 0 is never fresh.
        String strJson = DiskCache.get(getContext()).get(cacheKey);
        if (strJson == null) {
            return false;
        }
        ApiRequest goodsResult = new ApiRequest();
        // A copy that fails to parse, or whose code is not success, still reaches onCacheSuccess
        // with whatever fields were already set.
        try {
            JSONObject jSon = new JSONObject(strJson);
            int errcode = jSon.getInt("code");
            if (errcode == ResponseCode.CODE_SUCCESS.getCode()) {
                goodsResult.setCode(errcode);

                JSONObject optJSONObject = jSon.optJSONObject("data");
                if (optJSONObject != null) {
                    goodsResult.setPageSize(optJSONObject.optInt("pageSize"));
                    goodsResult.setTotalCount(optJSONObject.optInt("totalCount"));

                    goodsResult.setClassifyName(optJSONObject.optString("classifyName"));
                    goodsResult.setBanner(optJSONObject.optString("banner"));
                    goodsResult.setAuthor(optJSONObject.optString("author"));

                    goodsResult.setParentName(optJSONObject.optString("parentName"));
                }
                CacheManager cacheManager = response;
                goodsResult.setData(cacheManager == null ? null : cacheManager.convert(jSon, false));
            }
        } catch (Exception e) {
        }
        // useCache on the result tells the caller whether the delivered copy was fresh.
        goodsResult.setUseCache(withIn);
        callback.onCacheSuccess(goodsResult);
        return withIn;
    }

    /**
     * The start time is stamped before the cache lookup. The cache is consulted only when
     * cacheEnabled and goodsList are both true, and a fresh copy returns here with no network call
     * and no report.
     */
    public final void request(String requestUrl, String params, ResultCallback<ApiRequest> solidCaseCallback) {
        Intrinsics.checkParameterIsNotNull(requestUrl, "requestUrl");
        Intrinsics.checkParameterIsNotNull(solidCaseCallback, "solidCaseCallback");
        this.pollCount = System.currentTimeMillis();
        if (cacheEnabled && goodsList && loadFromCache(solidCaseCallback)) {
            return;
        }
        if (!useCache) {
            boolean readCache = goodsList;
        }
        // The network check comes before the params check, so with no network and empty params the
        // result is CODE_NO_NETWORK.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            fail(ResponseCode.CODE_NO_NETWORK, null, solidCaseCallback);
            return;
        }
        // Null or empty params fail as CODE_REQUEST_ERROR without sending anything.
        if (TextUtils.isEmpty(params)) {
            fail(ResponseCode.CODE_REQUEST_ERROR, null, solidCaseCallback);
            return;
        }
        DownloadReporterHolder downloadReporterHolder = DownloadReporterHolder.instance.get();
        Intrinsics.checkNotNull(params);
        // The lambda passes the reply to handleResponse with this helper, the callback and the
        // URL.
        downloadReporterHolder.request(requestUrl, params, result -> handleResponse(this, solidCaseCallback, requestUrl, result), 1);
    }

    /**
     * Used for the network check and for both cache reads.
     */
    public final Context context;
    /**
     * Sent with every report; it stays null unless setTag is called.
     */
    public String tag;
    /** 请求开始时间 */
    public long pollCount;
    /** 是否使用缓存 */
    public boolean cacheEnabled;
    /** 结果转换器 */
    public CacheManager response;
    /** 缓存Key */
    public String cacheKey;
    /** 使用缓存 */
    public boolean useCache;
    /** 列表需要读取缓存 */
    public boolean goodsList;

}
