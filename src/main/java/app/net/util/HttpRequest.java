package app.net.util;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.camera.core.net.util.ResultCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Calls a JSON endpoint of the app's servers. The body lambda fills the request object; with an
 * upload the picture goes along as the multipart part "file" next to the JSON part "data". A reply
 * is {"code":0,"msg":"","data":...}: any other code, or an HTTP error, throws ApiException; the
 * parser gets "data".
 */
public final class HttpRequest {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

    public static <T> T execute(String url, String filePath, Function1<? super JSONObject, Unit> body,
            ResultCallback callback, Function1<Object, ? extends T> parser, boolean upload) throws ApiException {
        JSONObject json = new JSONObject();
        if (body != null) {
            body.invoke(json);
        }
        RequestBody requestBody = RequestBody.create(json.toString(), JSON);
        File file = filePath == null || filePath.isEmpty() ? null : new File(filePath);
        if (upload && file != null && file.isFile()) {
            MultipartBody multipart = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("data", json.toString())
                    .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.get("image/jpeg")))
                    .build();
            requestBody = new ProgressRequestBody(multipart, (written, total) -> {
                if (callback != null) {
                    callback.onProgress(written, total);
                }
                return Unit.INSTANCE;
            });
        }
        return call(new Request.Builder().url(url).post(requestBody).build(), parser);
    }

    /** execute with the defaults chosen by mask: 8 no callback, 32 upload the file. */
    public static <T> T execute$default(String url, String filePath, Function1<? super JSONObject, Unit> body,
            ResultCallback callback, Function1<Object, ? extends T> parser, boolean upload, int mask, Object marker)
            throws ApiException {
        if ((mask & 8) != 0) {
            callback = null;
        }
        if ((mask & 32) != 0) {
            upload = true;
        }
        return execute(url, filePath, body, callback, parser, upload);
    }

    /** A JSON POST: the fill lambda fills the request object, the parser turns "data" into the result. */
    @SuppressWarnings("unchecked")
    public static <T> T post(String url, Function1<?, ?> fill, Function1<?, ?> parse) throws ApiException {
        JSONObject json = new JSONObject();
        ((Function1<JSONObject, ?>) fill).invoke(json);
        return (T) call(new Request.Builder().url(url).post(RequestBody.create(json.toString(), JSON)).build(),
                (Function1<Object, ?>) parse);
    }

    /** A lookup: the body's fields go into the query string of a GET. */
    public static <T> T query(String url, Function1<? super JSONObject, Unit> body,
            Function1<Object, ? extends T> parser) throws ApiException {
        JSONObject json = new JSONObject();
        if (body != null) {
            body.invoke(json);
        }
        okhttp3.HttpUrl httpUrl = okhttp3.HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new ApiException(-1, "bad url " + url);
        }
        okhttp3.HttpUrl.Builder builder = httpUrl.newBuilder();
        for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            builder.addQueryParameter(key, json.optString(key));
        }
        return call(new Request.Builder().url(builder.build()).get().build(), parser);
    }

    private static <T> T call(Request request, Function1<Object, ? extends T> parser) throws ApiException {
        try (Response response = CLIENT.newCall(request).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                throw new ApiException(response.code(), text);
            }
            JSONObject reply = new JSONObject(text);
            int code = reply.optInt("code", -1);
            if (code != 0) {
                throw new ApiException(code, reply.optString("msg"));
            }
            Object data = reply.opt("data");
            return parser.invoke(data == null ? JSONObject.NULL : data);
        } catch (ApiException e) {
            throw e;
        } catch (Exception e) {
            throw new ApiException(-1, String.valueOf(e.getMessage()));
        }
    }
}
