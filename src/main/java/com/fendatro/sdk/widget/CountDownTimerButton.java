/*
 * Button that, once startTimer is called, stays disabled for 60 seconds and shows the seconds
 * left, then gets its earlier label back.
 */
package com.fendatro.sdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮，发送成功后倒计时60秒
 */
public class CountDownTimerButton extends Button {

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimer() {
        // The label is saved before the countdown overwrites it, so onFinish can restore it.
        final CharSequence text = getText();
        setEnabled(false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds rounded down: 42800 ms shows "42秒".
                setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                setText(text);
                setEnabled(true);
            }
        }.start();
    }
}
