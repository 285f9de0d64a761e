/*
 * Callback with one method, logOut, for reacting to a logout.
 */
package com.fendatro.sdk.dialog.callback;

public interface LogOutListern {
    void logOut();
}
