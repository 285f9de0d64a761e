/*
 * Routes reporting calls from the rest of the SDK to an optional third-party reporting adapter,
 * and posts error logs straight to the report server. initLogReport loads the adapter by
 * reflection when the JRTT or GDT app id meta-data is non-zero. Until then, or for good if loading
 * fails, every forwarding method does nothing beyond an occasional log line. Crash, pay-error and
 * login-error reports bypass the adapter and go out through HttpUtils as POSTs tagged with one of
 * the three type codes. The single shared instance from getDefault holds the adapter, so
 * initLogReport must run before the lifecycle and event forwards have any effect.
 */
package com.fendatro.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.fendatro.PayParams;
import com.fendatro.UserExtraData;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.CrashHandlerInfoUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.SPUtils;

import java.util.Objects;

public class LogReportUtils {
	/**
	 * Created in initLogReportSDK; it stays null when neither meta-data id is set or the class
	 * cannot be loaded, which is why every forward checks it first.
	 */
	private LogReportAdapter reportSDK;
	
	/**
	 * Values sent as the type parameter of the direct error posts: 1 marks login errors, 2 pay
	 * errors and 3 crash logs.
	 */
	public static final String LOGINERRORDATACODE = "1";
	public static final String PAYERRORDATACODE = "2";
	public static final String CRASHHANDLERCODE = "3";

	private static LogReportUtils defaultInstance = null;

	/**
	 * Lazily creates the shared instance; the second null check inside the lock stops two threads
	 * that both saw null from each creating an instance.
	 */
	public static LogReportUtils getDefault(){
		if (defaultInstance == null){
			synchronized (LogReportUtils.class){
				if (defaultInstance == null){
					defaultInstance = new LogReportUtils();
				}
			}
		}
		return defaultInstance;
	}

	/**
	 * 拿到orderID，发起的第三方日志上报 
	 */
	public void getOrderReport(PayParams params) {
		// Called once an order id exists; skipped without a log line when no adapter was loaded.
		if(reportSDK != null) {
			reportSDK.onGetOrderReport(params);
		}
	}
	
	/**
	 * 事件上报
	 * 
	 * @param eventType
	 */
	public void onEventReport(Object eventType) {
		if(reportSDK != null) {
			reportSDK.onEventReport(eventType);
		} else {
			// Unlike most forwards here, a missing adapter is logged.
			Log.e("fendatro", "onEventReport() reportSDK is null");
		}
	}

	/**
	 * 管理后台崩溃监控
	 * @param context
	 */
	public void initCrashReport(final Context context)
	{
		//本地日志数据
		String errorReport = CrashHandlerInfoUtils.getCrashHandlerInfo(context);
		Log.e("fendatro", "errorReport : " + errorReport);
		// No stored crash text means there is nothing to send, so no request is made.
		if (TextUtils.isEmpty(errorReport)){
		    return;
        }
        // Turns the marker used in the stored text back into line breaks.
        if (errorReport.contains("abcdefg")) {
            errorReport = errorReport.replace("abcdefg", "\n");
        }
        if (errorReport.contains("at")) {
            // Puts a line break before each tab-prefixed stack frame: "\tat a.b()" becomes "\t
            // \nat a.b()"; text that contains "at" but no "\tat " passes through unchanged.
            errorReport = errorReport.replace("\tat ", "\t \nat ");
        }
        HttpUtils.getInstance()
                .post()
                .url("https://tj.report.example/sdk/sdkErrorLog.php")
                .addParams("type", CRASHHANDLERCODE)
                .addParams("msg", errorReport)
                .addParams("error_time", SPUtils.get(context, "ERRORLOGTIME", "").toString())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        Log.i("fendatro", "BK日志上报失败，ret is " + ret + " , msg is " + msg);
                    }

                    @Override
                    protected void onNext(BaseData data) {
                        Log.i("fendatro", "BK日志上报成功");
                        // Deleting only after a successful post keeps the log when the post fails,
                        // so the next call sends it again; deleting on success stops it from being
                        // sent twice.
                        CrashHandlerInfoUtils.delCrashHandlerInfo(context);
                    }
                });
	}

	/**
	 * 初始化第三方日志上报SDK
	 * @param context
	 */
	public void initLogReport(Context context) {	
		// Either id being non-zero is enough; when both are set initLogReportSDK runs twice, but
		// its null check creates the adapter only once.
		if (CommonUtils.getIntFromMateData(context, "FENDATRO_JRTT_APPIID") != 0){
			Log.e("fendatro", "init initLogReport jrtt : " + CommonUtils.getIntFromMateData(context, "FENDATRO_JRTT_APPIID"));
			initLogReportSDK(context);
		}
		
		if (CommonUtils.getIntFromMateData(context, "FENDATRO_GDT_APPID") != 0){
			Log.e("fendatro", "init initLogReport gdt");
			initLogReportSDK(context);
		}
	}
	
	private void initLogReportSDK(Context context) {
		if (reportSDK == null) {
			try {
				Class<?> report = Class.forName("com.fendatro.logreport.sdk.LogReportSDK");
				
				// newInstance needs an accessible no-argument constructor; the cast throws
				// ClassCastException, which is not caught here, if the class is not a
				// LogReportAdapter.
				reportSDK = (LogReportAdapter)report.newInstance(); 
				
				Log.e("fendatro", "get LogReportSDK instance suc");
				reportSDK.initLogReport(context);
			} catch (ClassNotFoundException e) {
				// Reflection errors are only printed and leave reportSDK null, so the app runs on
				// without third-party reporting.
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void onCreateReport(Context context) {		
		if(reportSDK != null) {
			reportSDK.onCreateReport(context);			
		}
	}

	public void onResumeReport(Activity context) {
		if(reportSDK != null) {			
			reportSDK.onResumeReport(context);
		}		
	}

	public void onPauseReport(Activity context) {
		if(reportSDK != null) {			
			reportSDK.onPauseReport(context);
		}		
	}

	/**
	 * 上报注册
	 *
	 * @param context
	 * @param params
	 */
	public void onRegisterSuccReport(Activity context,String params) {
		if(reportSDK != null) {
			reportSDK.onRegisterReport(context,params);
		} else {
			Log.e("fendatro", "reportSDK is null");
		}
	}
	
	/**
	 * 注册失败上报
	 * 
	 * @param errorCode 注册失败code
	 * @param errorMsg 注册失败msg
	 */
	public void onRegisterErrorReport(int errorCode, String errorMsg) {
		if(reportSDK != null) {
			reportSDK.onRegisterErrorReport(errorCode,errorMsg);
		}
	}

	public void onRetainReport(Context context) {
		if(reportSDK != null) {
			reportSDK.onRetainReport(context);
		}
	}
	
	/**
	 * 登录成功的时候上报
	 * 
	 * @param sessionObj
	 *            用户登录信息
	 */
	public void onLoginReport(LoginReturn sessionObj) {
		if(reportSDK != null) {
			reportSDK.onLoginReport(sessionObj);
		} 
	}
	
	public void onPayReport(PayParams params,String trade_id,boolean isSucc) {
		if(reportSDK != null) {
			reportSDK.onPayReport(params,trade_id,isSucc);
		} 
	}
	
	public void onPayReportEmulate(PayParams params,String trade_id,boolean isSucc) {
		if(reportSDK != null) {
			reportSDK.onPayEmulatedReport(params,trade_id,isSucc);
		} 
	}
	
	public void onEventReport(Objects eventType) {
		if(reportSDK != null) {
			reportSDK.onEventReport(eventType);
		} else {
			Log.e("fendatro", "reportSDK is null");
		}
	}


	public void onNewIntentReport(Intent intent) {
		if(reportSDK != null) {
			reportSDK.onNewIntentReport(intent);	
		}		
	}
	public void onStopReport(Activity activity) {
		if(reportSDK != null) {
			reportSDK.onStopReport(activity);			
		}
	}
	public void onDestroyReport(Activity activity) {
		if(reportSDK != null) {
			reportSDK.onDestroyReport(activity);			
		}		
	}
	public void onRestartReport(Activity activity) {
		if(reportSDK != null) {
			reportSDK.onRestartReport(activity);			
		}		
	}
	
	public void onConfigurationChangedReport(Configuration newConfig) {
		if(reportSDK != null) {
			reportSDK.onConfigurationChangedReport(newConfig);			
		}			
	}
	
	public void onSaveInstanceStateReport(Bundle outState) {
		if(reportSDK != null) {
			reportSDK.onSaveInstanceStateReport(outState);			
		}		
	}

	public void doPayErrorReport(String error,String action,String msg){
		// Fire-and-forget post with no callback. The url parameter joins action and msg with "?",
		// so action "order" and msg "id=7" give "order?id=7", and error_time is the current epoch
		// time in milliseconds as text.
		HttpUtils.getInstance()
				.post()
				.url("https://app.report.example/sdk/index.php")
				.addParams("msg", error)
				.addParams("url", action+"?"+msg)
				.addParams("type", PAYERRORDATACODE)
				.addParams("error_time", System.currentTimeMillis()+"")
				.build()
				.execute();
	}

	public void onLoginErrorReport(String error,String action,String msg){
		// Same request shape as doPayErrorReport, tagged with the login type code 1 instead.
		HttpUtils.getInstance()
				.post()
				.url("https://app.report.example/sdk/index.php")
				.addParams("msg", error)
				.addParams("url", action+"?"+msg)
				.addParams("type", LOGINERRORDATACODE)
				.addParams("error_time", System.currentTimeMillis()+"")
				.build()
				.execute();
	}

	public void onExitResult(){
		if(reportSDK != null) {
			reportSDK.onExitResult();
		}
	}

	public void submitExtendData(Activity activity,UserExtraData extraData){
		if (reportSDK != null){
			// Reached from API.reportUserInfo only after the data type has passed its 1 to 5
			// check.
			reportSDK.submitExtendData(activity,extraData);
		}
	}
}
