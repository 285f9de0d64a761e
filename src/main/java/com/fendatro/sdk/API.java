/*
 * Public entry point the game calls for init, login, pay, account UI, role reporting and activity
 * lifecycle events. Most calls are thin forwards: channel work goes to ConnectSDK, launcher
 * callbacks go to SDK, and orientation, user id, phone binding and authentication go to
 * ControlCenter. reportUserInfo carries real logic: it hands data to the channel plugin, checks
 * the data type, posts role data to the report server and passes it on to LogReportUtils.
 * accountCenter chooses between login and the account dialog from the current session.
 * Floating-window visibility is kept in the static BaseInfo.isShowFloatView flag alongside the
 * FloatView calls.
 */
package com.fendatro.sdk;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.SDKCallBack;
import com.fendatro.UserExtraData;
import com.fendatro.connect.ConnectSDK;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.plugin.UserPlugin;
import com.fendatro.sdk.dialog.AccountDialog;
import com.fendatro.sdk.dialog.AuthenticationDialog;
import com.fendatro.sdk.dialog.BindingPhoneDialog;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;

/**
 * Sdk对外接口
 */
public class API {

    /**
     * Created on the first getInstance call; the private constructor makes that the only way to
     * obtain an API.
     */
    private static API mInstance;
    //横屏
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    //竖屏
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    //自动
    public static final int SCREEN_ORIENTATION_AUTO = 2;


    private API(){

    }

    public static API getInstance() {
        if (mInstance == null){
            mInstance = new API();
        }
        return mInstance;
    }

    /**
     * 初始化SDK
     * @param activity
     * @param bundle 传递自定义数据给sdk，非渠道sdk参数
     * @param sdkCallBack
     */
    public void initSDK(Activity activity, Bundle bundle,final SDKCallBack sdkCallBack){
        ConnectSDK.getInstance().initSDK(activity,bundle,sdkCallBack);
    }

    /**
     * 使用Fragment初始化SDK
     * @param activity
     * @param fragment
     * @param bundle 传递自定义数据给sdk，非渠道sdk参数
     * @param sdkCallBack
     */
    public void initSDK(Activity activity, Fragment fragment, Bundle bundle, final SDKCallBack sdkCallBack){
        // Same as the Activity overload but also passes the Fragment through to ConnectSDK.
        ConnectSDK.getInstance().initSDK(activity,fragment,bundle,sdkCallBack);
    }

    /**
     * 调用登录界面
     * @param activity
     */
    public void login(Activity activity){
        //无网络时直接返回
        if (!CommonUtils.isNetWorkAvailable(activity))return;
        // Reached only when a network is available; without one the call returns silently, with no
        // message or callback from this method.
        ConnectSDK.getInstance().sdkLogin(activity);
    }

    /**
     * 退出登录
     * @param activity
     */
    public void logout(Activity activity){
        ConnectSDK.getInstance().sdkLogout(activity);
    }

    /**
     * 游戏退出前调用此方法
     * @param activity
     */
    public void exit(Activity activity){
        ConnectSDK.getInstance().sdkExit(activity);
    }

    /**
     * 上报游戏信息
     * @param activity
     * @param extraData 需上报的游戏信息
     */
    public void reportUserInfo(Activity activity,UserExtraData extraData){
        //非官方渠道时提交给插件
        if (!ConnectSDK.getInstance().isOffical()){
            // Non-official channels get the data before the range check, so the plugin also
            // receives data types that this method then rejects.
            UserPlugin.getInstance().submitExtraData(extraData);
        }
        // Accepted data types are 1 to 5: a value of 0 or 6 shows the toast and returns, so
        // neither the server post nor LogReportUtils sees that data.
        if ((extraData.getDataType() < 1)||(extraData.getDataType() > 5)){
            ToastUtils.toastShow(activity,"error datatype:"+extraData.getDataType()+"!上报数据datatype不能大于5也不能小于0");
            return;

        }
        // The server post goes first, then the third-party adapter, which ignores the call if it
        // was never loaded.
        reportFendatro(extraData);
        LogReportUtils.getDefault().submitExtendData(activity,extraData);
    }


    /**
     * 上报到服务器
     * @param extraData
     */
    private void reportFendatro(UserExtraData extraData){
        Log.i("extraData is "+extraData.toString());
        HttpUtils
                .getInstance()
                .post()
                .url("http://tj.report.example/sdk/userinfo.php")
                .addParams("dataType", extraData.getDataType()+"")
                .addParams("serverID",extraData.getServerID())
                .addParams("serverName",extraData.getServerName())
                .addParams("roleID",extraData.getRoleID())
                .addParams("roleName",extraData.getRoleName())
                .addParams("roleLevel",extraData.getRoleLevel())
                .addParams("moneyNum",extraData.getMoneyNum())
                .addParams("userid",SDK.getInstance().getUser() == null ? "nologin" : SDK.getInstance().getUser().getUserID()+"")
                .addParams("uname",SDK.getInstance().getUser() == null ? "nologin" : SDK.getInstance().getUser().getUsername()+"")
                .build()
                .execute();
    }

    /**
     * 支付接口
     * @param activity
     * @param params 支付订单信息
     */
    public void pay(Activity activity, PayParams params){
        // Order details go to ConnectSDK with no checks at this level.
        ConnectSDK.getInstance().sdkPay(activity,params);
    }

    /**
     * 设置屏幕旋转方向
     * @param screenOrientation
     */
    public void setScreenOrientation(int screenOrientation){
        // 0 asks for sensor portrait, 1 for sensor landscape, and 2 or any other value for free
        // sensor rotation; ControlCenter only stores the result in BaseInfo.
        ControlCenter.getInstance().setScreenOrientation(screenOrientation);
    }

    /**
     * 显示用户中心界面
     * @param activity
     */
    public void accountCenter(Activity activity){
        Log.i("fendatro","unity accountCenter");
        // A missing user, a user id of 0 or an empty session id all count as signed out, and each
        // reopens login instead of the account dialog.
        if (SDK.getInstance().getUser() == null){
            getInstance().login(activity);
        }else{
            if (SDK.getInstance().getUser().getUserID() == 0||TextUtils.isEmpty(SDK.getInstance().getUser().getSessionid())) {
                getInstance().login(activity);
            }else{
                // The account dialog is attached to the activity's fragment manager under the tag
                // UserCenterDialog.
                new AccountDialog()
                        .show(activity.getFragmentManager(),"UserCenterDialog");
            }
        }

    }

    /**
     * 获取用户ID
     * @return
     */
    public String getUid(){
        // Null when no user is signed in.
        return ControlCenter.getInstance().getUserID();
    }

    /**
     * 主程序启动时调用
     * @param activity
     */
    public void onLauncherCreate(Activity activity) {
        Log.e("fendatro","onLauncherCreate");
        // Launcher events go to SDK, not ConnectSDK like the lifecycle forwards below.
        SDK.getInstance().onLauncherCreate(activity);
    }

    /**
     * 主程序被二次打开时调用
     * @param intent
     */
    public void onLauncherNewIntent(Intent intent) {
        Log.e("fendatro","onLauncherCreate");
        SDK.getInstance().onLauncherNewIntent(intent);

    }

    /**
     * 页面恢复时调用
     * @param activity
     */
    public void onLauncherResume(Activity activity) {
        SDK.getInstance().onLauncherResume(activity);
    }


    /**
     * 生命周期回调
     * @param activity
     */
    public void onStart(Activity activity) {
        // Each lifecycle method below only forwards; nothing here registers for activity
        // callbacks, so the host activity has to call them from its matching callbacks.
        ConnectSDK.getInstance().onStart(activity);
    }

    public void onPause(Activity activity) {
        // The float window is dismissed before the channel SDK is paused.
        FloatView.getInstance().ondismiss();
        ConnectSDK.getInstance().onPause(activity);
    }

    public void onResume(Activity activity) {
        // The float window is restored only for a signed-in user; the channel SDK is resumed
        // either way.
        if (SDK.getInstance().getUser() != null) {
            FloatView.getInstance().resumePop();
        }

        ConnectSDK.getInstance().onResume(activity);
    }

    public void onNewIntent(Intent intent) {
        ConnectSDK.getInstance().onNewIntent(intent);
    }

    public void onStop(Activity activity) {
        ConnectSDK.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
       ConnectSDK.getInstance().onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        ConnectSDK.getInstance().onRestart(activity);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        ConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        ConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!TextUtils.isEmpty(BaseInfo.gQQAppId)&&!TextUtils.isEmpty(BaseInfo.gWXAppId)){
            CommonUtils.getBooleanFromMateData(BaseInfo.gContext, "FENDATRO_ISTENCENT");
        }
        // Activity results always reach ConnectSDK, whatever the Tencent ids hold.
        ConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults){
        ConnectSDK.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    public void onWindowFocusChanged(boolean hasFocus){
        ConnectSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    public void extraChanged(int code,String params,Bundle bundle){
        ConnectSDK.getInstance().extraChanged(code, params,bundle);
    }

    /**
     * 绑定手机号
     * @param activity
     * @param bindPhoneListener 绑定结果回调
     */
    public void bindPhone(Activity activity, BindingPhoneDialog.BindPhoneListener bindPhoneListener){
        // Each call opens a new binding dialog; the listener receives the result.
        ControlCenter.getInstance().bindPhone(activity,bindPhoneListener);
    }

    /**
     * 认证
     * @param activity
     * @param authenticationListener
     */
    public void authentication(Activity activity,AuthenticationDialog.AuthenticationListener authenticationListener){
        ControlCenter.getInstance().authentication(activity,authenticationListener);
    }

    /**
     * 获取包体渠道标识
     * @return
     */
    public String getChannel(){
        // Channel id copied from AppInfo by ControlCenter.initPlatform.
        return BaseInfo.gChannelId;
    }

    /**
     * @param isShowFixFloat
     */
    public void setFloatViewVisible(boolean isShowFixFloat){
        // Only sets the flag; unlike showFloatView and hideFloatView, it does not change the
        // window itself.
        BaseInfo.isShowFloatView = isShowFixFloat;
    }

    public void showFloatView(){
        BaseInfo.isShowFloatView = true;
        FloatView.getInstance().showFloatView();
    }

    public void hideFloatView(){
        BaseInfo.isShowFloatView = false;
        FloatView.getInstance().hideFloatView();
    }

    public void isFitNotch(boolean delNotch){
    }
}
