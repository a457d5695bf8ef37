package app.net.page;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.cache.CacheManager;
import app.net.callback.PageResponse.Result;
import app.net.callback.RequestCallbacks.ResultCallback;
import app.net.code.ResponseCode;
import app.net.request.AbstractRequest;
import app.net.request.DownloadReporter;
import app.net.request.HttpExecutor;
import app.net.util.AppConfig;
import app.net.util.JsonUtil;
import app.storage.CacheStore;
import app.util.NetworkUtils;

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
  public final boolean readCache(ResultCallback<Result> callback) {
    // A value of -1 or below means no timestamp is stored for requestKey.
    long expire = AbstractRequest.instance.getLong(context, requestKey);
    if (expire <= -1) {
      return false;
    }
    // Effective only when the stored time is positive and at most 3,600,000 ms (one hour) old. For
    // example, stored at 1,000, it is still effective at 3,601,000 and stale at 3,601,001.
    boolean isCacheEffective = expire > 0 && (System.currentTimeMillis() - expire <= EXPIRE_TIME);
    String cache = CacheStore.getInstance(context).get(requestKey);
    if (cache == null) {
      return false;
    }
    Result result = new Result();
    try {
      JSONObject jbCache = new JSONObject(cache);
      result.setCode(jbCache.getInt("code"));
      result.setData(parser == null ? null : parser.parse(jbCache, false));
    } catch (Exception ignore) {
    }
    // A parse error above is swallowed, so an effective entry can reach onCacheHit with unset code
    // or data. A stale entry returns false and the caller goes to the network.
    if (isCacheEffective) {
      result.setFromCache(isCacheEffective);
      callback.onCacheHit(result);
    }
    return isCacheEffective;
  }

  public final void request(String requestUrl, String body, ResultCallback<Result> solidCaseCallback) {
    // This is set before the cache check, so reported durations cover the whole call.
    this.requestTime = System.currentTimeMillis();
    // When useCache is false, readCache is never called.
    if (useCache && readCache(solidCaseCallback)) {
      // 如果缓存已处理，就直接返回
      return;
    }
    if (!NetworkUtils.isAvailable(context)) {
      notifyFail(ResponseCode.CODE_NO_NETWORK, null, solidCaseCallback);
      return;
    }
    if (TextUtils.isEmpty(body)) {
      notifyFail(ResponseCode.CODE_REQUEST_ERROR, null, solidCaseCallback);
      return;
    }
    // 执行网络请求
    HttpExecutor.Companion.getInstance().execute(requestUrl, body, response -> {
      // This return comes before the try, so the finally does not run, requestUrl is not removed,
      // and no callback fires.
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
        // getString throws when "message" is absent, so the response ends as CODE_UN_KNOW.
        jbJson.getString("message");
        if (code == ResponseCode.CODE_SUCCESS.getCode()) {
          Result result = new Result();
          result.setCode(code);
          JSONArray jaData = jbJson.optJSONArray("data");
          // 存在数据，才缓存
          if (useCache && jaData != null && jaData.length() > 0) {
            AbstractRequest.instance.putString(getContext(), requestKey, strJson);
          }
          result.setData(parser == null ? null : parser.parse(jbJson, true));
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
        response.error = e.toString();
        notifyFail(ResponseCode.CODE_UN_KNOW, response, solidCaseCallback);
      } finally {
        // This runs on every path inside the try, including the early returns.
        AppConfig.getInstance().remove(requestUrl);
      }
    }, 1);
  }

  public final void setRequestKey(String requestKey) {
    this.requestKey = requestKey;
  }

  public final void setParser(CacheManager cacheParser) {
    this.parser = cacheParser;
  }

  /**
   * A failure is reported first. Cached data is then used with no expiry check. A missing or
   * unparsable entry leaves data null, so onFailure is called.
   */
  public final void notifyFail(ResponseCode result, AppConfig.Response response, ResultCallback<Result> callback) {
    reportResult(String.valueOf(result.getCode()), response);
    if (!useCache) {
      callback.onFailure(result);
      return;
    }
    String cache = CacheStore.getInstance(context).get(requestKey);
    Result cacheResult = new Result();
    try {
      JSONObject jbCache = new JSONObject(cache);
      cacheResult.setCode(jbCache.getInt("code"));
      cacheResult.setData(parser == null ? null : parser.parse(jbCache, false));
    } catch (Exception ignore) {
    }
    if (cacheResult.getData() != null && !cacheResult.getData().isEmpty()) {
      cacheResult.setFromCache(true);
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
  public final void reportResult(String type, AppConfig.Response response) {
    DownloadReporter instance = DownloadReporter.instance;
    instance.report(this.url,
        type,
        response == null ? null : response.statusCode,
        System.currentTimeMillis() - requestTime,
        response == null ? null : response.error);
  }

  public final Context getContext() {
    return context;
  }
}
