/*
 * Keeps one floating "账号" button over the current game activity and opens the account center when
 * it is tapped. showFloatView builds the button on first use and adds it to the activity's content
 * frame. hideFloatView, ondismiss and resumePop only toggle the visibility of an existing button.
 * onDestroyFloatView detaches it, so the next show builds a new one. BaseInfo.isShowFloatView
 * gates showing.
 */
package com.fendatro.sdk.floatView;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.sdk.API;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.RUtils;

/**
 * 悬浮按钮，显示在游戏界面左侧，点击打开用户中心
 */
public class FloatView {
    /**
     * Shared instance; the button it holds belongs to at most one activity at a time.
     */
    private static FloatView instance;
    private TextView floatButton;

    public static FloatView getInstance() {
        if (instance == null) {
            instance = new FloatView();
        }
        return instance;
    }

    public void showFloatView() {
        final Activity activity = SDK.getInstance().getActivity();
        if (!BaseInfo.isShowFloatView || activity == null) {
            return;
        }
        // 游戏界面重建后，悬浮按钮跟随新的界面
        if (floatButton != null && floatButton.getContext() != activity) {
            onDestroyFloatView();
        }
        if (floatButton == null) {
            // Converts 48dp to pixels; for example, a density of 3.0 gives a 144-pixel square.
            int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
            floatButton = new TextView(activity);
            floatButton.setText("账号");
            floatButton.setTextColor(Color.WHITE);
            floatButton.setGravity(Gravity.CENTER);
            floatButton.setBackgroundResource(RUtils.addRInfo("drawable", "fendatro_float_bg"));
            floatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the activity captured when the button was built, which is why the
                    // button is rebuilt when the activity changes.
                    API.getInstance().accountCenter(activity);
                }
            });
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            content.addView(floatButton, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        floatButton.setVisibility(View.VISIBLE);
    }

    public void hideFloatView() {
        if (floatButton != null) {
            floatButton.setVisibility(View.GONE);
        }
    }

    /**
     * 游戏界面暂停时隐藏
     */
    public void ondismiss() {
        hideFloatView();
    }

    /**
     * 游戏界面恢复时，已创建且允许显示则显示
     */
    public void resumePop() {
        // Never creates the button; only one already made by showFloatView can reappear.
        if (floatButton != null && BaseInfo.isShowFloatView) {
            floatButton.setVisibility(View.VISIBLE);
        }
    }

    public void onDestroyFloatView() {
        if (floatButton != null) {
            ((ViewGroup) floatButton.getParent()).removeView(floatButton);
            // Clearing the field lets showFloatView build a fresh button.
            floatButton = null;
        }
    }
}
