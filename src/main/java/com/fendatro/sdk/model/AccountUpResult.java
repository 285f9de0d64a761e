/*
 * Account-upgrade check response; Info.state carries the upgrade flag next to ret and msg from
 * BaseData.
 */
package com.fendatro.sdk.model;

public class AccountUpResult extends BaseData {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        // 1 可升级
        private int state;

        public int getState() {
            return state;
        }
    }
}
