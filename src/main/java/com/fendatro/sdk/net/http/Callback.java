/*
 * Turns a raw response into calls. onResponse parses the body into clazz, then calls onNext, or
 * onErrorData followed by onError, or only onError when the network failed.
 */
package com.fendatro.sdk.net.http;

import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.utils.JsonUtils;

/**
 * 请求结果回调，在主线程执行：ret 为 1 时 onNext，否则 onErrorData 与 onError；网络失败为 onError(-1, ...)
 */
public abstract class Callback<T extends BaseData> {
    private Class<T> clazz;

    public Callback(Class<T> clazz) {
        this.clazz = clazz;
    }

    protected abstract void onNext(T t);

    protected abstract void onError(int code, String message);

    /**
     * 服务器返回错误时附带请求地址和参数
     */
    public void onErrorData(int code, String error, String url, String params) {
    }

    /**
     * @param failure 网络失败的原因，成功收到回应时为 null
     */
    public void onResponse(String body, String failure, String url, String params) {
        // A network failure skips onErrorData, because there is no server reply to report.
        if (failure != null) {
            onError(-1, failure);
            return;
        }
        T data;
        try {
            data = JsonUtils.fromJson(body, clazz);
        } catch (RuntimeException e) {
            data = null;
        }
        if (data == null) {
            onErrorData(-1, body, url, params);
            // An unparseable body uses code -1 with the raw body as the message; an HTML error
            // page, for example, is passed as-is.
            onError(-1, body);
        } else if (data.getRet() == 1) {
            onNext(data);
        } else {
            onErrorData(data.getRet(), data.getMsg(), url, params);
            onError(data.getRet(), data.getMsg());
        }
    }
}
