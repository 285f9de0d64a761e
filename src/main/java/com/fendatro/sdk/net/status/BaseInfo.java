/*
 * Process-wide static state shared across the SDK. HttpUtils adds gAppId to requests,
 * CallBackAdapter and getImei use gContext, and FloatView checks isShowFloatView. All fields are
 * public and mutable.
 */
package com.fendatro.sdk.net.status;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.fendatro.sdk.model.LoginReturn;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK全局状态
 */
public class BaseInfo {
    public static Context gContext;
    public static String gAppId = "";
    public static String gAppKey = "";
    public static String gChannelId = "";
    public static String gQQAppId = "";
    public static String gWXAppId = "";
    // 当前登录会话
    public static LoginReturn gSessionObj;
    // 当前支付方式 WX / ZFB
    public static String PayType = "";
    public static int LOG = 1;
    // 1 账号可升级
    public static int isHaveAccountUpgrade = 0;
    public static boolean isShowFloatView = true;
    // 可做模拟付费上报的内部设备IMEI，由游戏填入
    public static List<String> internal_imei = new ArrayList<String>();
    public static int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
}
