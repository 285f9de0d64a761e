/*
 * Sends form-encoded POSTs and delivers the results on the main thread. A Builder collects the
 * url, the params and an optional loading dialog. build adds appid and, for a logged-in SDKUser,
 * uid and sessionid. execute shows the dialog, encodes the params, runs send on a shared thread
 * pool, then posts the response or error text back to Callback.onResponse. serverUrl swaps the
 * host when the fendatro.server property is set.
 */
package com.fendatro.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fendatro.SDK;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.widget.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 表单POST请求：子线程发送，主线程回调。每个请求带 appid，登录后再带 uid 和 sessionid。
 * 设置系统属性 fendatro.server（如 http://127.0.0.1:8080）后，所有请求发往该地址，路径不变。
 */
public class HttpUtils {
    public static final String BASE_URL = "https://sdk-api.example/sdk/user.php";
    public static final String JH_URL = "https://sdk-api.example/sdk/jh.php";
    public static final String Pay_URL = "https://sdk-api.example/sdk/pay.php";
    public static final String BASE_PAY_URL = "https://sdk-api.example/sdk/pm.php";

    private static HttpUtils instance;
    /**
     * The cached pool runs concurrent requests on separate threads, so requests are not ordered
     * relative to each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * A main-looper Handler, so callbacks and dialog dismissal run on the UI thread whatever
     * thread called execute.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public Builder post() {
        return new Builder();
    }

    public Builder postBASE_URL() {
        return post().url(BASE_URL);
    }

    public Builder postJH_URL() {
        return post().url(JH_URL);
    }

    public Builder postPay_URL() {
        return post().url(Pay_URL);
    }

    public Builder postBASE_PAY_URL() {
        return post().url(BASE_PAY_URL);
    }

    /**
     * An inner class, so execute can use the outer instance's mainHandler; each post call returns
     * a fresh Builder with empty params.
     */
    public class Builder {
        private String url;
        /**
         * Keeps insertion order in the encoded body; a repeated key keeps its first position and
         * takes the last value.
         */
        private Map<String, String> params = new LinkedHashMap<String, String>();
        private Context progressContext;
        private String progressMsg;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder addDo(String action) {
            return addParams("do", action);
        }

        public Builder isShowprogressDia(Context context, boolean show) {
            return isShowprogressDia(context, show, "加载中...");
        }

        public Builder isShowprogressDia(Context context, boolean show, String msg) {
            // A false show clears the context, so no dialog appears; the message is stored but
            // unused.
            progressContext = show ? context : null;
            progressMsg = msg;
            return this;
        }

        /**
         * execute does not call this, so a request never built carries no appid or session. A
         * caller-supplied appid or uid is kept, but sessionid is overwritten with the user's.
         */
        public Builder build() {
            if (!params.containsKey("appid")) {
                params.put("appid", BaseInfo.gAppId);
            }
            SDKUser user = SDK.getInstance().getUser();
            // A userID of 0 means no user, so only appid is added.
            if (user != null && user.getUserID() != 0) {
                if (!params.containsKey("uid")) {
                    params.put("uid", user.getUserID() + "");
                }
                params.put("sessionid", user.getSessionid());
            }
            return this;
        }

        public void execute() {
            execute(null);
        }

        public void execute(final Callback<?> callback) {
            if (progressContext != null) {
                // Shown on the caller's thread before the work is queued.
                LoadingDialog.showDialogForLoading(progressContext, progressMsg, true);
            }
            // The url and body are fixed here, so Builder changes after execute do not affect this
            // request.
            final String target = serverUrl(url);
            final String body = encode(params);
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    String response = null;
                    String error = null;
                    try {
                        response = send(target, body);
                    } catch (Exception e) {
                        // Any exception, including timeouts and bad urls, becomes the failure
                        // text, and the response stays null.
                        error = e.toString();
                        Log.e("fendatro", "http error " + target + " : " + error);
                    }
                    final String result = response;
                    final String failure = error;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog closes before the callback runs, so the callback sees it
                            // already gone.
                            if (progressContext != null) {
                                LoadingDialog.cancelDialogForLoading();
                            }
                            if (callback != null) {
                                // The target and body go along so that onErrorData can report the
                                // request.
                                callback.onResponse(result, failure, target, body);
                            }
                        }
                    });
                }
            });
        }
    }

    private static String serverUrl(String url) {
        String server = System.getProperty("fendatro.server");
        if (server == null || server.length() == 0) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Null values are sent as empty; for example, a=null and b="x y" encode as
                // a=&b=x+y.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static String send(String target, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        // Connect and read time out after 10 and 15 seconds; exceeding either throws, and execute
        // turns that into failure text.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        // Bodies with error statuses are read too, so the server's error text reaches Callback as
        // a normal body; a null error stream yields "".
        InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while (in != null && (n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        conn.disconnect();
        return buffer.toString("UTF-8");
    }
}
