/*
 * Shows the about screen: the toolbar title, and a version label filled from the installed
 * package's versionName through a format string.
 */
package com.drarivik.rescueapp.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity;

/**
 * 关于我们: app name and installed version.
 */
public class AboutActivity extends BaseToolBarActivity {

    @Override
    public int getLayoutId() {
        return R.layout.about_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(getString(R.string.about_title));
        // If the package lookup throws, this empty default is what gets formatted into the label.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.about_version, version));
    }
}
