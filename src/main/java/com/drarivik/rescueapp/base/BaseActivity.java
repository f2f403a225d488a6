package com.drarivik.rescueapp.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen: sets the layout from getLayoutId, then runs initView. Holds one progress
 * dialog per screen.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private ProgressDialog proDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView(savedInstanceState);
    }

    public abstract int getLayoutId();

    /**
     * By default hands on to the no-argument initView, which ResetPsdActivity overrides.
     */
    public void initView(Bundle savedInstanceState) {
        initView();
    }

    public void initView() {
    }

    public void initProDialog(Context context) {
        proDialog = new ProgressDialog(context);
        proDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Creates the dialog on first use when initProDialog was not called.
     */
    public void showProDialog(Context context) {
        if (proDialog == null) initProDialog(context);
        show(proDialog, context);
    }

    public void disMissProDialog() {
        dismiss(proDialog);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing would leak its window.
        disMissProDialog();
        super.onDestroy();
    }

    /**
     * Shows the dialog unless the caller's activity is finishing or gone (a window there would throw).
     */
    static void show(ProgressDialog dialog, Context context) {
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) return;
        if (!dialog.isShowing()) dialog.show();
    }

    static void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
