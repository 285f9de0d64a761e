/*
 * Base for SDK dialogs: sets a title-less style, resolves the layout by name when the view is
 * created, then hands the view to the subclass to wire up.
 */
package com.fendatro.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendatro.sdk.utils.RUtils;

/**
 * SDK对话框基类：按 getLayoutId 的名字加载布局，再交给 initView
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Set in onCreateView before initView, so it is null until the view exists and usable in
     * initView and in click handlers.
     */
    protected Activity mContext;

    public abstract String getLayoutId();

    public abstract void initView(View view);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // The name is turned into a resource id through RUtils.addRInfo with the type "layout".
        View view = inflater.inflate(RUtils.addRInfo("layout", getLayoutId()), container, false);
        initView(view);
        return view;
    }
}
