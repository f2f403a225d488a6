/*
 * Shows the user's exam application: number, time, review status, personal data, region and photo.
 * initView prepares the progress dialog and calls getData, which either reuses the cached
 * UserInfo.examApplyInfo or fetches the record from the server. Both paths end in initData, which
 * fills the views. Name, phone and ID number come from the static UserInfo, not from the
 * application record, and sex and age are derived from that ID number.
 */
package com.drarivik.rescueapp.activity;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;

import cn.hutool.core.util.IdcardUtil;

import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity;
import com.drarivik.rescueapp.bean.ApplyDetailBean;
import com.drarivik.rescueapp.glide.utils.ImageLoadUtils;
import com.drarivik.rescueapp.net.BaseResult;
import com.drarivik.rescueapp.net.CommonObserver;
import com.drarivik.rescueapp.net.HttpEngine;
import com.drarivik.rescueapp.rescue.bean.UserInfo;
import com.drarivik.rescueapp.utils.CommonUtil;

import io.reactivex.disposables.Disposable;

public class ApplyDetailActivity extends BaseToolBarActivity {


    @BindView(R.id.tv_no)
    AppCompatTextView tvNo;
    @BindView(R.id.tv_time)
    AppCompatTextView tvTime;
    @BindView(R.id.tv_status)
    AppCompatTextView tvStatus;
    @BindView(R.id.tv_name)
    AppCompatTextView tvName;
    @BindView(R.id.tv_phone)
    AppCompatTextView tvPhone;
    @BindView(R.id.tv_id)
    AppCompatTextView tvId;
    @BindView(R.id.tv_sex)
    AppCompatTextView tvSex;
    @BindView(R.id.ll_sex)
    LinearLayoutCompat llSex;
    @BindView(R.id.tv_age)
    AppCompatTextView tvAge;
    @BindView(R.id.tv_location)
    AppCompatTextView tvLocation;
    @BindView(R.id.ll_location)
    LinearLayoutCompat llLocation;
    @BindView(R.id.iv_main)
    AppCompatImageView ivMain;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(getString(R.string.apply_detail));
        // The dialog must be set up before getData may show it.
        initProDialog(this);
        getData();
    }

    private void initData(ApplyDetailBean data){
        // A null record leaves every view with its layout text.
        if (data == null){
            return;
        }
        tvNo.setText("报名编号：" + data.id);
        tvTime.setText(data.createTime);
        tvName.setText(UserInfo.name);
        tvPhone.setText(UserInfo.phone);
        String id = UserInfo.idCard;
        tvId.setText(id);
        // Hutool's getGenderByIdCard returns 1 for male; any other value shows the second label.
        tvSex.setText(IdcardUtil.getGenderByIdCard(id) == 1?"男":"女");
        // Age is computed from the birth date inside the ID number; appending "" makes it a String
        // so setText does not treat the int as a resource id.
        tvAge.setText(IdcardUtil.getAgeByIdCard(id) + "");
        // For province "A", city "B", area "C" this shows "A-B-C"; a null part prints as "null".
        tvLocation.setText(data.province + "-" + data.city + "-" + data.area);
        ImageLoadUtils.loadRoundImage(this,data.applyPhoto,ivMain,5);
        // States 1, 2 and 3 select the pending, rejected and approved labels; any other value
        // leaves tvStatus unchanged.
        if (data.state == 1)
        {
            tvStatus.setText("审核中");
        }else if (data.state == 2)
        {
            tvStatus.setText("审核未通过");
        }else if(data.state == 3){
            tvStatus.setText("审核已通过");
        }
    }

    private void getData(){
        // The server is asked only when nothing is cached or the cached state is 0; otherwise no
        // request is made.
        if(UserInfo.examApplyInfo == null || UserInfo.examApplyInfo.state == 0)
        {
            showProDialog(this);
            HttpEngine.getExamApplyInfo(new CommonObserver() {
                @Override
                public void onSuccess(BaseResult baseResult, Disposable disposable) {
                    disMissProDialog();
                    // The response payload is turned back into a JSON string and parsed into
                    // ApplyDetailBean with the app's Gson.
                    ApplyDetailBean data = CommonUtil.createGson().fromJson(baseResult.data.toString(),ApplyDetailBean.class);
                    initData(data);
                }

                @Override
                public void onFail(BaseResult baseResult, Disposable disposable) {
                    // On failure only the dialog is closed; no message is shown and the views stay
                    // as laid out.
                    disMissProDialog();
                }
            });
        }else{
            initData(UserInfo.examApplyInfo);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.apply_detail_layout;
    }


}
