/*
 * Receives raw result codes with messages, and successful authentication results, from SDK.
 */
package com.fendatro;

import com.fendatro.sdk.model.SDKUser;

public interface SDKListener {
    void onResult(int code, String msg);

    void onAuthResult(SDKUser user, boolean isCallBackToCp);
}
