/*
 * Shows one image full screen and closes when the image is tapped. The image address comes from
 * the launching intent's "url" string extra. initView binds the view, makes the status bar
 * translucent and then loads the image into it.
 */
package com.drarivik.rescueapp.activity;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseActivity;
import com.drarivik.rescueapp.glide.utils.ImageLoadUtils;
import com.drarivik.rescueapp.utils.StatusBarUtil;

public class ImageDetailActivity extends BaseActivity {

    @BindView(R.id.iv_main)
    AppCompatImageView ivMain;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Binding must come first, because ivMain stays null until ButterKnife fills it.
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForCoordinatorLayout(this, 0);
        ImageLoadUtils.loadImage( this,getIntent().getStringExtra("url"),ivMain);
        //设置图片的单击事件
        ivMain.setOnClickListener(view -> finish());
    }

    @Override
    public int getLayoutId() {
        return R.layout.image_layout;
    }

}
