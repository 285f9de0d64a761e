/*
 * Keeps account and platform logic on top of the static fields in BaseInfo. initPlatform copies
 * app settings from AppInfo into BaseInfo, and setScreenOrientation turns API orientation codes
 * into ActivityInfo values stored there. getAccount and getUserID read the current session from
 * BaseInfo.gSessionObj. Login after registration is handed to LoginControl, and phone binding and
 * authentication each open a new dialog on the calling activity.
 */
package com.fendatro.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.fendatro.SDK;
import com.fendatro.sdk.dialog.AuthenticationDialog;
import com.fendatro.sdk.dialog.AuthenticationNoticeDialog;
import com.fendatro.sdk.dialog.BindingPhoneDialog;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.AppInfo;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.CommonUtils;

public class ControlCenter {

	private Activity mActivity;
	private static final String TAG = "TwControlCenter";
	
	/**
	 * Defaults to true; only its getter and setter touch it in this class.
	 */
	private boolean isContinue = true;
	public boolean isContinue() {
		return isContinue;
	}

	public void setContinue(boolean isContinue) {
		this.isContinue = isContinue;
	}

	private static ControlCenter instance = null;

	/**
	 * Lazily created on the first call, with no locking.
	 */
	public static ControlCenter getInstance() {
		if (instance == null) {
			instance = new ControlCenter();
		}
		return instance;
	}

	public String getAccount(Context context) {
		try {
			// Returns an empty string rather than null when there is no session or reading it
			// throws.
			if (BaseInfo.gSessionObj != null) {
				return BaseInfo.gSessionObj.getUname();
			}
		}catch (Exception e){
			e.printStackTrace();
			Log.e("fendatro","getAccount:LoginReturn is null");
		}
		return "";
	}

	/**
	 * 初始化平台
	 * @param appInfo
	 */
	public void initPlatform(AppInfo appInfo) {
		// Each call overwrites the shared BaseInfo values, including gContext, which
		// API.onActivityResult reads later.
		BaseInfo.gAppId = appInfo.getAppId();
		BaseInfo.gAppKey = appInfo.getAppKey();
		BaseInfo.gContext = appInfo.getCtx();
		BaseInfo.gWXAppId = appInfo.getWxAppId();
		BaseInfo.gQQAppId = appInfo.getQqAppId();
		BaseInfo.gChannelId = appInfo.getChannelId();
		try {
			// Both Tencent ids and the FENDATRO_ISTENCENT meta-data flag must be present before
			// the ids are logged; any exception here is caught, so initialisation still completes.
			if (!TextUtils.isEmpty(BaseInfo.gWXAppId)&&!TextUtils.isEmpty(BaseInfo.gQQAppId)){
				if (CommonUtils.getBooleanFromMateData(BaseInfo.gContext, "FENDATRO_ISTENCENT")){
					Log.i("qqlogin","inital qqappid : "+appInfo.getQqAppId());
					Log.i("qqlogin","inital wxqppid : "+appInfo.getWxAppId());
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			Log.e("fendatro","initQqAndQxLogin:"+e.getMessage());
		}

	}

	/**
	 * 设置屏幕旋转方向
	 * @param type
	 */
	public void setScreenOrientation(int type){
		// Starts from free sensor rotation, so any code other than 0 and 1 keeps it: type 1 stores
		// SCREEN_ORIENTATION_SENSOR_LANDSCAPE, while type 2 or 5 stores SCREEN_ORIENTATION_SENSOR.
		int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
		switch (type){
			case API.SCREEN_ORIENTATION_PORTRAIT:
				screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
				break;
			case API.SCREEN_ORIENTATION_LANDSCAPE:
				screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
				break;
			default:
				break;
		}
		BaseInfo.screenOrientation = screenOrientation;
	}

	/**
	 * 自动登录
	 */
	public void autoLogin(Context context,String uid,String userName,boolean isauto,String key,String gkey){
		LoginControl.getInstance().startAutoLogin(context,uid,userName,isauto,key,gkey);
	}

	/**
	 * 游戏获取用户ID
	 */
	public String getUserID(){
		// The check is on SDK's user, but the id is read from BaseInfo.gSessionObj, so a value
		// comes back only when both are set together.
		if (SDK.getInstance().getUser() != null){
			return BaseInfo.gSessionObj.getUid();
		}else {
			return null;
		}
	}

	public void registerSuccess(Context context,String uid,String userName,boolean isauto,String key,String gkey){
		// Registration reuses the auto-login path with the same arguments.
		autoLogin(context,uid,userName,isauto,key,gkey);
	}

	/**
	 * 綁定手機號
	 * @param activity
	 * @param bindPhoneListener
	 */
	public void bindPhone(Activity activity, BindingPhoneDialog.BindPhoneListener bindPhoneListener){
		// A new dialog for each call, with the listener set before it is shown on the activity's
		// fragment manager.
		BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
		bindingPhoneDialog.setBindPhoneListener(bindPhoneListener);
		bindingPhoneDialog.show(activity.getFragmentManager(),"bindingPhoneDialog");
	}

	/**
	 * 认证
	 * @param activity
	 * @param authenticationListener
	 */
	public void authentication(Activity activity, AuthenticationDialog.AuthenticationListener authenticationListener){
		// Opens the notice dialog rather than AuthenticationDialog itself, and hands it the
		// listener.
		AuthenticationNoticeDialog authenticationNoticeDialog = new AuthenticationNoticeDialog();
		authenticationNoticeDialog.setAuthenticationListener(authenticationListener);
		authenticationNoticeDialog.show(activity.getFragmentManager(),"AuthenticationNoticeDialog");
	}

}
