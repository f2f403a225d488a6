/*
 * Main screen that holds three pages, FindPage, RescuePage and MinePage, in a pager that cannot be
 * swiped and is switched by three bottom tabs. It starts on the middle rescue page. onCreate first
 * passes a hand-built AspectJ join point to ScreenAspect, then runs the base onCreate and requests
 * user info. initView starts push, binds the views, sets up the pager, checks battery optimization
 * and configures ImagePicker for single circular crops.
 */
package com.drarivik.rescueapp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.leo.magic.screen.ScreenAspect;

import com.biggerlens.social.widget.CostomViewPager;
import com.igexin.sdk.PushManager;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseActivity;
import com.drarivik.rescueapp.base.BaseFragment;
import com.drarivik.rescueapp.glide.loader.GlideImageLoader;
import com.drarivik.rescueapp.net.BaseResult;
import com.drarivik.rescueapp.net.CommonObserver;
import com.drarivik.rescueapp.net.HttpEngine;
import com.drarivik.rescueapp.page.FindPage;
import com.drarivik.rescueapp.page.MinePage;
import com.drarivik.rescueapp.page.RescuePage;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * Built once in the static block and reused by every onCreate call to make that call's join
     * point.
     */
    private static final JoinPoint.StaticPart onCreateJoinPoint;
    @BindView(R.id.vp_main)
    CostomViewPager vpMain;
    @BindView(R.id.iv_home)
    AppCompatImageView ivHome;
    @BindView(R.id.tv_home)
    AppCompatTextView tvHome;
    @BindView(R.id.ll_home)
    LinearLayoutCompat llHome;
    @BindView(R.id.iv_rescue)
    AppCompatImageView ivRescue;
    @BindView(R.id.tv_rescue)
    AppCompatTextView tvRescue;
    @BindView(R.id.ll_rescue)
    LinearLayoutCompat llRescue;
    @BindView(R.id.iv_mine)
    AppCompatImageView ivMine;
    @BindView(R.id.tv_mine)
    AppCompatTextView tvMine;
    @BindView(R.id.ll_mine)
    LinearLayoutCompat llMine;

    // Join point describing onCreate, handed to ScreenAspect
    static {
        Factory factory = new Factory("MainActivity.java", MainActivity.class);
        // The signature describes the protected void onCreate(Bundle savedInstanceState) of this
        // class, which is the method this join point stands for.
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.drarivik.rescueapp.activity.MainActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 215);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        PushManager.getInstance().initialize(this);
        // Must run before the tab views and pager below are touched, since they are null until
        // bound.
        ButterKnife.bind(this);
        // The rescue tab is preselected to match setCurrentItem(1) below.
        ivRescue.setSelected(true);
        tvRescue.setSelected(true);
        vpMain.setNoScroll(true);
        // A limit of 3 is at least count minus one, so all three pages stay attached and switching
        // tabs does not recreate them.
        vpMain.setOffscreenPageLimit(3);
        vpMain.setAdapter(new MyAdapter(getSupportFragmentManager()));
        vpMain.setCurrentItem(1);

        checkUpdate();

        checkBatteryOptimizations();
        initImagePicker();
    }

    /**
     * Guards against calls made before binding or before the adapter is set.
     */
    public void updateUI() {
        if (vpMain != null&&vpMain.getAdapter()!=null)
            vpMain.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * All three fragments are created once in the constructor. Their positions 0, 1 and 2 match
     * the indices used in onViewClicked. The resume-only-current behavior means only the visible
     * page reaches RESUMED.
     */
    class MyAdapter extends FragmentPagerAdapter {
        List<BaseFragment> baseFragmentList;

        @SuppressLint("WrongConstant")
        public MyAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            baseFragmentList = new ArrayList<>();
            baseFragmentList.add(new FindPage());
            baseFragmentList.add(new RescuePage());
            baseFragmentList.add(new MinePage());
        }

        @Override
        public Fragment getItem(int position) {
            return baseFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return baseFragmentList.size();
        }
    }

    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(false);                   //是否按矩形区域保存
        // A limit of 1 keeps selection single, which the crop setting needs.
        imagePicker.setSelectLimit(1);                        //选中数量限制
        imagePicker.setOrigin(true);                          //查看大图，图片进行缩放
        imagePicker.setStyle(CropImageView.Style.CIRCLE);     //裁剪框的形状
        // Equal focus and output sizes of 800 pixels keep the saved image the same size as the
        // crop frame.
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(800);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(800);
    }
    private void checkBatteryOptimizations() {
        //判断当前系统是否支持白名单，6.0 表示 6.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //isIgnoringBatteryOptimizations 返回true表示在白名单里面  返回fasle表示不在白名单
            if (!isIgnoringBatteryOptimizations()) {
                //如果不在白名单里面  就跳转到白名单设置的界面
                requestIgnoreBatteryOptimizations();
            }
        }
    }

    /**
     * Starting this settings intent can fail on devices that lack the screen; the exception is
     * caught and printed, so the activity keeps running.
     */
    public void requestIgnoreBatteryOptimizations() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否已忽略电池优化
     */
    private boolean isIgnoringBatteryOptimizations() {
        // Stays false when no PowerManager is returned, so the caller then asks for the exemption.
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (null != powerManager ) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }
        return isIgnoring;
    }

    private void showUpdateDialog(JSONObject object) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.update_tip)
                .setMessage(object.optString("updateDesc"))
                .setCancelable(false)
                .setPositiveButton(R.string.to_update, null);
        if (!object.optBoolean("forceUpdate"))
            builder.setNegativeButton(R.string.pickerview_cancel, null);
        AlertDialog dialog = builder.show();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String url = object.optString("updateURL");
            Intent it = new Intent(Intent.ACTION_VIEW);
            if (url.contains("http"))
                it.setData(Uri.parse(url));
            else
                it.setData(Uri.parse("http://" + url));
            startActivity(it);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The join point carries this activity as both this and target, with the bundle as its
            // single argument. It is handed to ScreenAspect.around before super.onCreate runs.
            JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint,
                    this, this, savedInstanceState);
            ScreenAspect.aspectOf().around(joinPoint);
            super.onCreate(savedInstanceState);

            // Both callbacks are empty, so this activity ignores the user-info result; any effects
            // come from HttpEngine itself.
            HttpEngine.getUserInfo(new CommonObserver() {
                @Override
                public void onSuccess(BaseResult baseResult, Disposable d) {

                }

                @Override
                public void onFail(BaseResult baseResult, Disposable d) {

                }
            });
        } catch (Throwable thrown) {
            // Routes every throwable, checked ones included, out of onCreate unchanged.
            throw rethrow(thrown);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    /**
     * Each tab marks its own icon and label as selected and clears the other two. It then jumps to
     * its page without smooth scrolling.
     */
    @OnClick({R.id.ll_home, R.id.ll_mine, R.id.ll_rescue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_home:
                ivHome.setSelected(true);
                tvHome.setSelected(true);
                ivRescue.setSelected(false);
                tvRescue.setSelected(false);
                ivMine.setSelected(false);
                tvMine.setSelected(false);
                vpMain.setCurrentItem(0, false);
                break;
            case R.id.ll_mine:
                ivHome.setSelected(false);
                tvHome.setSelected(false);
                ivRescue.setSelected(false);
                tvRescue.setSelected(false);
                ivMine.setSelected(true);
                tvMine.setSelected(true);
                vpMain.setCurrentItem(2, false);
                break;
            case R.id.ll_rescue:
                ivHome.setSelected(false);
                tvHome.setSelected(false);
                ivRescue.setSelected(true);
                tvRescue.setSelected(true);
                ivMine.setSelected(false);
                tvMine.setSelected(false);
                vpMain.setCurrentItem(1, false);
                break;
        }
    }

    private void checkUpdate() {
    }

    // Rethrows any throwable unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
