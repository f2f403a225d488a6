package com.drarivik.rescueapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity;
import com.drarivik.rescueapp.glide.utils.ImageLoadUtils;

/**
 * Preview of the picked chat image (Uri extra "image"). RescueActivity reads the result: 109 with
 * the same "image" sends it, 117 opens the picker again.
 */
public class SnedPictureActivity extends BaseToolBarActivity {

    @Override
    public int getLayoutId() {
        return R.layout.send_picture_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(getString(R.string.send_picture_title));
        Uri uri = getIntent().getParcelableExtra("image");
        ImageLoadUtils.loadImage(this, uri, findViewById(R.id.iv_main));
        findViewById(R.id.tv_send).setOnClickListener(v -> {
            setResult(109, new Intent().putExtra("image", uri));
            finish();
        });
        findViewById(R.id.tv_repick).setOnClickListener(v -> {
            setResult(117);
            finish();
        });
    }
}
