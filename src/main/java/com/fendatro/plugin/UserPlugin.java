/*
 * Game-facing account entry points. Login, logout, exit, feature queries, role data and the game
 * center are each passed to the channel adapter that SDK.initThird created. Each method fetches
 * the adapter fresh and does nothing while it is still null, so calls made before initThird are
 * dropped, not queued.
 */
package com.fendatro.plugin;

import com.fendatro.SDK;
import com.fendatro.UserExtraData;
import com.fendatro.third.SDKAdapter;

/**
 * 渠道用户接口，转给SDK创建的渠道适配器
 */
public class UserPlugin {
    private static UserPlugin instance;

    public static UserPlugin getInstance() {
        if (instance == null) {
            instance = new UserPlugin();
        }
        return instance;
    }

    public void login() {
        SDKAdapter adapter = SDK.getInstance().getAdapter();
        if (adapter != null) {
            adapter.login();
        }
    }

    public void logout() {
        SDKAdapter adapter = SDK.getInstance().getAdapter();
        if (adapter != null) {
            adapter.logout();
        }
    }

    public void exit() {
        SDKAdapter adapter = SDK.getInstance().getAdapter();
        if (adapter != null) {
            adapter.exit();
        }
    }

    public boolean isSupport(String method) {
        SDKAdapter adapter = SDK.getInstance().getAdapter();
        // Returns false for any method name while no adapter exists.
        return adapter != null && adapter.isSupport(method);
    }

    public void submitExtraData(UserExtraData extraData) {
        SDKAdapter adapter = SDK.getInstance().getAdapter();
        if (adapter != null) {
            adapter.submitExtraData(extraData);
        }
    }

    public void startGameCenter(String channelId) {
        SDKAdapter adapter = SDK.getInstance().getAdapter();
        if (adapter != null) {
            adapter.startGameCenter(channelId);
        }
    }
}
