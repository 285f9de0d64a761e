/*
 * Callback base whose onError closes the loading dialog and toasts the message through
 * BaseInfo.gContext, so subclasses need only implement onNext.
 */
package com.fendatro.sdk.net.http;

import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.widget.LoadingDialog;

/**
 * 默认的错误处理：关闭加载框并提示错误信息
 */
public abstract class CallBackAdapter<T extends BaseData> extends Callback<T> {

    public CallBackAdapter(Class<T> clazz) {
        super(clazz);
    }

    @Override
    protected void onError(int code, String message) {
        LoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(BaseInfo.gContext, message);
    }
}
