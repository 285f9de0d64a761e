/*
 * Resolves a resource id by type and name in the package of BaseInfo.gContext, giving 0 when
 * nothing matches.
 */
package com.fendatro.sdk.utils;

import com.fendatro.sdk.net.status.BaseInfo;

public class RUtils {
    /**
     * 按名字取应用包内的资源id
     */
    public static int addRInfo(String type, String name) {
        return BaseInfo.gContext.getResources().getIdentifier(name, type, BaseInfo.gContext.getPackageName());
    }
}
