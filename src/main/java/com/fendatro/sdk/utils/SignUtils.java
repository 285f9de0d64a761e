/*
 * Builds a query-style string from a map with its keys in natural String order, so {b=2, a=1}
 * gives "a=1&b=2". Values are not escaped, and an empty map gives an empty string.
 */
package com.fendatro.sdk.utils;

import java.util.Map;
import java.util.TreeMap;

public class SignUtils {
    /**
     * 按键排序，拼成 k1=v1&k2=v2
     */
    public static String getMapStr(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(map).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
