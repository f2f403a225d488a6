package com.drarivik.rescueapp.base;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base of the main screen's pages. The pager resumes only the current page, so the first onResume
 * is the moment the page first becomes visible.
 */
public abstract class BaseFragment extends Fragment {
    private boolean firstVisible = true;
    private ProgressDialog proDialog;

    @Override
    public void onResume() {
        super.onResume();
        if (firstVisible) {
            firstVisible = false;
            onFragmentFirstVisible();
        }
    }

    /**
     * Runs once, when the page first becomes the visible one.
     */
    protected void onFragmentFirstVisible() {
    }

    public void initProDialog(Context context) {
        proDialog = new ProgressDialog(context);
        proDialog.setCanceledOnTouchOutside(false);
    }

    public void showProDialog(Context context) {
        if (proDialog == null) initProDialog(context);
        BaseActivity.show(proDialog, context);
    }

    public void disMissProDialog() {
        BaseActivity.dismiss(proDialog);
    }

    @Override
    public void onDestroyView() {
        disMissProDialog();
        super.onDestroyView();
    }
}
