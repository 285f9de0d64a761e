/*
 * Notice response; Info gives an int show flag and the notice url, next to ret and msg.
 */
package com.fendatro.sdk.model;

public class NewsResult extends BaseData {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private int show;
        private String url;

        public int getShow() {
            return show;
        }

        public String getUrl() {
            return url;
        }
    }
}
