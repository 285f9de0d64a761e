/*
 * Shows a title, a message and up to two buttons, using whatever the setters stored before the
 * view is built. Setters only save fields and return the dialog for chaining. initView copies the
 * fields into the layout, so values set after the view exists appear only on the next show.
 * onClick sends the left button to onLeftClick; the right button goes to the listener, or
 * dismisses when no listener is set.
 */
package com.fendatro.sdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fendatro.sdk.utils.RUtils;

/**
 * 通用提示框：标题、内容、左右按钮。左按钮关闭，右按钮执行设置的点击事件
 */
public class CommomDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Lazily created shared instance. Fields set on it stay for later callers, so a title or
     * listener from one use carries into the next unless set again.
     */
    private static CommomDialog defaultInstance;
    private String title = "提示";
    private String content;
    private String liftText;
    private String rightText = "确定";
    private View.OnClickListener rightClickListener;
    private Button fendatro_btn_left;

    public static CommomDialog getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new CommomDialog();
        }
        return defaultInstance;
    }

    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommomDialog setLiftText(String liftText) {
        this.liftText = liftText;
        return this;
    }

    public CommomDialog setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public CommomDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CommomDialog setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_notice";
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_top_title"))).setText(title);
        ((TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_content"))).setText(content);
        fendatro_btn_left = (Button) view.findViewById(RUtils.addRInfo("id", "fendatro_btn_left"));
        fendatro_btn_left.setText(liftText);
        // With liftText left null the left button is removed from the layout, which gives a
        // single-button dialog.
        fendatro_btn_left.setVisibility(liftText == null ? View.GONE : View.VISIBLE);
        fendatro_btn_left.setOnClickListener(this);
        Button right = (Button) view.findViewById(RUtils.addRInfo("id", "fendatro_btn_right"));
        right.setText(rightText);
        right.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == fendatro_btn_left) {
            onLeftClick();
        } else if (rightClickListener != null) {
            rightClickListener.onClick(view);
        } else {
            dismiss();
        }
    }

    /**
     * Subclasses override this to change the left button; the default only closes the dialog.
     */
    protected void onLeftClick() {
        dismiss();
    }
}
