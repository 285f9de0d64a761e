/*
 * Keeps at most one progress dialog in a static field. Showing a new one first dismisses the
 * previous one, and cancel dismisses the dialog and clears the field.
 */
package com.fendatro.sdk.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的加载框
 */
public class LoadingDialog {
    private static ProgressDialog mLoadingDialog;

    public static void showDialogForLoading(Context context, String msg, boolean cancelable) {
        cancelDialogForLoading();
        // The old dialog was already dismissed above, so a context that is not an Activity, or one
        // that is finishing, leaves no dialog on screen.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        mLoadingDialog = new ProgressDialog(context);
        mLoadingDialog.setMessage(msg);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }

    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
    }
}
