/*
 * Game-facing payment entry that passes PayParams to the adapter built by SDK.initThird. Before
 * that call, pay silently does nothing.
 */
package com.fendatro.plugin;

import com.fendatro.PayParams;
import com.fendatro.SDK;

/**
 * 渠道支付接口，转给SDK创建的渠道适配器
 */
public class PayPlugin {
    private static PayPlugin instance;

    public static PayPlugin getInstance() {
        if (instance == null) {
            instance = new PayPlugin();
        }
        return instance;
    }

    public void pay(PayParams params) {
        if (SDK.getInstance().getAdapter() != null) {
            SDK.getInstance().getAdapter().pay(params);
        }
    }
}
