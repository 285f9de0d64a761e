/*
 * Stand-in for Tencent YSDK (a sign-in and billing service that can't be had here): the crash
 * report listener type. The stand-in reports no crashes, so it has no members.
 */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
}
