/*
 * Receives YSDK login and pay notifications and routes them: successes go to Tsdk, and failures go
 * to a toast or to the pay-fail result.
 */
package com.fendatro.third;

import com.fendatro.SDK;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * YSDK的登录与支付通知
 */
public class YSDKCallback implements UserListener, BuglyListener, PayListener {

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        Log.i("fendatro", "ysdk login notify flag : " + ret.flag);
        // Only flag 0 counts as success. Any other flag shows the returned message and does not
        // call Tsdk.
        if (ret.flag == 0) {
            Tsdk.getInstance().ysdkLoginCallBack(ret);
        } else {
            ToastUtils.toastShow(SDK.getInstance().getActivity(), "登录失败：" + ret.msg);
        }
    }

    @Override
    public void OnPayNotify(PayRet ret) {
        Log.i("fendatro", "ysdk pay notify payState : " + ret.payState);
        if (ret.payState == PayRet.PAYSTATE_PAYSUCC) {
            Tsdk.getInstance().payFinishCallBack();
        } else if (ret.payState == PayRet.PAYSTATE_PAYCANCEL) {
            SDK.getInstance().onResult(33, "pay cancel");
        } else {
            Tsdk.getInstance().payFail();
        }
    }
}
