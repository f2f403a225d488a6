/*
 * Shows the user's profile from the static UserInfo fields and lets the user change the rescue
 * mode and the avatar. onResume calls getInfo, so the views are refilled each time the page comes
 * back to the front, and a successful mode update calls getInfo again. Tapping the head checks
 * camera and storage permissions and then opens the image picker with a circular 300 by 300 crop.
 * Its result under request code 202 uploads the first picked image and stores the returned url in
 * UserInfo.icon. Denied permissions lead to a toast or, when any are permanently denied, to a
 * dialog that opens the system settings page for this app.
 */
package com.drarivik.rescueapp.page;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.hutool.core.util.StrUtil;

import com.kongzue.dialog.v3.BottomMenu;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.activity.HealthyRecordActivity;
import com.drarivik.rescueapp.activity.RescueSetActivity;
import com.drarivik.rescueapp.activity.SetActivity;
import com.drarivik.rescueapp.app.App;
import com.drarivik.rescueapp.base.BaseFragment;
import com.drarivik.rescueapp.glide.utils.ImageLoadUtils;
import com.drarivik.rescueapp.net.BaseResult;
import com.drarivik.rescueapp.net.CommonObserver;
import com.drarivik.rescueapp.net.HttpEngine;
import com.drarivik.rescueapp.rescue.bean.UserInfo;
import com.drarivik.rescueapp.utils.LogUtil;
import com.drarivik.rescueapp.utils.ToastUtils;
import com.drarivik.rescueapp.utils.UriTool;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * @Description: 我的界面Fragment
 */
public class MinePage extends BaseFragment implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.tv_name)
    AppCompatTextView tvName;
    @BindView(R.id.tv_phone)
    AppCompatTextView tvPhone;
    @BindView(R.id.tv_identity)
    AppCompatTextView tvIdentity;
    @BindView(R.id.iv_head)
    AppCompatImageView ivHead;
    //救护员设置
    @BindView(R.id.ll_rescue_set)
    LinearLayoutCompat llRescueSet;
    @BindView(R.id.tv_start_rescue_count)
    AppCompatTextView tvStartRescueCount;
    @BindView(R.id.tv_help_count)
    AppCompatTextView tvHelpCount;
    @BindView(R.id.ll_count)
    LinearLayoutCompat llCount;
    @BindView(R.id.ll_help)
    LinearLayoutCompat llJoinCount;
    @BindView(R.id.tv_heal_status)
    AppCompatTextView tvHealStatus;
    @BindView(R.id.tv_mode)
    AppCompatTextView tvRescueMode;
    public final int RC_CAMERA_AND_LOCATION = 123;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_page, container, false);
        ButterKnife.bind(this, view);
        // Prepares the progress dialog with the host activity when the view is created, ahead of
        // the showProDialog call in updateAvatar.
        initProDialog(getActivity());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume, not only on creation, shows any UserInfo values that changed
        // while another screen was in front.
        getInfo();
    }

    /**
     * 数据呈现
     */
    final void getInfo() {
        // isBlank covers null, empty and whitespace-only names, which hide the view; a name shows it
        // again.
        if (StrUtil.isBlank(UserInfo.name)) {
            tvName.setVisibility(View.GONE);
        } else {
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(UserInfo.name);
        }
        tvPhone.setText(UserInfo.phone);
        tvIdentity.setText(UserInfo.typeName);
        // The empty-string prefix builds a String, so setText treats the count as text rather
        // than, if the field is an int, as a resource id.
        tvStartRescueCount.setText("" + UserInfo.totalStartRescue);
        llCount.setVisibility(View.VISIBLE);
        // A type other than normal or rescue matches neither case and leaves llRescueSet and
        // llJoinCount as they were.
        switch (UserInfo.type) {
            case UserInfo.USER_TYPE_NORMAL:
                llRescueSet.setVisibility(View.GONE);
                llJoinCount.setVisibility(View.GONE);
                break;
            case UserInfo.USER_TYPE_RESCUE:
                llRescueSet.setVisibility(View.VISIBLE);
                tvHelpCount.setText("" + UserInfo.totalJoinRescue);
                llJoinCount.setVisibility(View.VISIBLE);
                break;
        }
        if (UserInfo.healthInfoReady) {
            tvHealStatus.setText(getString(R.string.info_all_ready));
        } else {
            tvHealStatus.setText(getString(R.string.info_not_ready));
        }
        // Any mode other than RESCUE_MODE_NORMAL, not just the play mode, shows the play label.
        if (UserInfo.rescueMode == UserInfo.RESCUE_MODE_NORMAL) {
            tvRescueMode.setText(R.string.rescue_mode_normal);
        } else {
            tvRescueMode.setText(R.string.rescue_mode_play);
        }

        // A blank icon skips the load, so ivHead keeps whatever image it already shows.
        if (!StrUtil.isBlank(UserInfo.icon)) ImageLoadUtils.loadHeadImage(App.getApp(), UserInfo.icon, ivHead);
    }


    @OnClick({R.id.ll_head, R.id.ll_healthy_record, R.id.ll_rescue_set, R.id.ll_set, R.id.ll_mode, R.id.ll_rescue, R.id.ll_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_mode:
                modifyRescueMode();
                break;
            case R.id.ll_head:
                requiresPermission();
                break;
            case R.id.ll_rescue_set:
                startActivity(new Intent(getActivity(), RescueSetActivity.class));
                break;
            case R.id.ll_set:
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
            case R.id.ll_healthy_record:
                startActivity(new Intent(getActivity(), HealthyRecordActivity.class));
                break;
        }

    }

    /**
     * The list order fixes the index sent to the server: tapping the first entry (normal) sends 0
     * and the second (play) sends 1, passed unchanged to updateRescueMode.
     */
    private void modifyRescueMode() {
        final List<String> items = new ArrayList<>();
        items.add(getString(R.string.rescue_mode_normal));
        items.add(getString(R.string.rescue_mode_play));

        // The host activity must be an AppCompatActivity, or this cast throws ClassCastException.
        BottomMenu.show((AppCompatActivity) getActivity(), items, (text, index) -> {
            LogUtil.d(index + " " + text);
            HttpEngine.updateRescueMode(index, new CommonObserver() {
                @Override
                public void onSuccess(BaseResult result, Disposable disposable) {
                    // Success rebuilds every view from UserInfo through getInfo before the toast.
                    getInfo();
                    ToastUtils.toast("操作成功");
                }

                @Override
                public void onFail(BaseResult result, Disposable disposable) {
                    // On failure the mode label is left as it was and only the error message is
                    // shown.
                    ToastUtils.toast("操作失败：" + result.getErrMsg());
                }
            });

        }).show();
    }

    /**
     * EasyPermissions calls this method again once every permission requested under
     * RC_CAMERA_AND_LOCATION is granted.
     */
    @AfterPermissionGranted(RC_CAMERA_AND_LOCATION)
    public void requiresPermission() {
        // Both permissions are needed: hasPermissions is false if either one is missing, and the
        // request then asks for the whole set.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(App.getApp(), perms)) {
            selectPic();
        } else {
            // The string is the rationale EasyPermissions shows, and the answer comes back through
            // onRequestPermissionsResult below.
            EasyPermissions.requestPermissions(this, "禁止权限使功能无法使用，是否开启", RC_CAMERA_AND_LOCATION, perms);
        }
    }

    /**
     * 照相或打开图库
     */
    private void selectPic() {
        // The crop style and output size are set on the picker instance before the grid activity
        // starts, so the saved image is a 300 by 300 circle crop.
        ImagePicker.getInstance().setStyle(CropImageView.Style.CIRCLE);
        ImagePicker.getInstance().setOutPutX(300);//保存文件的宽度。单位像素
        ImagePicker.getInstance().setOutPutY(300);//保存文件的高度。单位像素
        // Request code 202 ties this launch to the check in onActivityResult.
        startActivityForResult(new Intent(getActivity(), ImageGridActivity.class), 202);
    }


    private void showPermissionDialog() {
        if (getActivity() != null) {
            new AlertDialog.Builder(getActivity()).setMessage(R.string.permission_message)
                    .setPositiveButton(R.string.pickerview_submit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            toSet();
                        }
                    }).setNegativeButton(R.string.pickerview_cancel, null).show();
        }
    }

    /**
     * 跳转到应用管理
     */
    public void toSet() {
        // The package uri points the settings screen at this app's own details page, where the
        // user can turn denied permissions back on.
        startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", App.getApp().getPackageName(), null)), 222);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // After a permanent denial the system no longer shows the request, so the dialog offers
        // the settings page; a plain denial only gets a toast.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermissionDialog();
        } else {
            ToastUtils.toast(getString(R.string.permission_tip));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what leads to onPermissionsGranted or
        // onPermissionsDenied, and to the rerun of requiresPermission once every permission is
        // granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // All three checks must pass: the picker's own result code, a non-null intent and request
        // code 202.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == 202) {
            //添加图片返回
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // Only the first image is used even if several came back, and a null or empty list
            // does nothing.
            if (images != null && images.size() > 0) {
                Uri uri = images.get(0).uri;
                updateAvatar(uri);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateAvatar(Uri uri) {
        showProDialog(getActivity());
        // The content uri is turned into a file path, and that path is what updateUserIcon
        // receives.
        String path = UriTool.getFilePathByUri(App.getApp(), uri);
        HttpEngine.updateUserIcon(path, new CommonObserver() {
            @Override
            public void onSuccess(BaseResult result, Disposable disposable) {
                disMissProDialog();
                // Saving the returned url to UserInfo.icon lets the next getInfo load the same
                // picture.
                String url = result.data.optString("url");
                UserInfo.icon = url;
                ImageLoadUtils.loadImage(App.getApp(), url, ivHead);
            }

            @Override
            public void onFail(BaseResult result, Disposable disposable) {
                disMissProDialog();
                // On failure the dialog closes and ivHead keeps its old image.
                ToastUtils.toast(result.getErrMsg());
            }
        });
    }


}
