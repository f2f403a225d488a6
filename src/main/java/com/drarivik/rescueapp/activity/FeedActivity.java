/*
 * Help-feed entry screen whose one button opens ToFeedActivity; this screen stays underneath, so
 * going back returns to it.
 */
package com.drarivik.rescueapp.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity;

public class FeedActivity extends BaseToolBarActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Binding wires the @OnClick handler below; the title is set after it.
        ButterKnife.bind(this);
        setTitle(getString(R.string.help_feed));
    }

    @Override
    public int getLayoutId() {
        return R.layout.feed_layout;
    }

    @OnClick(R.id.tv_recovery)
    public void onViewClicked() {
        startActivity(new Intent(this,ToFeedActivity.class));
    }
}
