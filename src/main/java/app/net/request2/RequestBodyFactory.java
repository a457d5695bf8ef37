/*
 * Builds OkHttp form-encoded request bodies for the app's network calls, with one static builder
 * per request shape. Each builder fills a local FormBody.Builder with a request-type field and its
 * own payload fields. It then hands the builder to RequestHelper.addCommonFields before calling
 * build, so the shared fields always follow the specific ones. Builders that generate a
 * 16-character random nonce pass it to AbstractRequest.getInstance().track before the common
 * fields are added. Every field name comes from StringDecoder.decode, and the getters at the end
 * join the AppInfo prefix with a decoded suffix.
 */
package app.net.request2;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import app.core.net.net.Settings;
import app.core.net.net.util.AppInfo;
import app.core.net.net.util.RequestHelper;
import guard.runtime.system.text.StringDecoder;

/**
 * 请求体工厂类
 * 负责构建各种类型的OkHttp请求体
 */
public class RequestBodyFactory {

    // ==================== Core Builder Methods ====================

    /**
     * 构建带类型的请求体
     */
    public static RequestBody buildTypedBody(Context context,
                                              int reqType,
                                              String userToken,
                                              String securityKey,
                                              String body,
                                              boolean isPremium) {
        // 生成随机nonce
        String nonce = RequestHelper.randomString(16);

        // 构建FormBody
        FormBody.Builder mb = new FormBody.Builder()
                .add(StringDecoder.decode(""), String.valueOf(reqType))
                .add(StringDecoder.decode(""), securityKey)
                .add(StringDecoder.decode(""), nonce);

        // The token and payload are appended after the nonce, so the encoded order is type, key,
        // nonce, token, payload. Neither value is checked for emptiness here, unlike in
        // buildFullBody.
        mb.add(StringDecoder.decode(""), userToken);
        mb.add(StringDecoder.decode(""), body);
        if (isPremium) {
            // Premium requests get one extra field whose name and value are both decoded
            // constants. Non-premium requests omit the field entirely rather than sending a false
            // value.
            mb.add(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        // 记录事件并添加公共字段
        AbstractRequest.getInstance().track(nonce);
        // Tracking happens after the nonce is in the form but before the common fields are added,
        // and the same nonce string is both sent and passed to track.
        RequestHelper.addCommonFields(context, mb);

        return mb.build();
    }

    // ==================== Basic Request Body Methods ====================

    /**
     * 构建通用请求体，空参数不写入
     */
    public static RequestBody buildFullBody(Context context,
                                         int reqType,
                                         String body,
                                         String userToken,
                                         String securityKey,
                                         String nonce,
                                         String sign,
                                         String userId,
                                         boolean isPro) {
        // 构建FormBody
        FormBody.Builder mb = new FormBody.Builder()
                .add(StringDecoder.decode(""), String.valueOf(reqType))
                .add(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()));

        // 添加可选字段
        if (!TextUtils.isEmpty(body)) {
            // Only a non-empty body is written. TextUtils.isEmpty treats null and zero-length
            // strings alike, so either one skips the field.
            mb.add(StringDecoder.decode(""), body);
        }
        if (!TextUtils.isEmpty(userToken)) {
            // The same token value is written under two decoded field names.
            mb.add(StringDecoder.decode(""), userToken);
            mb.add(StringDecoder.decode(""), userToken);
        }
        // Key and nonce go in as a pair: if either is empty, neither is written. Example:
        // securityKey "k" with a null nonce adds no key field and no nonce field.
        if (!TextUtils.isEmpty(securityKey) && !TextUtils.isEmpty(nonce)) {
            mb.add(StringDecoder.decode(""), securityKey);
            mb.add(StringDecoder.decode(""), nonce);
        }
        // Sign and user id form a second pair with the same all-or-nothing rule.
        if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(userId)) {
            mb.add(StringDecoder.decode(""), sign);
            mb.add(StringDecoder.decode(""), userId);
            // isPro is read only inside the sign/userId branch. So isPro true with an empty sign
            // or userId adds no pro field.
            if (isPro) {
                mb.add(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }

        // 添加公共字段
        RequestHelper.addCommonFields(context, mb);
        // Unlike the typed builders, this one generates and tracks no nonce. Any nonce here comes
        // from the caller and is sent as given.
        return mb.build();
    }

    // ==================== Specific Request Body Builders ====================

    public static RequestBody buildFileOperationBody(Context context, int reqType,
                                                      String fileId, boolean isPremium, String body) {
        // 生成随机nonce
        String nonce = RequestHelper.randomString(16);

        // 构建FormBody
        FormBody.Builder mb = new FormBody.Builder()
                .add(StringDecoder.decode(""), String.valueOf(reqType))
                .add(StringDecoder.decode(""), body)
                .add(StringDecoder.decode(""), nonce)
                .add(StringDecoder.decode(""), fileId);

        // 可选参数
        if (isPremium) {
            // Same premium marker as in buildTypedBody, appended after the file id.
            mb.add(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        // 记录事件并添加公共字段
        AbstractRequest.getInstance().track(nonce);
        // Fields go in as type, body, nonce, file id and the optional premium marker, followed by
        // the common fields.
        RequestHelper.addCommonFields(context, mb);

        return mb.build();
    }

    /**
     * 类型为15的请求体，deviceId为null时写入空字符串
     */
    public static RequestBody buildSessionBody(Context context, String deviceId, String sessionId) {
        // 生成随机nonce
        String nonce = RequestHelper.randomString(16);

        // 构建FormBody
        FormBody.Builder mb = new FormBody.Builder()
                .add(StringDecoder.decode(""), String.valueOf(15))
                .add(StringDecoder.decode(""), deviceId == null ? "" : deviceId)
                .add(StringDecoder.decode(""), sessionId)
                .add(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()))
                .add(StringDecoder.decode(""), nonce)
                .add(StringDecoder.decode(""), String.valueOf(Settings.getNonce()));

        // 记录事件并添加公共字段
        AbstractRequest.getInstance().track(nonce);
        // Session fields carry the fixed type 15, a millisecond timestamp, the fresh nonce and the
        // Settings.getNonce value converted to a string.
        RequestHelper.addCommonFields(context, mb);

        return mb.build();
    }

    /**
     * The paging body sends only the type, the page number and the optional premium marker. It
     * adds no nonce or timestamp and tracks nothing.
     */
    public static RequestBody buildPagingBody(Context context, int reqType, String pageNum,
                                               boolean isPremium) {
        // 构建FormBody
        FormBody.Builder mb = new FormBody.Builder()
                .add(StringDecoder.decode(""), String.valueOf(reqType))
                .add(StringDecoder.decode(""), pageNum);

        // 可选参数
        if (isPremium) {
            mb.add(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        // 添加公共字段
        RequestHelper.addCommonFields(context, mb);
        return mb.build();
    }

    /**
     * 空请求体，仅包含公共字段
     */
    public static RequestBody buildEmptyRequestBody(Context context) {
        // With no specific fields, the content of this body depends wholly on what addCommonFields
        // writes.
        FormBody.Builder mb = new FormBody.Builder();
        RequestHelper.addCommonFields(context, mb);
        return mb.build();
    }

    /**
     * 类型为3的请求体，email为null时写入空字符串
     */
    public static RequestBody buildLoginBody(Context context, String email, String password) {
        // 生成随机nonce
        String nonce = RequestHelper.randomString(16);

        // 构建FormBody
        FormBody.Builder mb = new FormBody.Builder()
                .add(StringDecoder.decode(""), String.valueOf(3))
                .add(StringDecoder.decode(""), email == null ? "" : email)
                .add(StringDecoder.decode(""), password)
                .add(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()))
                .add(StringDecoder.decode(""), nonce)
                .add(StringDecoder.decode(""), String.valueOf(Settings.getNonce()));

        // 记录事件并添加公共字段
        AbstractRequest.getInstance().track(nonce);
        // The login body has the same layout as buildSessionBody, with type 3 and email/password
        // in place of deviceId/sessionId. The password is written exactly as given.
        RequestHelper.addCommonFields(context, mb);

        return mb.build();
    }

    /**
     * The int parameter named body is converted to a string and placed in the first field, the
     * position the other builders use for the request type. Source follows, then the nonce.
     */
    public static RequestBody buildSourceBody(Context context, String source, int body) {
        // 生成随机nonce
        String nonce = RequestHelper.randomString(16);

        // 构建FormBody
        FormBody.Builder mb = new FormBody.Builder()
                .add(StringDecoder.decode(""), String.valueOf(body))
                .add(StringDecoder.decode(""), source)
                .add(StringDecoder.decode(""), nonce);

        // 记录事件并添加公共字段
        AbstractRequest.getInstance().track(nonce);
        RequestHelper.addCommonFields(context, mb);

        return mb.build();
    }

    /**
     * 类型为14的请求体
     */
    public static RequestBody buildConfirmationBody(Context context, String target, String operation) {
        // 生成随机nonce
        String nonce = RequestHelper.randomString(16);

        // 构建FormBody
        FormBody.Builder mb = new FormBody.Builder()
                .add(StringDecoder.decode(""), String.valueOf(14))
                .add(StringDecoder.decode(""), target)
                .add(StringDecoder.decode(""), operation)
                .add(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()))
                .add(StringDecoder.decode(""), nonce)
                .add(StringDecoder.decode(""), String.valueOf(Settings.getNonce()));

        // 记录事件并添加公共字段
        AbstractRequest.getInstance().track(nonce);
        // Type 14 mirrors the session and login layout: two caller values, then the timestamp, the
        // nonce and the Settings.getNonce value.
        RequestHelper.addCommonFields(context, mb);

        return mb.build();
    }

    /**
     * The data parameters are not written in their declaration order.
     */
    public static RequestBody buildVerifyEmailBody(Context context, int reqType, String data1,
                                                    String data2, String data3) {
        // 生成随机nonce
        String nonce = RequestHelper.randomString(16);

        // 构建FormBody
        FormBody.Builder mb = new FormBody.Builder()
                .add(StringDecoder.decode(""), String.valueOf(reqType))
                .add(StringDecoder.decode(""), data2)
                .add(StringDecoder.decode(""), nonce);

        // data1 and data3 come after the nonce, so the body reads type, data2, nonce, data1,
        // data3.
        mb.add(StringDecoder.decode(""), data1);
        mb.add(StringDecoder.decode(""), data3);

        // 记录事件并添加公共字段
        AbstractRequest.getInstance().track(nonce);
        RequestHelper.addCommonFields(context, mb);

        return mb.build();
    }

    /**
     * 反馈请求体（类型为11）
     */
    public static RequestBody buildFeedbackBody(Context context, String feedback) {
        // 生成随机nonce
        String nonce = RequestHelper.randomString(16);

        // 构建FormBody
        FormBody.Builder mb = new FormBody.Builder()
                .add(StringDecoder.decode(""), String.valueOf(11))
                .add(StringDecoder.decode(""), feedback)
                .add(StringDecoder.decode(""), nonce);

        // 记录事件并添加公共字段
        AbstractRequest.getInstance().track(nonce);
        // Feedback is the smallest tracked body: the fixed type 11, the text and the nonce.
        RequestHelper.addCommonFields(context, mb);

        return mb.build();
    }

    // ==================== Field Getters ====================

    public static final String getSignKey(Context context) {
        // Looks up AppInfo on every call and appends a decoded suffix to its prefix. Nothing is
        // cached in this class, so a changed prefix shows up on the next call.
        return AppInfo.getInstance(context).getPrefix() + StringDecoder.decode("");
    }

    public static final String getAppSecret(Context context) {
        // Same prefix-plus-suffix construction as getSignKey.
        return AppInfo.getInstance(context).getPrefix() + StringDecoder.decode("");
    }

    public static final String getDeviceKey(Context context) {
        return AppInfo.getInstance(context).getPrefix() + StringDecoder.decode("");
    }

    public static final String getUserToken(Context context) {
        return AppInfo.getInstance(context).getPrefix() + StringDecoder.decode("");
    }

    public static final String getChannelKey(Context context) {
        return AppInfo.getInstance(context).getPrefix() + StringDecoder.decode("");
    }

    public static final String getClientKey(Context context) {
        // Like the other getters, the result is rebuilt on each call from the current AppInfo
        // prefix.
        return AppInfo.getInstance(context).getPrefix() + StringDecoder.decode("");
    }
}
