/*
 * Talks to the VIP backend through HttpRequest.post: each signed call builds a parameter map,
 * signs its key-sorted form with signParams, and passes the URL, a request-body lambda holding
 * those same values and a response lambda to post. The response lambdas route back into this
 * object's parse and verify methods, which check a signature over a few response fields with
 * RsaSigner.verify and return null when it fails. The goods list is kept in the static
 * cachedGoodsGroups and reused while it is non-empty. Verified VIP status is also written to
 * shared preferences and clears the session's dirty flag. Exceptions thrown while building
 * requests are rethrown unchecked through sneakyThrow.
 */
package app.camera.prefs;

import android.os.Build;

import com.filter.camera.common.pref.CommonSharedPrefs;
import com.filter.camera.lite.utils.GoodsExtra;
import com.filter.camera.lite.utils.VipGoods;
import com.filter.camera.lite.utils.VipGoodsGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.hosts.UrlConfig;
import app.net.util.ApiResult;
import app.net.util.HttpRequest;
import app.camera.core.session.SessionStore;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import lib.prefs.base.PrefsReader;
import sdk.base.app.AppContextHolder;


/**
 * 会员服务数据仓库
 *
 * 封装所有与会员服务后端交互的操作：
 *   - 查询 VIP 状态和商品列表
 *   - 发起支付请求
 *   - 分页查询订单历史
 *   - 验证服务端响应签名
 */
public final class VipRepository {

    // ==================== 内存缓存 ====================

    public static final VipRepository INSTANCE = new VipRepository();
    /**
     * Shared goods-list cache, replaced as a whole by setCachedGoodsGroups; a non-empty list here
     * makes fetchGoodsGroups skip the network entirely.
     */
    public static List<VipGoodsGroup> cachedGoodsGroups = new ArrayList<>();

    // 供 lambda 类访问的静态入口
    public static final String access$verifyPrepayId(VipRepository repository, Object obj) {
        // These static entry points let the separate lambda classes reach the instance methods;
        // each forwards to the method of the same name on the repository passed in, which is
        // INSTANCE at every call site shown.
        return repository.verifyPrepayId(obj);
    }

    public static final List access$parseGoodsGroupList(VipRepository repository, Object obj) {
        return repository.parseGoodsGroupList(obj);
    }

    public static final String access$getTitle(VipRepository repository) {
        return repository.getTitle();
    }

    public static final ApiResult access$parseItemPageJson(VipRepository repository, Object obj) {
        return repository.parseItemPageJson(obj);
    }

    /**
     * Called by the goods-list response lambda with the parsed result; the list is stored by
     * reference as given.
     */
    public static final void setCachedGoodsGroups(List list) {
        cachedGoodsGroups = list;
    }

    public static final List getCachedGoodsGroups() {
        return cachedGoodsGroups;
    }

    public static final VipStatus access$parseVipStatusJson(VipRepository repository, Object obj) {
        return repository.parseVipStatusJson(obj);
    }

    // ==================== 商品与订单 ====================

    /**
     * 获取所有商品列表（按会员群组分组）
     *
     * 接口：/stream/v2/goods
     * 请求：仅含 appId
     * 响应：按群组分组的商品列表
     *
     * @return 商品群组列表，每组包含若干商品
     */
    public final List<VipGoodsGroup> fetchGoodsGroups() {
        try {
            // 若内存缓存非空直接复用
            if (!cachedGoodsGroups.isEmpty()) return cachedGoodsGroups;
            // Runs only when the cache is empty; this request carries no signature, its body holds
            // just appId, and the response lambda both fills the cache and returns the cached
            // list.
            return HttpRequest.post(
                Intrinsics.stringPlus(UrlConfig.getVipHost(), "stream/v2/goods"),
                VipRepository$2.INSTANCE,
                VipRepository$8.INSTANCE
            );
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 解析商品群组列表 JSON
     *
     * 响应为群组 JSON 数组
     * 每个群组：{"equityName": "xxx", ...}
     *
     * @return 商品群组列表，过滤 null 和 equityName 不匹配的项
     */
    public final List<VipGoodsGroup> parseGoodsGroupList(Object obj) {
        // Any input that is not a JSONArray yields this empty list.
        ArrayList<VipGoodsGroup> result = new ArrayList<>();
        // The required group name is the literal "相机VIP" unless AppContextHolder.isConfigEnabled()
        // is true, in which case it is getTitle(), which itself falls back to the same literal.
        String requiredEquityName = !AppContextHolder.isConfigEnabled()
                ? "相机VIP" : getTitle();
        if (obj instanceof JSONArray) {
            JSONArray array = (JSONArray) obj;
            int length = array.length();
            int i = 0;
            if (length > 0) {
                do {
                    JSONObject json = array.optJSONObject(i);
                    int next = i + 1;
                    // The comparison is case-sensitive (ignoreCase false) over the whole name, so
                    // with the name "相机VIP" a group named "相机vip" is skipped; entries that are not
                    // JSON objects are skipped too.
                    if (json != null &&
                        StringsKt.equals(requiredEquityName,
                            array.optJSONObject(i).optString("equityName"),
                            false)) {
                        result.add(parseGoodsGroup(json));
                    }
                    i = next;
                } while (i < length);
            }
        }
        return result;
    }

    /**
     * 解析单个商品群组 JSON
     *
     * 字段：equityId, equityName, goods[]
     *
     * @return VipGoodsGroup 实体对象
     */
    public final VipGoodsGroup parseGoodsGroup(JSONObject obj) {
        // Missing fields come back from optString as empty strings, and a missing goods array
        // gives an empty list from parseGoodsList.
        String equityId   = obj.optString("equityId");
        String equityName = obj.optString("equityName");
        List<VipGoods> goods = parseGoodsList(obj.optJSONArray("goods"));
        Intrinsics.checkNotNullExpressionValue(equityId, "equityId");
        Intrinsics.checkNotNullExpressionValue(equityName, "equityName");
        return new VipGoodsGroup(equityId, equityName, goods);
    }

    /**
     * 解析商品列表 JSON 数组
     *
     * @return VipGoods 实体列表
     */
    public final List<VipGoods> parseGoodsList(JSONArray array) {
        // A null array maps to an empty list, a non-null one to a new ArrayList; entries that are
        // not objects are dropped, so the result can be shorter than the array.
        if (array == null) return CollectionsKt.emptyList();
        ArrayList<VipGoods> result = new ArrayList<>();
        int length = array.length();
        int i = 0;
        if (length > 0) {
            do {
                JSONObject json = array.optJSONObject(i);
                int next = i + 1;
                if (json != null) result.add(parseGoods(json));
                i = next;
            } while (i < length);
        }
        return result;
    }

    /**
     * 解析单个商品 JSON
     *
     * 字段：equityId, goodsId, goodsName, price, oriPrice, disPrice, days,
     *        flags[], images[], extra{}
     *
     * @return VipGoods 实体对象
     */
    public final VipGoods parseGoods(JSONObject obj) {
        // Missing flags or images arrays give empty lists.
        List<String> flags  = parseStringList(obj.optJSONArray("flags"));
        List<String> images = parseStringList(obj.optJSONArray("images"));
        JSONObject extraJson = obj.optJSONObject("extra");
        // optJSONObject returns null when extra is absent or not an object, and this check then
        // throws, so each goods entry must carry an extra object.
        Intrinsics.checkNotNullExpressionValue(extraJson, "json.optJSONObject(\"extra\")");
        GoodsExtra extra = parseGoodsExtra(extraJson);
        String equityId  = obj.optString("equityId");
        String goodsId   = obj.optString("goodsId");
        String goodsName = obj.optString("goodsName");
        String price    = obj.optString("price");
        String oriPrice = obj.optString("oriPrice");
        String disPrice = obj.optString("disPrice");
        // days is 0 when the field is missing or not numeric; prices stay as strings exactly as
        // sent.
        int    days     = obj.optInt("days");
        Intrinsics.checkNotNullExpressionValue(equityId, "json.optString(\"equityId\")");
        Intrinsics.checkNotNullExpressionValue(goodsId, "json.optString(\"goodsId\")");
        Intrinsics.checkNotNullExpressionValue(goodsName, "json.optString(\"goodsName\")");
        Intrinsics.checkNotNullExpressionValue(price, "json.optString(\"price\")");
        Intrinsics.checkNotNullExpressionValue(oriPrice, "json.optString(\"oriPrice\")");
        Intrinsics.checkNotNullExpressionValue(disPrice, "json.optString(\"disPrice\")");
        return new VipGoods(equityId, goodsId, goodsName, price, oriPrice, disPrice, days, flags, images, extra);
    }

    /**
     * 解析商品扩展信息 JSON
     *
     * 字段：position, tag, bottom, unitPrice, newUnitPrice, underline,
     *        leftPrice, rightPrice, unitSuffix, isHidden, payMode, bindGoodsId, everyPrice
     *
     * @return GoodsExtra 实体对象
     */
    public final GoodsExtra parseGoodsExtra(JSONObject obj) {
        // Every field except isHidden and payMode defaults to the empty string when missing, and
        // all values are kept as strings.
        String position     = obj.optString("position");
        String tag          = obj.optString("tag");
        String bottom       = obj.optString("bottom");
        String unitPrice    = obj.optString("unitPrice");
        String underline    = obj.optString("underline");
        String leftPrice    = obj.optString("leftPrice");
        String rightPrice   = obj.optString("rightPrice");
        String newUnitPrice = obj.optString("newUnitPrice");
        String unitSuffix   = obj.optString("unitSuffix");
        // isHidden/payMode 未下发时默认 "0"
        String isHidden    = obj.optString("isHidden", "0");
        String payMode     = obj.optString("payMode", "0");
        String bindGoodsId = obj.optString("bindGoodsId");
        String everyPrice  = obj.optString("everyPrice");
        Intrinsics.checkNotNullExpressionValue(position, "position");
        return new GoodsExtra(
            position, tag, bottom, unitPrice, newUnitPrice,
            underline, leftPrice, rightPrice, unitSuffix,
            isHidden, payMode, bindGoodsId, everyPrice
        );
    }

    /**
     * 解析字符串列表 JSON 数组
     *
     * @return 字符串 List，过滤 null
     */
    public final List<String> parseStringList(JSONArray array) {
        // Returns a new list, empty when the array is null; elements are read with optString, so
        // numbers and other values are stored in their string form.
        ArrayList<String> result = new ArrayList<>();
        if (array != null) {
            int length = array.length();
            int i = 0;
            if (length > 0) {
                do {
                    String value = array.optString(i);
                    int next = i + 1;
                    if (value != null) result.add(value);
                    i = next;
                } while (i < length);
            }
        }
        return result;
    }

    // ==================== VIP 状态 ====================

    /**
     * 查询当前用户 VIP 状态
     *
     * 接口：/stream/v3/has/{userId}
     * 未登录时返回 null
     *
     * @return VipStatus（含 hasVip 和 endTime），未登录时返回 null
     */
    public final VipStatus checkVipStatus() {
        try {
            // A logged-out session returns null without sending any request.
            if (!SessionStore.INSTANCE.isLoggedIn()) return null;
            final long timestamp = System.currentTimeMillis();
            String userId = SessionStore.INSTANCE.getUserId();
            // A missing user id becomes the empty string, so the URL then ends in
            // "stream/v3/has/".
            if (userId == null) userId = "";
            // Only appId and the timestamp are signed, the timestamp as its decimal string, e.g.
            // 12345 becomes "12345".
            Map<String, String> params = MapsKt.mapOf(
                TuplesKt.to("appId", "YOUR_APP_ID"),
                TuplesKt.to("timestamp", String.valueOf(timestamp))
            );
            // toSortedMap orders keys by natural String order (here appId, then timestamp), so the
            // signed content has a fixed order whatever order the map was built in.
            final String signature = signParams(MapsKt.toSortedMap(params));
            // The same timestamp and signature are copied into the body by VipRepository$3, and
            // the response goes through VipRepository$5 to parseVipStatusJson.
            return HttpRequest.post(UrlConfig.getVipHost() + "stream/v3/has/" + userId,
                    new VipRepository$3(timestamp, signature, "YOUR_APP_ID"), VipRepository$5.INSTANCE);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 解析 VIP 状态查询响应 JSON，并进行 RSA 签名验证
     *
     * 验证成功后将 hasVip 和 endTime 缓存到 SharedPreferences；
     * 验证失败时返回 null（不缓存）
     *
     * @return 验证后包含 VipStatus 的实体，签名验证失败时返回 null
     */
    public final VipStatus parseVipStatusJson(Object obj) {
        // Stays null for a non-object response or a failed signature check, and nothing is stored
        // in either case.
        VipStatus front = null;
        if (obj instanceof JSONObject) {
            JSONObject json = (JSONObject) obj;
            // Absent numeric fields read as 0 and are verified as "0"; an absent signature reads
            // as the empty string.
            long timestamp  = json.optLong("timestamp");
            String signature= json.optString("signature");
            int hasVip      = json.optInt("has");
            long endTime    = json.optLong("endTime");
            // The verified content is these three values as strings, sorted endTime, has,
            // timestamp; the signature field itself is not part of it.
            Map<String, String> checkParams = MapsKt.mapOf(
                TuplesKt.to("timestamp", String.valueOf(timestamp)),
                TuplesKt.to("has",       String.valueOf(hasVip)),
                TuplesKt.to("endTime",   String.valueOf(endTime))
            );
            boolean verified = RsaSigner.verify(MapsKt.toSortedMap(checkParams), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmZg45Jz1OsMTc6vXqeEd4ymM7x0ynzxYUPz1Ddd4bNbXQmN+YNtEMK1lNTNyH33AGr+unEVPA+zxKNUpvPV9YsszKC2m3Eu4TIjwIcyWQEPgevU9YwAsId1k00vuHXdvaWU8Nz0s85qKwT8/AoNNPT8qf7bH7jc5NkqR5J4oIrpN0kNilX4wfx5awgz1IhHumhaPg47JXj4wi+xpPY7gR90CMsjdwodkmHpRTXtEr4Xh/E/UIKWcWj8gYrGlOpuFvzprc/8l7IACL+dCOy45JKURIzidXpr7C3FN7n3btTZqa1No97+5BqbRbFx/M5t8qHTkRsB7KYh67thC00uyAwIDAQAB", signature);
            if (verified) {
                // Written under vip_status_sp only after verification, so this path stores only
                // values that passed the check.
                CommonSharedPrefs.putInt("vip_status_sp", AppContextHolder.getContext(), "key_vip_status", hasVip);
                CommonSharedPrefs.putLong("vip_status_sp", AppContextHolder.getContext(), "key_vip_end_time", endTime);
                // The session's dirty flag is cleared only on a verified response; a failed check
                // leaves it as it was.
                SessionStore.INSTANCE.setVipDirty(false);
                front = new VipStatus(hasVip, endTime);
            }
        }
        return front;
    }

    // ==================== 支付 ====================

    /**
     * 从配置读取会员权益组标题，缺省为"相机VIP"
     */
    public final String getTitle() {
        // Reads the key lpHcgg with "相机VIP" as the default; the value both filters goods groups
        // and is sent as equityName in the status and order-page bodies.
        String title = PrefsReader.INSTANCE.getString("lpHcgg", "相机VIP");
        return title;
    }

    /**
     * 创建支付订单，返回验签通过的 prepayid
     *
     * 接口：
     * - /stream/v2/buy      普通支付
     * - /stream/cycle/buy   周期性支付
     *
     * 请求参数包含：appId, userId, channelId, goodsId, timestamp 及 baseParam 字段，
     * 对参数签名后放入 "signature" 字段
     *
     * @param goodsId      商品 ID
     * @param channelId    渠道 ID
     * @param cycleEnable  是否使用周期性支付
     * @param cycleGoodsId 周期性支付时的关联商品 ID，cycleEnable=false 时忽略
     * @return 验签通过的 prepayid，验签失败时返回 null
     */
    public final String requestPayment(String goodsId, String channelId, boolean cycleEnable, String cycleGoodsId) {
        try {
            // A null goodsId, channelId or cycleGoodsId makes these checks throw, and the catch
            // below rethrows that unchanged.
            Intrinsics.checkNotNullParameter(goodsId, "goodsId");
            Intrinsics.checkNotNullParameter(channelId, "channelId");
            Intrinsics.checkNotNullParameter(cycleGoodsId, "cycleGoodsId");
            SessionStore sessionStore = SessionStore.INSTANCE;
            String userId = sessionStore.getUserId();
            if (userId == null) userId = "";
            // A mutable map because cycleGoodsId may be added below; the timestamp is captured
            // once here as a string and is the value both signed and sent.
            Map<String, String> params = MapsKt.mutableMapOf(
                TuplesKt.to("appId",     "YOUR_APP_ID"),
                TuplesKt.to("userId",    userId),
                TuplesKt.to("channelId", channelId),
                TuplesKt.to("goodsId",   goodsId),
                TuplesKt.to("timestamp", String.valueOf(System.currentTimeMillis()))
            );
            // cycleGoodsId is added to the signed map only when cycleEnable is true; e.g. goodsId
            // "g1" with an empty cycleGoodsId signs cycleGoodsId="g1".
            if (cycleEnable) {
                // cycleGoodsId 为空时退化为普通商品 ID
                if (cycleGoodsId.length() > 0) {
                    params.put("cycleGoodsId", cycleGoodsId);
                } else {
                    params.put("cycleGoodsId", goodsId);
                }
            }
            // Client details go in baseParam, a nested object that is sent but not signed; null
            // values from AppContextHolder become empty strings.
            final JSONObject baseParam = new JSONObject();
            String clientId = sdk.env.CacheManager.AppContextHolder.getPath();
            baseParam.put("clientId", clientId == null ? "" : clientId);
            String channelUrl = sdk.env.CacheManager.AppContextHolder.getChannelId();
            baseParam.put("channelId", channelUrl == null ? "" : channelUrl);
            baseParam.put("versionCode", 1);
            baseParam.put("versionName", "1.0.0.101");
            baseParam.put("model", Build.MODEL);
            baseParam.put("packageName", "com.solnotra.cameraaccts");
            // Signing comes after cycleGoodsId is added, so the signature covers it; the sorted
            // key order is appId, channelId, cycleGoodsId, goodsId, timestamp, userId.
            final String signature = signParams(MapsKt.toSortedMap(params));
            // 周期性支付走周期接口；渠道 "43" 未传 cycleGoodsId 时仍走普通支付接口
            String path = (!Intrinsics.areEqual(channelId, "43") || !cycleEnable || cycleGoodsId.length() != 0) && cycleEnable ?
                    "stream/cycle/buy" : "stream/v2/buy";
            // The path chosen above reduces to cycleEnable && (channelId != "43" || cycleGoodsId
            // non-empty): channel "12" with cycle on and empty cycleGoodsId posts to
            // stream/cycle/buy, channel "43" in the same case posts to stream/v2/buy, and cycle
            // off always uses stream/v2/buy.
            return HttpRequest.post(Intrinsics.stringPlus(UrlConfig.getVipHost(), path),
                    new VipRepository$4("YOUR_APP_ID", signature, userId, channelId, goodsId, baseParam, params),
                    VipRepository$7.INSTANCE);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /** 对请求参数做 RSA 签名，签名失败时返回 null */
    public final String signParams(Map<String, String> map) {
        // Any Exception from RsaSigner.sign is swallowed and yields null, and callers pass
        // whatever comes back straight into their request-body builders.
        String signature = null;
        try {
            signature = RsaSigner.sign(map, "YOUR_RSA_PRIVATE_KEY");
        } catch (Exception e) {}
        return signature;
    }

    /** 验证下单响应签名，通过时返回 prepayid */
    public final String verifyPrepayId(Object obj) {
        // Stays null for a non-object response or a failed check, which is the only way the caller
        // gets no prepayid.
        String result = null;
        if (obj instanceof JSONObject) {
            JSONObject json = (JSONObject) obj;
            long timestamp  = json.optLong("timestamp");
            String signature= json.optString("signature");
            String prepayId = json.optString("prepayid");
            // The verified content is prepayid and timestamp as strings, sorted prepayid before
            // timestamp; a missing prepayid is checked as the empty string.
            Map<String, String> verifyMap = MapsKt.mapOf(
                TuplesKt.to("timestamp", String.valueOf(timestamp)),
                TuplesKt.to("prepayid",  prepayId.toString())
            );
            // Verified against the same embedded public key as the status and order-page
            // responses.
            boolean verified = RsaSigner.verify(MapsKt.toSortedMap(verifyMap), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmZg45Jz1OsMTc6vXqeEd4ymM7x0ynzxYUPz1Ddd4bNbXQmN+YNtEMK1lNTNyH33AGr+unEVPA+zxKNUpvPV9YsszKC2m3Eu4TIjwIcyWQEPgevU9YwAsId1k00vuHXdvaWU8Nz0s85qKwT8/AoNNPT8qf7bH7jc5NkqR5J4oIrpN0kNilX4wfx5awgz1IhHumhaPg47JXj4wi+xpPY7gR90CMsjdwodkmHpRTXtEr4Xh/E/UIKWcWj8gYrGlOpuFvzprc/8l7IACL+dCOy45JKURIzidXpr7C3FN7n3btTZqa1No97+5BqbRbFx/M5t8qHTkRsB7KYh67thC00uyAwIDAQAB", signature);
            if (verified) result = prepayId;
        }
        return result;
    }

    // ==================== 订单 ====================

    /**
     * 分页查询订单列表
     *
     * 接口：/stream/v1/orderList
     * 请求参数：equityId（固定 "202208"）, userId, page, pageSize, timestamp, appId
     *
     * @param page      页码
     * @param pageSize  每页条数
     * @return ApiResult 含订单列表和是否最后一页标志
     */
    public final ApiResult<VipOrder> fetchOrderPage(int page, int pageSize) {
        try {
            // Taken once and reused for both the signed map and the body, so the two always agree.
            final long timestamp = System.currentTimeMillis();
            String userId = SessionStore.INSTANCE.getUserId();
            if (userId == null) userId = "";
            // All six values are signed as strings, sorted appId, equityId, page, pageSize,
            // timestamp, userId; e.g. page 1 and pageSize 20 are signed as "1" and "20".
            Map<String, String> params = MapsKt.mapOf(
                TuplesKt.to("equityId",  "202208"),
                TuplesKt.to("timestamp", String.valueOf(timestamp)),
                TuplesKt.to("appId",     "YOUR_APP_ID"),
                TuplesKt.to("userId",    userId),
                TuplesKt.to("page",      String.valueOf(page)),
                TuplesKt.to("pageSize",  String.valueOf(pageSize))
            );
            final String signature = signParams(MapsKt.toSortedMap(params));
            // VipRepository$6 rebuilds the body from these same values, and VipRepository$1 routes
            // the response to parseItemPageJson.
            return HttpRequest.post(
                Intrinsics.stringPlus(UrlConfig.getVipHost(), "stream/v1/orderList"),
                new VipRepository$6("202208", timestamp, signature, "YOUR_APP_ID", userId, page, pageSize),
                VipRepository$1.INSTANCE
            );
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /** 解析订单分页响应并验签，验签失败时返回 null */
    public final ApiResult<VipOrder> parseItemPageJson(Object obj) {
        // Stays null unless the response is a JSON object whose signature verifies.
        ApiResult<VipOrder> result = null;
        if (obj instanceof JSONObject) {
            JSONObject json = (JSONObject) obj;
            long timestamp = json.optLong("timestamp");
            // isEnd is false when missing and is verified as the string "true" or "false".
            boolean isEnd = json.optBoolean("isEnd");
            String signature = json.optString("signature");
            // Only timestamp and isEnd are covered by the signature, sorted isEnd then timestamp;
            // the items array is not part of the verified content.
            Map<String, String> checkParams = MapsKt.mapOf(
                TuplesKt.to("timestamp", String.valueOf(timestamp)),
                TuplesKt.to("isEnd",     String.valueOf(isEnd))
            );
            boolean verified = RsaSigner.verify(MapsKt.toSortedMap(checkParams), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmZg45Jz1OsMTc6vXqeEd4ymM7x0ynzxYUPz1Ddd4bNbXQmN+YNtEMK1lNTNyH33AGr+unEVPA+zxKNUpvPV9YsszKC2m3Eu4TIjwIcyWQEPgevU9YwAsId1k00vuHXdvaWU8Nz0s85qKwT8/AoNNPT8qf7bH7jc5NkqR5J4oIrpN0kNilX4wfx5awgz1IhHumhaPg47JXj4wi+xpPY7gR90CMsjdwodkmHpRTXtEr4Xh/E/UIKWcWj8gYrGlOpuFvzprc/8l7IACL+dCOy45JKURIzidXpr7C3FN7n3btTZqa1No97+5BqbRbFx/M5t8qHTkRsB7KYh67thC00uyAwIDAQAB", signature);
            if (verified) {
                // A missing items array yields an empty list through parseOrders, so a verified
                // page can be empty while isEnd says whether more pages follow.
                ApiResult<VipOrder> front = new ApiResult<>();
                front.setEnd(isEnd);
                front.setItems(INSTANCE.parseOrders(json.optJSONArray("items")));
                result = front;
            }
        }
        return result;
    }

    /**
     * 解析订单列表 JSON 数组
     *
     * @return VipOrder 实体列表
     */
    public final List<VipOrder> parseOrders(JSONArray array) {
        // Works like parseGoodsList: a null array gives an empty list, and entries that are not
        // objects are dropped.
        if (array == null) return CollectionsKt.emptyList();
        ArrayList<VipOrder> result = new ArrayList<>();
        int length = array.length();
        int i = 0;
        if (length > 0) {
            do {
                JSONObject json = array.optJSONObject(i);
                int next = i + 1;
                if (json != null) result.add(parseOrder(json));
                i = next;
            } while (i < length);
        }
        return result;
    }

    /**
     * 解析单个订单 JSON
     *
     * 字段：userId, orderId, orderStatus, payTime, startTime, endTime,
     *        goodsName, channelId, price
     *
     * @return VipOrder 实体对象
     */
    public final VipOrder parseOrder(JSONObject obj) {
        // Missing strings become empty and missing numbers 0; the time fields are kept as the raw
        // long values with no unit conversion.
        String userId     = obj.optString("userId");
        String orderId    = obj.optString("orderId");
        int    orderStatus= obj.optInt("orderStatus");
        long   payTime    = obj.optLong("payTime");
        long   startTime  = obj.optLong("startTime");
        long   endTime    = obj.optLong("endTime");
        String goodsName  = obj.optString("goodsName");
        String channelId  = obj.optString("channelId");
        String price      = obj.optString("price");
        Intrinsics.checkNotNullExpressionValue(userId, "json.optString(\"userId\")");
        Intrinsics.checkNotNullExpressionValue(orderId, "json.optString(\"orderId\")");
        Intrinsics.checkNotNullExpressionValue(goodsName, "json.optString(\"goodsName\")");
        Intrinsics.checkNotNullExpressionValue(channelId, "json.optString(\"channelId\")");
        Intrinsics.checkNotNullExpressionValue(price, "json.optString(\"price\")");
        return new VipOrder(userId, orderId, orderStatus, payTime, startTime, endTime, goodsName, channelId, price);
    }

    // 以非受检方式重新抛出异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original Throwable is thrown as
        // is, checked or not; the declared return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
