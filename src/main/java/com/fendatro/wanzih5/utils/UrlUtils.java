/*
 * Builds the launch address for the H5 game page as one query string, combining the signed-in
 * user's name, id and session token with app version, device and channel values read through SDK
 * helpers and the static BaseInfo.gContext.
 */
package com.fendatro.wanzih5.utils;

import android.app.Activity;
import android.net.Uri;

import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.SystemUtil;

public class UrlUtils {
//  参数appid = APP的id
//  uid = 用户Id
//  uname = 用户名
//  sessionid = 用户sessionid
//  os 固定为android（注意：小写）
//  version = app版本
//  kdVersion = 与version取同一个版本号
//  imei = 设备参数
//  devicebrand = 手机品牌
//  system_version = 系统版本号
//  mnos = 网络类型
//  agent_id 与 site_id: 渠道Id
    public static String getUrl(Activity act, SDKUser sdkUser) {
        // User name, token, version and device fields go through Uri.encode so spaces or & cannot
        // break the query; appid, uid, mnos, agent_id and site_id are appended without encoding.
        return "https://portal.example/h5/game.php" +
                "?appid=" + BaseInfo.gAppId +
                "&uname=" + Uri.encode(sdkUser.getUsername()) +
                "&uid=" + sdkUser.getUserID() +
                "&sessionid=" + Uri.encode(sdkUser.getToken()) +
                "&version=" + Uri.encode(CommonUtils.getVersion(BaseInfo.gContext)) +
                "&kdVersion=" + Uri.encode(CommonUtils.getVersion(BaseInfo.gContext)) +
                "&os=android" +
                "&imei=" + Uri.encode(CommonUtils.getDeviceParams(BaseInfo.gContext)) +
                "&devicebrand=" + Uri.encode(SystemUtil.getDeviceBrand()) +
                "&system_version=" + Uri.encode(SystemUtil.getSystemVersion()) +
                "&mnos=" + SystemUtil.getNetwordType(BaseInfo.gContext) +
                "&agent_id=" + CommonUtils.getAgentId(BaseInfo.gContext) +
                "&site_id=" + CommonUtils.getSiteId(BaseInfo.gContext);
    }
}
