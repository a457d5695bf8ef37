/*
 * Runs one feed request with a cache in front and reports every outcome. The request method first
 * tries readCache, which serves a stored response only when its timestamp under requestKey is
 * under an hour old. Otherwise it checks the network and the body, then posts through the shared
 * downloader. On success it saves the raw JSON when data is non-empty and converts it with parser.
 * Failures go through notifyFail, which reports the code and, when caching is on, falls back to
 * any stored response. Set requestKey, parser and url before calling request, since cache reads,
 * writes and reports all use them.
 */
package app.net.page;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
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

public final class CacheEntry {
  public final Context context;
  /**
   * 缓存有效期
   */
  private final static long EXPIRE_TIME = 3600_000;
  public CacheManager parser;
  public boolean useCache;
  public String url;
  public String requestKey;
  public long requestTime;

  public CacheEntry(final Context context) {
    this.context = context;
    this.useCache = true;
  }

  /**
   * 判断缓存是否存在或过期
   *
   * @param callback 缓存有效时回调
   * @return true缓存存在且没有过期 false说明缓存不存在或缓存过期
   */
  public final boolean readCache(ResultCallback<ApiRequest> callback) {
    // A value of -1 or less means no record, so the network path is taken.
    long expire = AbstractRequest.popup.getLong(context, requestKey);
    if (expire <= -1) {
      return false;
    }
    // Zero passes the check above but never counts as fresh; e.g. stored at t and read at
    // t+3,000,000 gives 3,000,000 <= 3,600,000, so it is fresh.
    boolean isCacheEffective = expire > 0 && (System.currentTimeMillis() - expire <= EXPIRE_TIME);
    String cache = DiskCache.get(context).get(requestKey);
    if (cache == null) {
      return false;
    }
    ApiRequest result = new ApiRequest();
    // Parse errors are swallowed, so a fresh entry may be delivered with only default code and
    // data.
    try {
      JSONObject jbCache = new JSONObject(cache);
      result.setCode(jbCache.getInt("code"));
      result.setData(parser == null ? null : parser.convert(jbCache, false));
    } catch (Exception ignore) {
    }
    if (isCacheEffective) {
      result.setUseCache(isCacheEffective);
      callback.onCacheSuccess(result);
    }
    return isCacheEffective;
  }

  public final void request(String requestUrl, String body, ResultCallback<ApiRequest> solidCaseCallback) {
    // Set before the cache check so reported durations cover the whole call.
    this.requestTime = System.currentTimeMillis();
    if (useCache && readCache(solidCaseCallback)) {
      // 如果缓存已处理，就直接返回
      return;
    }
    if (!NetworkUtils.isNetworkAvailable(context)) {
      notifyFail(ResponseCode.CODE_NO_NETWORK, null, solidCaseCallback);
      return;
    }
    if (TextUtils.isEmpty(body)) {
      notifyFail(ResponseCode.CODE_REQUEST_ERROR, null, solidCaseCallback);
      return;
    }
    // 执行网络请求
    DownloadReporterHolder.instance.get().request(requestUrl, body, response -> {
      // A null response neither calls back nor reports.
      if (response == null) {
        return;
      }
      try {
        if (response.statusCode != 200) {
          notifyFail(ResponseCode.CODE_RESPONSE_NOT_OK, response, solidCaseCallback);
          return;
        }
        String strJson = JsonUtil.toJsonString(response.body);
        if (TextUtils.isEmpty(strJson)) {
          notifyFail(ResponseCode.CODE_RESPONSE_NOT_OK, null, solidCaseCallback);
          return;
        }
        JSONObject jbJson = new JSONObject(strJson);
        int code = jbJson.getInt("code");
        // Throws when "message" is absent, sending the response to the CODE_UN_KNOW branch.
        jbJson.getString("message");
        if (code == ResponseCode.CODE_SUCCESS.getCode()) {
          ApiRequest result = new ApiRequest();
          result.setCode(code);
          JSONArray jaData = jbJson.optJSONArray("data");
          // 存在数据，才缓存
          if (useCache && jaData != null && jaData.length() > 0) {
            AbstractRequest.popup.save(getContext(), requestKey, strJson);
          }
          result.setData(parser == null ? null : parser.convert(jbJson, true));
          solidCaseCallback.onSuccess(result);
          // 上报
          reportResult("200", null);
        } else if (code == ResponseCode.CODE_PAGE_SIZE_ERROR.getCode()) {
          notifyFail(ResponseCode.CODE_PAGE_SIZE_ERROR, null, solidCaseCallback);
        } else if (code == ResponseCode.CODE_REQUEST_ERROR.getCode()) {
          notifyFail(ResponseCode.CODE_REQUEST_ERROR, null, solidCaseCallback);
        } else {
          notifyFail(ResponseCode.CODE_RESPONSE_SERVICE_ERROR, null, solidCaseCallback);
        }
      } catch (Exception e) {
        response.errorMessage = e.toString();
        notifyFail(ResponseCode.CODE_UN_KNOW, response, solidCaseCallback);
      } finally {
        // Runs for every non-null response, success or failure.
        AppConfig.getInstance().setUrl(requestUrl);
      }
    }, 1);
  }

  public final void setRequestKey(String requestKey) {
    this.requestKey = requestKey;
  }

  public final void setParser(CacheManager cacheParser) {
    this.parser = cacheParser;
  }

  public final void notifyFail(ResponseCode result, AppConfig.HttpResult response, ResultCallback<ApiRequest> callback) {
    reportResult(String.valueOf(result.getCode()), response);
    // Without caching, the failure code goes straight to the callback.
    if (!useCache) {
      callback.onFailure(result);
      return;
    }
    // Unlike readCache, age is not checked here, so a stale entry still counts as a success. A
    // missing or unparsable entry leaves the data unset, which leads to onFailure.
    String cache = DiskCache.get(context).get(requestKey);
    ApiRequest cacheResult = new ApiRequest();
    try {
      JSONObject jbCache = new JSONObject(cache);
      cacheResult.setCode(jbCache.getInt("code"));
      cacheResult.setData(parser == null ? null : parser.convert(jbCache, false));
    } catch (Exception ignore) {
    }
    if (cacheResult.getData() != null && !cacheResult.getData().isEmpty()) {
      cacheResult.setUseCache(true);
      callback.onSuccess(cacheResult);
    } else {
      callback.onFailure(result);
    }
  }

  public final void setUrl(String url) {
    this.url = url;
  }

  public final void setUseCache(boolean useCache) {
    this.useCache = useCache;
  }

  /**
   * 上报数据
   */
  public final void reportResult(String type, AppConfig.HttpResult response) {
    // statusCode and errorMessage are sent as null when there is no response; elapsed time runs
    // from requestTime.
    DownloadReporter instance = DownloadReporter.instance;
    instance.report(this.url,
        type,
        response == null ? null : response.statusCode,
        System.currentTimeMillis() - requestTime,
        response == null ? null : response.errorMessage);
  }

  public final Context getContext() {
    return context;
  }
}
