package com.drarivik.rescueapp.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

/**
 * Screen whose layout starts with base_toolbar: a centred title, an optional right-hand text
 * (tv_right) or icon (iv_more), and a back arrow that finishes the screen.
 */
public abstract class BaseToolBarActivity extends BaseActivity {
    protected Toolbar toolbar;
    protected AppCompatTextView tvTitle;
    protected AppCompatTextView tvRight;
    protected AppCompatImageView ivMore;

    /**
     * Binds the runtime class's views (its binding extends BaseToolBarActivity_ViewBinding, so the
     * toolbar is bound too) before the subclass's initView body runs; some subclasses never bind
     * themselves.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // A subclass may set its own navigation listener after this.
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());
        super.initView(savedInstanceState);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitle(@StringRes int title, @StringRes int rightText) {
        tvTitle.setText(title);
        tvRight.setText(rightText);
        tvRight.setVisibility(View.VISIBLE);
    }

    public void setIvTitle(@StringRes int title, @DrawableRes int icon) {
        tvTitle.setText(title);
        ivMore.setImageResource(icon);
        ivMore.setVisibility(View.VISIBLE);
    }
}
