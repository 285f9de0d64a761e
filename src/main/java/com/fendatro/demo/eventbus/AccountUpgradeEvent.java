/*
 * Event carrying an account's user name, fixed at construction.
 */
package com.fendatro.demo.eventbus;

public class AccountUpgradeEvent {
    private String uname;

    public AccountUpgradeEvent(String uname) {
        this.uname = uname;
    }
}
