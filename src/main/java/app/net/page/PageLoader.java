/*
 * Loads one page of feed data from a disk cache or over the network, then reports how each attempt
 * ended. Callers set url, cacheKey, the CacheManager converter and the two cache flags through
 * setters before calling load. load stamps startTime and may serve the cache through readCache. It
 * then checks the network and params and sends the request through DownloadReporterHolder. The
 * response lambda parses a code/message/data envelope into an ApiRequest, may save the raw body,
 * and ends in onSuccess or fail; both paths go through report, which uses startTime for the
 * elapsed time.
 */
package app.net.page;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import app.net.util.JsonUtil;
import app.sdk.core.net.api.common.DiskCache;
import app.sdk.core.net.api.feed.core.ResponseCode;
import app.sdk.core.net.api.feed.model.PageData.ApiRequest;
import app.sdk.core.net.api.feed.model.core.ResultCallback;
import app.sdk.core.net.api.feed.net.CacheManager;
import app.sdk.core.net.api.feed.service.AbstractRequest;
import app.sdk.core.net.api.feed.service.DownloadReporter;
import app.sdk.core.net.api.feed.service.DownloadReporterHolder;
import app.sdk.core.net.util.AppConfig;
import base.common.core.page.NetworkUtils;

import kotlin.jvm.internal.Intrinsics;

public final class PageLoader {
    public final Context context;
    /**
     * Only report reads this, so it must be set with setUrl for reports to name the page; load's
     * requestUrl does not fill it.
     */
    public String url;
    /**
     * Turns the parsed JSON into the page data; while null, every delivered ApiRequest has null
     * data.
     */
    public CacheManager response;
    /**
     * The same key is used to save fresh bodies and to read the cached timestamp and body.
     */
    public String cacheKey;
    /**
     * Shared by every load call, so the reported elapsed time counts from the most recent load.
     */
    public long startTime;
    public boolean useCache;
    public boolean preferCache;

    public PageLoader(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    public final void setPreferCache(boolean preferCache) {
        this.preferCache = preferCache;
    }

    public final void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public final void load(String requestUrl,final String params, final ResultCallback<ApiRequest> solidCaseCallback) {
        Intrinsics.checkNotNullParameter(requestUrl, "requestUrl");
        Intrinsics.checkNotNullParameter(solidCaseCallback, "solidCaseCallback");
        startTime = System.currentTimeMillis();
        // readCache returns true only for a fresh entry, so a stale one still reaches
        // onCacheSuccess and the network request goes ahead. The callback can then get both
        // onCacheSuccess and onSuccess or onFailure.
        if (preferCache && readCache(solidCaseCallback)) {
            return;
        }
        if (!useCache) {
            boolean preferred = preferCache;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            fail(ResponseCode.CODE_NO_NETWORK, null, solidCaseCallback);
            return;
        }
        // Null or empty params fail with CODE_REQUEST_ERROR before any request is made.
        if (TextUtils.isEmpty(params)){
            fail(ResponseCode.CODE_REQUEST_ERROR, null, solidCaseCallback);
            return;
        }
        DownloadReporterHolder downloader = DownloadReporterHolder.instance.get();
        // When the downloader passes a null response, neither the callback nor report runs.
        downloader.request(requestUrl,params, response -> {
            if (response != null) {
                try {
                    // The response is passed on so that report can include the non-200 status.
                    if (response.statusCode != 200) {
                        fail(ResponseCode.CODE_RESPONSE_NOT_OK, response, solidCaseCallback);
                    } else {
                        String strJson = JsonUtil.toJsonString(response.body);
                        if (!TextUtils.isEmpty(strJson)) {
                            JSONObject object = new JSONObject(strJson);
                            // getInt and getString throw if code or message is missing. The catch
                            // below then ends the call with CODE_UN_KNOW.
                            int code = object.getInt("code");
                            String message = object.getString("message");
                            if (code == ResponseCode.CODE_SUCCESS.getCode()) {
                                ApiRequest request = new ApiRequest();
                                request.setCode(code);
                                JSONObject data = object.optJSONObject("data");
                                if (data != null) {
                                    request.setPageSize(data.optInt("pageSize"));
                                    request.setTotalCount(data.optInt("totalCount"));
                                    request.setCurrentPageNo(data.optInt("currentPageNo"));
                                    // The raw body is written under cacheKey only when useCache is
                                    // on and the payload has a data object.
                                    if (isUseCache()) {
                                        AbstractRequest.popup.save(getContext(),getCacheKey(), strJson);
                                    }
                                }
                                CacheManager parser = this.response;
                                request.setData(parser == null ?
                                        null:parser.convert(object, true));
                                // onSuccess runs inside the try. If it throws, the catch also
                                // calls onFailure with CODE_UN_KNOW.
                                solidCaseCallback.onSuccess(request);
                                report("200" , null);
                            } else if (code == ResponseCode.CODE_PAGE_SIZE_ERROR.getCode()) {
                                fail(ResponseCode.CODE_PAGE_SIZE_ERROR, null, solidCaseCallback);
                            } else if (code == ResponseCode.CODE_REQUEST_ERROR.getCode()) {
                                fail(ResponseCode.CODE_REQUEST_ERROR, null, solidCaseCallback);
                            } else {
                                fail(ResponseCode.CODE_RESPONSE_SERVICE_ERROR, null, solidCaseCallback);
                            }
                        } else {
                            fail(ResponseCode.CODE_RESPONSE_NOT_OK, null, solidCaseCallback);
                        }
                    }
                } catch (Exception e) {
                    // Storing the exception text on the response lets report send it along.
                    response.errorMessage = e.toString();
                    fail(ResponseCode.CODE_UN_KNOW, response, solidCaseCallback);
                } finally {
                    // Runs for every non-null response, whether it succeeded or failed.
                    AppConfig.getInstance().setUrl( requestUrl);
                }
            }
        }, 1);
    }

    /**
     * The outcome is reported before the callback runs, so the report is sent even if onFailure
     * throws.
     */
    public final void fail(ResponseCode code, AppConfig.HttpResult response, ResultCallback<ApiRequest> callback) {
        String codeStr = String.valueOf(code.getCode());
        report(codeStr,response);
        callback.onFailure(code);
    }

    public final String getCacheKey() {
        return cacheKey;
    }
    public final void setUrl(String url) {
        this.url  = url;
    }

    public final void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public final boolean isUseCache() {
        return useCache;
    }

    /**
     * With a null response, the status and error message are sent as null. The elapsed time is now
     * minus startTime: a start of 1000 and a report at 1350 give 350 ms.
     */
    public final void report(String code ,AppConfig.HttpResult response) {
        boolean isForeground = context instanceof Activity;
        DownloadReporter reporter = DownloadReporter.instance;
        reporter.report(
                url,
                code,
                response == null? null: Integer.valueOf(response.statusCode),
                System.currentTimeMillis() - startTime,
                response == null ? null: response.errorMessage
                );
    }

    // Hands the cached page to the callback; true only if it is less than an hour old.
    public final boolean readCache(ResultCallback<ApiRequest> callback){
        long time = AbstractRequest.popup.getLong(context, cacheKey);
        // A stored value of -1 or less counts as no cache: it returns false and the callback is
        // not called.
        if (time <= -1L) {
            return false;
        }
        // For example, time 1,000,000 and now 2,800,000 differ by 1,800,000 ms, which is within
        // 3,600,000, so the entry is fresh. A time of 0 is never fresh.
        boolean  isCache = time > 0L && System.currentTimeMillis() - time <= 60 * 60 * 1000L;
        // If no body is stored under cacheKey, it returns false and the callback is not called.
        String strJson = DiskCache.get(context).get(cacheKey);
        if (strJson == null) {
            return false;
        } else {
            ApiRequest request = new ApiRequest();
            try {
               JSONObject object = new JSONObject(strJson);
               request.setCode(object.getInt("code"));
                JSONObject data = object.optJSONObject("data");
                if (data != null) {
                   request.setPageSize(data.optInt("pageSize"));
                   request.setTotalCount(data.optInt("totalCount"));
                    request.setCurrentPageNo(data.optInt("currentPageNo"));
                }
                request.setData(response == null?null:response.convert( object, false));
            } catch (Exception ignored) {

            }
            // A stale entry is still delivered, marked with useCache false.
            request.setUseCache(isCache);
            callback.onCacheSuccess(request);
            return isCache;
        }
    }

    public final void setResponse(CacheManager response) {
        this.response = response;
    }

}
