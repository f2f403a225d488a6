/*
 * Collects an exam application and submits it. initView prepares the progress dialog, loads the
 * province data into three picker lists, hooks an ID-card watcher that fills sex and age, and
 * prefills name, ID and phone from UserInfo. Taps pick a photo (request 202, read back in
 * onActivityResult), a sex, or an area through the picker, whose callback sets province, city and
 * area. apply checks the form and calls HttpEngine.examApply; on success it opens
 * ApplySuccessActivity and closes this form, and on failure it shows the server's errMsg.
 */
package com.drarivik.rescueapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v3.BottomMenu;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity;
import com.drarivik.rescueapp.glide.utils.ImageLoadUtils;
import com.drarivik.rescueapp.net.BaseResult;
import com.drarivik.rescueapp.net.CommonObserver;
import com.drarivik.rescueapp.net.HttpEngine;
import com.drarivik.rescueapp.rescue.bean.UserInfo;
import com.drarivik.rescueapp.utils.CommonUtil;
import com.drarivik.rescueapp.utils.ToastUtils;
import com.drarivik.rescueapp.utils.UriTool;
import com.drarivik.rescueapp.widget.pickerview.lib.OptionsPickerView;
import com.drarivik.rescueapp.widget.pickerview.model.JsonBean;
import com.drarivik.rescueapp.widget.pickerview.utils.GetJsonDataUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 救护员考试报名: name, ID card (sex and age follow from it), phone, area and a photo. Success opens
 * ApplySuccessActivity.
 */
public class ApplyActivity extends BaseToolBarActivity {
    @BindView(R.id.et_name)
    AppCompatEditText etName;
    @BindView(R.id.tv_phone)
    AppCompatTextView tvPhone;
    @BindView(R.id.et_id)
    AppCompatEditText etId;
    @BindView(R.id.tv_sex)
    AppCompatTextView tvSex;
    @BindView(R.id.tv_age)
    AppCompatTextView tvAge;
    @BindView(R.id.tv_location)
    AppCompatTextView tvLocation;
    @BindView(R.id.iv_main)
    AppCompatImageView ivMain;

    /**
     * The picker callback sets province, city and area together, and photoPath comes from
     * onActivityResult. apply tests only province and photoPath, so city and area go out as
     * picked, and area may be empty.
     */
    private String province, city, area, photoPath;
    /**
     * Index-aligned lists for the three-level picker, as in HealthyRecordActivity.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    /**
     * options2Items.get(i) holds the city names of province i, and options3Items.get(i).get(c)
     * holds the area names of its city c.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.apply_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(getString(R.string.apply_form_title));
        initProDialog(this);
        // Runs here so the lists are filled before the location row can open the picker.
        initJsonData();
        // A valid ID card fills sex and age; the sex can still be changed by hand.
        etId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String id = s.toString();
                if (IdcardUtil.isValidCard(id)) {
                    // Hutool reports 1 for male, so any other value shows 女.
                    tvSex.setText(IdcardUtil.getGenderByIdCard(id) == 1 ? "男" : "女");
                    tvAge.setText(IdcardUtil.getAgeByIdCard(id) + "");
                } else {
                    // Only the age is cleared; the sex label keeps its last value, whether it was
                    // derived or chosen by hand.
                    tvAge.setText("");
                }
            }
        });
        // The health record is complete before this screen opens, so the user's own data is known.
        etName.setText(UserInfo.name);
        // The watcher is added before this call, so a stored valid ID fills sex and age at once.
        etId.setText(UserInfo.idCard);
        tvPhone.setText(UserInfo.phone);
    }

    @OnClick({R.id.iv_main, R.id.ll_sex, R.id.ll_location, R.id.tv_apply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_main:
                // Crops to a rectangle and writes an 800 by 800 image; 202 is the request code
                // that onActivityResult checks.
                ImagePicker.getInstance().setStyle(CropImageView.Style.RECTANGLE);
                ImagePicker.getInstance().setOutPutX(800);
                ImagePicker.getInstance().setOutPutY(800);
                startActivityForResult(new Intent(this, ImageGridActivity.class), 202);
                break;
            case R.id.ll_sex:
                // The chosen text is written as-is, and apply later sends whatever the label
                // holds.
                BottomMenu.show(this, Arrays.asList("男", "女"), (text, index) -> tvSex.setText(text))
                        .show();
                break;
            case R.id.ll_location:
                // The keyboard is hidden before the picker opens over the form.
                CommonUtil.hideSoftInput(this, view);
                showPickerView();
                break;
            case R.id.tv_apply:
                apply();
                break;
        }
    }

    /**
     * Sends the form once its checks pass, in this order: a non-blank name, a valid ID card, a
     * picked area, a picked photo. The first failure toasts and returns. Sex and age are read from
     * their labels as they stand.
     */
    private void apply() {
        String name = etName.getText().toString().trim();
        if (StrUtil.isBlank(name)) {
            ToastUtils.toast(getString(R.string.name_null));
            return;
        }
        String idCard = etId.getText().toString().trim();
        if (!IdcardUtil.isValidCard(idCard)) {
            ToastUtils.toast(getString(R.string.apply_form_id_error));
            return;
        }
        if (TextUtils.isEmpty(province)) {
            ToastUtils.toast(getString(R.string.apply_form_location_null));
            return;
        }
        if (TextUtils.isEmpty(photoPath)) {
            ToastUtils.toast(getString(R.string.apply_form_photo_null));
            return;
        }
        // Shown before the request; each callback dismisses it before doing anything else.
        showProDialog(this);
        HttpEngine.examApply(name, idCard, tvSex.getText().toString(), tvAge.getText().toString(),
                province, city, area, photoPath, new CommonObserver() {
                    @Override
                    public void onSuccess(BaseResult result, Disposable disposable) {
                        disMissProDialog();
                        startActivity(new Intent(ApplyActivity.this, ApplySuccessActivity.class));
                        // Finishing here means Back from the success screen does not return to the
                        // filled form.
                        finish();
                    }

                    @Override
                    public void onFail(BaseResult result, Disposable disposable) {
                        disMissProDialog();
                        ToastUtils.toast(result.errMsg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker answers with its own result code; only the first picked image is used.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == 202) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null && images.size() > 0) {
                Uri uri = images.get(0).uri;
                // This path is what apply sends. The preview is loaded from the uri itself, with a
                // corner radius of 5.
                photoPath = UriTool.getFilePathByUri(this, uri);
                ImageLoadUtils.loadRoundImage(this, uri, ivMain, 5);
            }
        }
        // Called for every request code, whether or not it matched.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads assets/province.json into the three picker lists, as HealthyRecordActivity does.
     */
    private void initJsonData() {
        String json = new GetJsonDataUtil().getJson(this, "province.json");
        ArrayList<JsonBean> provinces = new Gson().fromJson(json, new TypeToken<ArrayList<JsonBean>>() {
        }.getType());
        // If parsing yields null, the lists stay empty and the picker has nothing to show.
        if (provinces == null) return;
        options1Items = provinces;
        for (int i = 0; i < provinces.size(); i++) {
            ArrayList<String> cities = new ArrayList<>();
            ArrayList<ArrayList<String>> areas = new ArrayList<>();
            for (int c = 0; c < provinces.get(i).getCityList().size(); c++) {
                cities.add(provinces.get(i).getCityList().get(c).getName());
                ArrayList<String> cityAreas = new ArrayList<>();
                // A city with no area list gets an empty one, so options3Items stays index-aligned
                // with the cities.
                if (provinces.get(i).getCityList().get(c).getArea() != null) {
                    cityAreas.addAll(provinces.get(i).getCityList().get(c).getArea());
                }
                areas.add(cityAreas);
            }
            options2Items.add(cities);
            options3Items.add(areas);
        }
    }

    private void showPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, (options1, options2, options3, v) -> {
            province = options1Items.get(options1).getPickerViewText();
            city = options2Items.get(options1).get(options2);
            // options3 is negative when the chosen city has no areas, which gives an empty area;
            // for example, province P and city C then show as "P-C-".
            area = options3 >= 0 ? options3Items.get(options1).get(options2).get(options3) : "";
            tvLocation.setText(province + "-" + city + "-" + area);
        }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setOutSideCancelable(true)
                .setSubmitColor(getResources().getColor(R.color.black))
                .setCancelColor(getResources().getColor(R.color.black))
                .build();
        // A new picker is built on each tap, over the same three lists.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }
}
