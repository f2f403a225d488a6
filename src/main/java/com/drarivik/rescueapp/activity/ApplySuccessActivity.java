/*
 * Confirmation screen shown after applying; its one button opens ApplyDetailActivity and finishes
 * this screen, so going back does not return here.
 */
package com.drarivik.rescueapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity;

public class ApplySuccessActivity extends BaseToolBarActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Binding is needed for the @OnClick handler below to be wired.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tv_lookup)
    public void onViewClicked(View view) {
        startActivity(new Intent(this,ApplyDetailActivity.class));
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.apply_success_layout;
    }
}
