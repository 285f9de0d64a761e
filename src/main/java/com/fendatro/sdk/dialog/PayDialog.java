/*
 * Shows the payment sheet for the current order, fills it from the pay parameters held by
 * ConnectSDK, and starts a server-backed payment when the user taps a pay option. The WX row
 * requests a web payment URL and opens it in WebReActivity. The ZFB row first asks a switch
 * endpoint whether to use the web page or the in-app SDK, then calls webZfbPay or zfbApp. Results
 * reach SDK.onResult from the cancel and error handlers, from a PayResultEvent posted on EventBus,
 * or from an order query that onActivityResult starts after a web payment when Constants.ISWEBPAY
 * is set. Flags in Constants and BaseInfo are shared with the rest of the SDK.
 */
package com.fendatro.sdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.alipay.MobileSecurePayer;
import com.fendatro.connect.ConnectSDK;
import com.fendatro.demo.eventbus.PayResultEvent;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.ControlCenter;
import com.fendatro.sdk.activity.WebReActivity;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.AliPayParams;
import com.fendatro.sdk.model.AppInfo;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.model.PayType;
import com.fendatro.sdk.model.WebPayUrlBean;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.Constants;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.IsFastClickUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.StringHelper;
import com.fendatro.sdk.widget.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Dialog fragment that is also the click listener for the close icon, the two pay rows and the
 * title; payDiaShow is the entry point that attaches it to an activity.
 */
public class PayDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Written to BaseInfo.PayType when the ZFB row is tapped; PayChannel_WX plays the same role
     * for the WX row.
     */
    private final String PayChannel_ZFB = "ZFB";
    private final String PayChannel_WX = "WX";
    private final String PayType_WX_XZZF = "iPayNowWxApp";
    private final String PayType_WX_WFT = "wftWxApp";
    //支付通路
    private final String PayType_WX_ZFT = "ZftWxApp";
    private final String PayType_ZFB_XZZF = "iPayNowAliApp";
    private final String PayType_ZFB_OFFICAL = "AliAppOfficial";


    private final String PayType_WEB_WX = "w_htm";
    private final String PayType_WEB_ZFB = "w_ym";
    private final String PAYTYPE_APP_XCX = "w_xcx";

    private TextView fendatro_tv_game_name, fendatro_tv_price, fendatro_tv_game_hint, fendatro_tv_top_title, fendatro_tv_notify_paomadeng
            , fendatro_tv_service_name, fendatro_tv_price_discount;
    private LinearLayout fendatro_ll_notify, fendatro_ll_wxpay, fendatro_ll_zfbpay;
    private PayParams mPayParams;
    private ImageView fendatro_iv_pay_notify, fendatro_iv_close_dia;

    /**
     * Created by getOrderResult for one delayed query; either query callback cancels, purges and
     * nulls it.
     */
    private Timer timer;
    private AnimationDrawable mFrameAnim;


    private LoadingDialog loadingDialog;

    /**
     * Counts a streak of fast taps on the top title; once it reaches 15, the next tap fires the
     * hidden toast or report and the count restarts.
     */
    private int cnt = 0;

    /**
     * The layout is given by name, like the view ids in initView, which are all resolved through
     * RUtils.addRInfo.
     */
    @Override
    public String getLayoutId() {
        return "fendatro_dialog_pay";
    }

    /**
     * Binds views, wires listeners and fills the labels from the pay parameters. If
     * BaseInfo.gAppId is blank, the platform is initialised instead and the dialog closes before
     * any view is bound.
     */
    @Override
    public void initView(View view) {
        // Cleared at each showing, so a value set during an earlier payment does not carry into
        // this one.
        Constants.ISPAYCALLBACK =  false;
        // The back key counts as a cancel and reports code 33 before closing. The menu key is
        // consumed so it does nothing, and other keys get default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.i("fendatro", "onkeydown");
                    SDK.getInstance().onResult(33, "pay cancel");
                    dismiss();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;
                }
                return false;
            }
        });
        // Without an app id nothing can be paid, so the platform is initialised from the current
        // context and the dialog closes; the caller must open it again afterwards.
        if (StringHelper.isBlank(BaseInfo.gAppId)) {
            AppInfo info = new AppInfo();
            info.setCtx(mContext);
            ControlCenter.getInstance().initPlatform(info);
            dismiss();
            return;
        }

        // Registers so that onEventMainThread receives PayResultEvent; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        // Outside taps would close the dialog without reporting any result, so they are disabled;
        // only the close icon, the back key or a payment outcome ends it.
        getDialog().setCanceledOnTouchOutside(false);
        initData();
        fendatro_ll_notify = (LinearLayout) view.findViewById(RUtils.addRInfo("id", "fendatro_ll_notify"));
        // The notice row starts hidden; its frame animation is attached below but not started in
        // this method.
        fendatro_ll_notify.setVisibility(View.INVISIBLE);
        fendatro_tv_notify_paomadeng = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_notify"));
        fendatro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_top_title"));
        fendatro_tv_top_title.setOnClickListener(this);
        fendatro_iv_pay_notify = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_pay_notify"));
        mFrameAnim = (AnimationDrawable) getResources().getDrawable(RUtils.addRInfo("drawable", "fendatro_pay_notify_anim"));
        fendatro_iv_pay_notify.setImageDrawable(mFrameAnim);
        fendatro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
        fendatro_tv_service_name = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_service_name"));
        fendatro_tv_service_name.setOnClickListener(this);
        fendatro_tv_game_name = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_game_name"));
        fendatro_tv_price = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_price"));
        fendatro_tv_game_hint = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_game_hint"));
        fendatro_tv_price_discount = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_price_discount"));
        fendatro_ll_wxpay = (LinearLayout) view.findViewById(RUtils.addRInfo("id", "fendatro_ll_wxpay"));
        fendatro_ll_wxpay.setOnClickListener(this);
        fendatro_ll_zfbpay = (LinearLayout) view.findViewById(RUtils.addRInfo("id", "fendatro_ll_zfbpay"));
        fendatro_ll_zfbpay.setOnClickListener(this);
        // Pay parameters must already be set in ConnectSDK before the dialog is shown, because
        // every label below reads from them.
        mPayParams = ConnectSDK.getInstance().getPayParams();

        // The price is shown as getPrice returns it, followed by the yuan suffix; for example, a
        // price of 6 displays as 金额：6元.
        fendatro_tv_price.setText("金额：" + mPayParams.getPrice() + "元");
        fendatro_tv_service_name.setText("【" + mPayParams.getServerName() + "】- ");
        fendatro_tv_game_hint.setText(mPayParams.getProductDesc());
        fendatro_tv_game_name.setText(mPayParams.getRoleName());
        // The order report is sent only for channel "1" or "68" when the FENDATRO_JRTT_APPIID
        // meta-data is nonzero.
        if ((BaseInfo.gChannelId.equals("1") || BaseInfo.gChannelId.equals("68")) &&
                CommonUtils.getIntFromMateData(getActivity(), "FENDATRO_JRTT_APPIID") != 0) {
            LogReportUtils.getDefault().getOrderReport(mPayParams);
        }
        // The discount label is always hidden here.
        fendatro_tv_price_discount.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh instance on each call, so isAdded, isVisible and isRemoving are all false and
     * the add branch runs. commitAllowingStateLoss lets the add go through even after the activity
     * has saved its state, but the dialog is then not restored with that state.
     */
    public static final PayDialog payDiaShow(Activity activity) {
        PayDialog payDialog = new PayDialog();
        if (!payDialog.isAdded() && !payDialog.isVisible() && !payDialog.isRemoving()) {
            activity.getFragmentManager().beginTransaction().add(payDialog, "payDialog").commitAllowingStateLoss();
        } else {
            activity.getFragmentManager().beginTransaction().show(payDialog).commitAllowingStateLoss();
        }
        return payDialog;
    }


    /**
     * Loads the current order's parameters from ConnectSDK; initView calls it right after
     * registering for events.
     */
    private void initData() {
        mPayParams = ConnectSDK.getInstance().getPayParams();
    }

    /**
     * Any click marks the pay dialog as showing in Constants. Clicks are then dispatched by view
     * identity through independent if checks, each of which matches a single view.
     */
    @Override
    public void onClick(View v) {
        Constants.TWPAYDIALOGSHOWING = true;
        // Reports code 33 with a cancel message after dismissing, the same code the back key uses.
        if (v == fendatro_iv_close_dia) {
            dismiss();
            SDK.getInstance().onResult(33, "支付取消");
        }

        // BaseInfo.PayType is set before the request starts, so it already holds the channel when
        // any callback runs.
        if (v == fendatro_ll_wxpay) {
            BaseInfo.PayType = PayChannel_WX;
            webWxPay();
        }

        if (v == fendatro_ll_zfbpay) {
            BaseInfo.PayType = PayChannel_ZFB;
            zfbPay();
        }
        // The check runs before the count is updated. After 15 counted fast taps, cnt is 15, so
        // the sixteenth tap shows the account toast when there are no pay parameters, or sends a
        // pay report otherwise. It then sets cnt to 0, and that same tap may count again as 1.
        if (fendatro_tv_top_title == v) {
            if (cnt >= 15) {
                if (ConnectSDK.getInstance().getPayParams() == null) {
                    ToastUtils.toastShow(mContext, "您的账号为：" + SDK.getInstance().getUser().getThirdUserID());
                } else {
                    LogReportUtils.getDefault().onPayReport(ConnectSDK.getInstance().getPayParams(), null, true);
                    ToastUtils.toastShow(mContext, "别点了，可以了");
                }
                cnt = 0;
            }
            // A tap within the 1000 ms window extends the streak, and a slower tap resets it to
            // zero.
            if (IsFastClickUtils.isFastClick(1000)) {
                cnt++;
                android.util.Log.e("yx", "onclick to fast");
            } else {
                cnt = 0;
            }
        }

    }

    /**
     * 微信支付处理
     */
    private void webWxPay() {
        // When isFastClick(500) reports a repeat tap, the request is skipped, so a burst of taps
        // sends one request.
        if (IsFastClickUtils.isFastClick(500)) {
            android.util.Log.e("yx", "onclick to fast");
            return;
        }
        LoadingDialog.showDialogForLoading(mContext, "正在拉起微信支付", true);
        // Order fields and user ids are sent under short keys. webZfbPay sends the same set, and
        // zfbApp adds a timestamp-based sign.
        HttpUtils.getInstance().postPay_URL()
                .addDo("wx_wap")
                .addParams("op", "")
                .addParams("gmi", BaseInfo.gAppId)
                .addParams("oiM", mPayParams.getPrice() + "")
                .addParams("uri", SDK.getInstance().getUser().getUserID() + "")
                .addParams("urN", SDK.getInstance().getUser().getUsername())
                .addParams("oi", mPayParams.getOrderID())
                .addParams("time", System.currentTimeMillis() + "")
                .addParams("os", "android")
                .addParams("rli", mPayParams.getRoleId())
                .addParams("rlN", mPayParams.getRoleName())
                .addParams("srvri", mPayParams.getServerId())
                .addParams("srvrN", mPayParams.getServerName())
                .addParams("ext", mPayParams.getExtension())
                .addParams("prdti", mPayParams.getProductId())
                .addParams("prdtN", mPayParams.getProductName())
                .addParams("prdtD", mPayParams.getProductDesc())
                .addParams("lyi", BaseInfo.gChannelId)
                .addParams("lyUri", SDK.getInstance().getUser().getThirdUserID() + "")
                .build()
                .execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
                    @Override
                    protected void onNext(WebPayUrlBean result) {
                        // The server's order id replaces the local one, so the later Payquery in
                        // getOrderResult asks about the order the web page actually pays.
                        mPayParams.setOrderID(result.getOi());
                        Intent mIntent = new Intent(getActivity(), WebReActivity.class);
                        mIntent.putExtra("bg", "wei");
                        mIntent.putExtra("pay_url", result.getData());
                        // Request code 123 is not checked in onActivityResult, which decides only
                        // by Constants.ISWEBPAY.
                        startActivityForResult(mIntent, 123);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        payFailDeal(message);
                    }
                });
    }

    /**
     * 先查询服务器支付
     */
    private void zfbPay() {
        // Same 500 ms repeat-tap guard as webWxPay, applied before the switch request.
        if (IsFastClickUtils.isFastClick(500)) {
            android.util.Log.e("yx", "onclick to fast");
            return;
        }
        LoadingDialog.showDialogForLoading(mContext, "支付请求中", true);
        // Asks the switch endpoint which ZFB path to use: ali_wap leads to webZfbPay and ali_sdk
        // to zfbApp. Any other value only logs, leaving the dialog open with no payment started.
        HttpUtils.getInstance().post()
                .url("https://pay-switch.example/sdk/p_change.php")
                .addDo("ali_switch")
                .addParams("json", "1")
                .build()
                .execute(new CallBackAdapter<PayType>(PayType.class) {
                    @Override
                    protected void onNext(PayType result) {
                        // Hidden before branching because each branch shows its own loading
                        // dialog.
                        LoadingDialog.cancelDialogForLoading();
                        if (TextUtils.isEmpty(result.getPay_do())) {
                            android.util.Log.e("yx", "get do way fail");
                        } else {
                            android.util.Log.i("yx", "支付方式：" + result.getPay_do());
                            //切换支付方式
                            if (result.getPay_do().equals("ali_wap")) {
                                webZfbPay();
                            } else if (result.getPay_do().equals("ali_sdk")) {
                                zfbApp();
                            }

                        }

                    }

                    @Override
                    protected void onError(int code, String message) {
                        // If the switch request fails, channel 1 falls back to the in-app SDK path
                        // and every other channel uses the web path.
                        if (BaseInfo.gChannelId.equals("1")) {
                            zfbApp();
                        } else {
                            webZfbPay();
                        }
                    }
                });
    }

    /**
     * 支付宝web处理
     */
    private void webZfbPay() {
        // Web Alipay requires the Alipay app. Without it, the loading dialog closes, the user sees a
        // toast and no result is reported.
        if (CommonUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            // Built the same way as the WX request except for the do value and the base URL
            // helper.
            LoadingDialog.showDialogForLoading(mContext, "正在拉起支付宝", true);
            HttpUtils.getInstance().postBASE_PAY_URL()
                    .addDo("ali_wap")
                    .addParams("op", "")
                    .addParams("gmi", BaseInfo.gAppId)
                    .addParams("oiM", mPayParams.getPrice() + "")
                    .addParams("uri", SDK.getInstance().getUser().getUserID() + "")
                    .addParams("urN", SDK.getInstance().getUser().getUsername())
                    .addParams("oi", mPayParams.getOrderID())
                    .addParams("time", System.currentTimeMillis() + "")
                    .addParams("os", "android")
                    .addParams("rli", mPayParams.getRoleId())
                    .addParams("rlN", mPayParams.getRoleName())
                    .addParams("srvri", mPayParams.getServerId())
                    .addParams("srvrN", mPayParams.getServerName())
                    .addParams("ext", mPayParams.getExtension())
                    .addParams("prdti", mPayParams.getProductId())
                    .addParams("prdtN", mPayParams.getProductName())
                    .addParams("prdtD", mPayParams.getProductDesc())
                    .addParams("lyi", BaseInfo.gChannelId)
                    .addParams("lyUri", SDK.getInstance().getUser().getThirdUserID() + "")
                    .build()
                    .execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
                        @Override
                        protected void onNext(WebPayUrlBean result) {
                            // The server order id replaces the local one here too, which keeps the
                            // later Payquery on the same order.
                            mPayParams.setOrderID(result.getOi());
                            Intent mIntent = new Intent(getActivity(), WebReActivity.class);
                            // The bg extra tells WebReActivity which channel opened it; the WX
                            // path passes wei.
                            mIntent.putExtra("bg", "zfb");
                            mIntent.putExtra("pay_url", result.getData());
                            startActivityForResult(mIntent, 123);
                        }

                        @Override
                        protected void onError(int code, String message) {
                            payFailDeal(message);
                        }
                    });

        } else {
            // The loading dialog may still be up from zfbPay or an earlier step, so it is
            // cancelled before the toast.
            LoadingDialog.cancelDialogForLoading();
            ToastUtils.toastShow(getActivity(), "您的手机没有安装支付宝");
        }
    }

    /**
     * 支付宝app支付处理
     */
    private void zfbApp() {

        // The sign is the MD5 of the app key followed by this millisecond timestamp as decimal
        // text, and the same timestamp is sent as time. For example, key K and time 123 sign the
        // string K123.
        long timetamp = System.currentTimeMillis();
        String sign = MD5.getMD5String(BaseInfo.gAppKey + timetamp);
        LoadingDialog.showDialogForLoading(mContext, "正在拉起支付宝", true);
        HttpUtils.getInstance().postBASE_PAY_URL()
                .addDo("ali_sdk")
                .addParams("op", "")
                .addParams("time", timetamp + "")
                .addParams("os", "android")
                .addParams("gmi", BaseInfo.gAppId)
                .addParams("oiM", mPayParams.getPrice() + "")
                .addParams("uri", SDK.getInstance().getUser().getUserID() + "")
                .addParams("urN", SDK.getInstance().getUser().getUsername())
                .addParams("rli", mPayParams.getRoleId())
                .addParams("rlN", mPayParams.getRoleName())
                .addParams("srvri", mPayParams.getServerId())
                .addParams("srvrN", mPayParams.getServerName())
                .addParams("ext", mPayParams.getExtension())
                .addParams("prdti", mPayParams.getProductId())
                .addParams("prdtN", mPayParams.getProductName())
                .addParams("prdtD", mPayParams.getProductDesc())
                .addParams("lyi", BaseInfo.gChannelId)
                .addParams("lyUri", SDK.getInstance().getUser().getThirdUserID() + "")
                .addParams("sign", sign)
                .build()
                .execute(new CallBackAdapter<AliPayParams>(AliPayParams.class) {
                    @Override
                    protected void onNext(AliPayParams result) {
                        LoadingDialog.cancelDialogForLoading();
                        // The pay call and dismiss run under a lock on BaseInfo.gContext, so they
                        // do not interleave with other code synchronised on that object.
                        synchronized (BaseInfo.gContext) {
                            //支付宝交易
                            MobileSecurePayer msp = new MobileSecurePayer();
                            msp.pay(result.getData(), getActivity());
                            // The dialog closes right after the order string is handed to
                            // MobileSecurePayer; no result is reported from this callback.
                            dismiss();
                        }
                    }

                    @Override
                    protected void onError(int code, String message) {
                        LoadingDialog.cancelDialogForLoading();
                        payFailDeal(message);
                    }
                });
    }

    /**
     * Shared failure exit: it hides the loading dialog, reports code 11 with the server message,
     * then closes the dialog.
     */
    private void payFailDeal(String msg) {
        LoadingDialog.cancelDialogForLoading();
        SDK.getInstance().onResult(11, msg);
        dismiss();
    }




    /**
     * Set when a PayResultEvent arrives, so the next getOrderResult call skips its query once and
     * clears the flag.
     */
    private boolean isOnEventCallBack = false;

    /**
     * EventBus calls this on the main thread because of its method name. It forwards the event's
     * code and message unchanged to SDK.onResult, then closes the dialog.
     */
    public void onEventMainThread(PayResultEvent event) {
        Log.i("fendatro", "onEventMainThread - PayResultEvent=" + event.getPayCode());
        isOnEventCallBack = true;
        SDK.getInstance().onResult(event.getPayCode(), event.getMsg());
        dismiss();
    }

    //web支付宝成功后需要自己查询下订单结果
    private void getOrderResult() {
        if (isOnEventCallBack) {
            isOnEventCallBack = false;
            return;
        }
        // The query runs once after a 200 ms delay. TimerTask runs on the timer's own thread, so
        // the work is posted back to the UI thread before the request and the progress dialog are
        // created.
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // ISWEBPAY is cleared before querying, so a later onActivityResult does
                        // not start a second query for the same payment.
                        Constants.ISWEBPAY = false;
                        long timetamp = System.currentTimeMillis();
                        // Uses the same sign scheme as zfbApp and the order id the server returned
                        // in the web payment step.
                        HttpUtils.getInstance().postPay_URL()
                                .addDo("Payquery")
                                .addParams("time", timetamp + "")
                                .addParams("oi", mPayParams.getOrderID())
                                .addParams("sign", MD5.getMD5String(BaseInfo.gAppKey + timetamp))
                                .addParams("gmi", BaseInfo.gAppId)
                                .isShowprogressDia(mContext, true, "支付结果查询中")
                                .build()
                                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                                    @Override
                                    protected void onNext(BaseData result) {
                                        LoadingDialog.cancelDialogForLoading();
                                        // A successfully parsed query response is reported as code
                                        // 10; the BaseData contents are not inspected.
                                        SDK.getInstance().onResult(10, "pay success");
                                        dismiss();
                                        if (timer != null) {
                                            timer.cancel();
                                            timer.purge();
                                            timer = null;
                                        }
                                        dismiss();
                                    }

                                    @Override
                                    protected void onError(int code, String message) {
                                        // The timer is stopped before the failure exit so no
                                        // further task can run against a closed dialog.
                                        if (timer != null) {
                                            timer.cancel();
                                            timer.purge();
                                            timer = null;
                                        }
                                        payFailDeal(message);
                                    }
                                });
                    }
                });
            }
        }, 200);

    }

    /**
     * Also clears the TWPAYDIALOGSHOWING flag that onClick sets.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        Constants.TWPAYDIALOGSHOWING = false;
    }

    /**
     * Unregisters from EventBus and clears the showing flag again, which covers teardown paths
     * that never call dismiss.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        Constants.TWPAYDIALOGSHOWING = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Request and result codes are ignored; only Constants.ISWEBPAY decides whether an order query
     * follows a return from WebReActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("fendatro", "onActivityResult");
        if (Constants.ISWEBPAY) {
            getOrderResult();
        }
    }
}
