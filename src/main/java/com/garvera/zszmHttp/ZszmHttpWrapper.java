/*
 * Sends every backend request and decodes every answer. onHttpRequest signs and posts the body,
 * then reduces the reply to code, msg and resultData. onDataRequest adds decryption and parsing on
 * top of that. init must come before any request, and GarveRa.init calls it. All listener calls
 * are posted to the main thread, so decrypt and parse run there too.
 */
package com.garvera.zszmHttp;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.blankj.utilcode.util.EncryptUtils;
import com.garvera.GarveRaListener;
import com.garvera.common.HttpProfile;
import com.google.gson.Gson;
import com.norvetra.http.interceptor.AndroidLoggingInterceptor;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP client of the backend. Each call is a JSON POST to HttpProfile's base URL plus a relative
 * path, signed with the app key and secret (headers appKey, timestamp, sign = MD5 of appKey,
 * timestamp, body and secret). The answer is {code, msg, resultData}: code "200" is success, and
 * resultData is the payload, AES/CBC/PKCS5 encrypted with HttpProfile's key and iv, in Base64.
 * Results are delivered on the main thread.
 */
public class ZszmHttpWrapper {
    /**
     * One shared, thread-safe Gson instance, used by the parse lambdas in GarveRa and
     * CustomerWebService.
     */
    public static final Gson GSON = new Gson();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static ZszmHttpWrapper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One client serves all calls, so requests share its connection pool and dispatcher threads.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(AndroidLoggingInterceptor.build())
            .build();
    private HttpProfile httpProfile;

    private ZszmHttpWrapper() {
    }

    public static ZszmHttpWrapper getInstance() {
        if (instance == null) {
            synchronized (ZszmHttpWrapper.class) {
                if (instance == null) {
                    instance = new ZszmHttpWrapper();
                }
            }
        }
        return instance;
    }

    public void init(HttpProfile httpProfile) {
        this.httpProfile = httpProfile;
    }

    public void onHttpRequest(String relPath, Map<String, Object> params, ZszmOnRequestSuccessListener listener) {
        // The body string is built once and then both signed and sent. That way the signature
        // covers exactly the text posted, even though the HashMap's key order is not fixed.
        String body = new JSONObject(params).toString();
        String timestamp = String.valueOf(System.currentTimeMillis());
        Request request = new Request.Builder()
                .url(httpProfile.getBaseRequestURL() + relPath)
                .header("appKey", httpProfile.getAppKey())
                .header("timestamp", timestamp)
                .header("sign", EncryptUtils.encryptMD5ToString(httpProfile.getAppKey() + timestamp + body + httpProfile.getAppSecret()))
                .post(RequestBody.create(body, JSON))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on an OkHttp thread for failures such as a timeout, so it hops to the main
                // thread. A null message shows as "null".
                mainHandler.post(() -> listener.onFail("10003", String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response and its body on every path.
                try (response) {
                    // A body that is not JSON, such as an HTML error page, throws here and ends as
                    // 10004.
                    JSONObject answer = new JSONObject(response.body().string());
                    // optString gives "" for a missing code and "200" for a numeric 200, so both
                    // forms of success match below.
                    String code = answer.optString("code");
                    String msg = answer.optString("msg");
                    // isNull is true both for a missing key and for JSON null, so either case
                    // gives null.
                    Object resultData = answer.isNull("resultData") ? null : answer.get("resultData");
                    mainHandler.post(() -> {
                        if ("200".equals(code)) {
                            listener.onSuccess(new ZszmHttpPostResultData(code, msg, resultData));
                        } else {
                            listener.onFail(code, msg);
                        }
                    });
                } catch (Exception e) {
                    // Example: a 502 with an HTML body reports "HTTP 502" followed by the parse
                    // error's message.
                    mainHandler.post(() -> listener.onFail("10004", "HTTP " + response.code() + " " + e.getMessage()));
                }
            }
        });
    }

    /**
     * onHttpRequest, then resultData decrypted and turned into the listener's result by parse (which
     * gets null when there is no resultData). A failure to decrypt or parse is reported as 10005.
     */
    public <T> void onDataRequest(String relPath, Map<String, Object> params, GarveRaListener<T> listener, Function<String, T> parse) {
        onHttpRequest(relPath, params, new ZszmOnRequestSuccessListener() {
            @Override
            public void onSuccess(ZszmHttpPostResultData response) {
                T result;
                try {
                    Object data = response.getResultData();
                    // Runs on the main thread. A payload is decrypted from its Base64 text, while
                    // a null one goes to parse as null.
                    result = parse.apply(data == null ? null : decrypt(data.toString().getBytes(StandardCharsets.UTF_8)));
                } catch (Exception ex) {
                    listener.onFail("10005", String.valueOf(ex.getMessage()));
                    return;
                }
                // Called outside the try, so an exception thrown by the caller's own onSuccess is
                // not reported back as 10005.
                listener.onSuccess(result);
            }

            @Override
            public void onFail(String code, String msg) {
                listener.onFail(code, msg);
            }
        });
    }

    /**
     * The Base64 text of an encrypted payload in, the plain JSON text out.
     */
    public String decrypt(byte[] data) throws Exception {
        // A new Cipher is made for each call, because Cipher instances keep state and are not
        // thread-safe.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(httpProfile.getKeyString().getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(httpProfile.getIvString().getBytes(StandardCharsets.UTF_8)));
        // doFinal strips the PKCS5 padding. Any exception here, such as bad Base64 or bad padding,
        // reaches onDataRequest's catch as 10005.
        return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
