/*
 * Shows and saves a user's health record: on start it reads a bundled province.json into
 * three-level province, city and area lists, then asks the server for the stored record and fills
 * the form. Height and weight watchers keep the BMI label current. The ID-number key listener and
 * the name filter limit what can be typed. Two multi-choice dialogs turn ticked history items into
 * comma-joined text. The save click checks the fields in turn and only then posts every field,
 * plus the province, city and area held in fields, to the server; success marks the health info
 * ready and closes the screen. initView attaches the watchers before the server record is written
 * into the views.
 */
package com.drarivik.rescueapp.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;

import com.google.gson.Gson;
import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity;
import com.drarivik.rescueapp.bean.HealthInfoModel;
import com.drarivik.rescueapp.net.BaseResult;
import com.drarivik.rescueapp.net.CommonObserver;
import com.drarivik.rescueapp.net.HttpEngine;
import com.drarivik.rescueapp.rescue.bean.UserInfo;
import com.drarivik.rescueapp.utils.CommonUtil;
import com.drarivik.rescueapp.utils.LogUtil;
import com.drarivik.rescueapp.utils.RegexUtils;
import com.drarivik.rescueapp.utils.ToastUtils;
import com.drarivik.rescueapp.widget.pickerview.lib.OptionsPickerView;
import com.drarivik.rescueapp.widget.pickerview.model.JsonBean;
import com.drarivik.rescueapp.widget.pickerview.utils.GetJsonDataUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

/*
 * 健康档案
 */
public class HealthyRecordActivity extends BaseToolBarActivity {

    /**
     * The name filter tests this text with String.contains on each typed chunk, so a chunk made of
     * one listed character, or of a run of them in this order, is refused.
     */
    public static final String CHINESE_RADICAL_DIGISTS = "[\u72ad\u51f5\u5ddb\u5196\u6c35\u5ef4\u7e9f\u8ba0\u793b\u4ebb\u9485\u5b80\u4ea0\u5fc4\u8fb6\u5f0b\u9963\u5202\u961d\u51ab\u5369\u7592\u8279\u758b\u8c78\u5182\u5338\u624c\u4e2c\u5c6e\u8864\u52f9\u5f73\u5f61]";

    /**
     * Filled by the generated HealthyRecordActivity_ViewBinding when initView calls
     * ButterKnife.bind, so none of these views may be used before that call.
     */
    @BindView(R.id.et_username)
    AppCompatEditText etUserName;
    @BindView(R.id.et_id_num)
    AppCompatEditText etIdCard;
    @BindView(R.id.et_height)
    AppCompatEditText etHeight;
    @BindView(R.id.et_weight)
    AppCompatEditText etWeight;
    @BindView(R.id.tv_bmi)
    AppCompatTextView tvBmi;
    @BindView(R.id.et_name)
    AppCompatEditText etName;
    @BindView(R.id.et_phone)
    AppCompatEditText etPhone;
    @BindView(R.id.tv_previous)
    AppCompatTextView tvPrevious;
    @BindView(R.id.tv_family)
    AppCompatTextView tvFamily;
    @BindView(R.id.tv_address)
    AppCompatTextView tvAddress;
    @BindView(R.id.et_address_detail)
    AppCompatEditText etAddressDetail;
    @BindView(R.id.tv_save)
    AppCompatTextView tvSave;

    /**
     * Address parts sent on save. They are set from the server record in getData or from the
     * picker, and are still null if neither has happened.
     */
    private String province, city, area;
    /**
     * Checked state of the two history dialogs, keyed by option index. Each is null until its
     * dialog first opens and is set back to null by that dialog's cancel button.
     */
    private SparseBooleanArray sparseBooleanArrayPrevious, sparseBooleanArrayFamily;

    /**
     * Set at the end of initJsonData; the address click opens the picker only when it is true.
     */
    private boolean isLoaded = false;
    /**
     * The three picker levels are indexed in step: options2Items.get(p) lists the cities of
     * province p, and options3Items.get(p).get(c) lists the areas of city c. All three are filled
     * once by initJsonData.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.healthy_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Must run before any bound view is touched; it attaches the generated binding, which
        // assigns the fields and the click listeners that call onViewClicked.
        ButterKnife.bind(this);

        setTitle(getString(R.string.healthy_record));
        initProDialog(this);
        // Reads and parses the bundled province list on the main thread before the server request
        // starts.
        initJsonData();

        // Limits the emergency contact name to Chinese characters plus 。 and ，, at most 15
        // characters.
        setEditTextInhibitInputSpeChat(etName);

        // Only digits and x or X can be typed; other keys are ignored. TYPE_CLASS_PHONE asks the
        // system for a phone-style keypad.
        etIdCard.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return new char[]{
                        '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'x', 'X'
                };
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        });

        // Each edit of height or weight, including the setText calls in getData, recomputes the
        // BMI label.
        etHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkBMI();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkBMI();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Started after the watchers are attached, so filling height and weight from the server
        // runs checkBMI before the stored BMI is written.
        getData();
    }

//只允许输入中文（含。，），屏蔽偏旁部首，最多15个字符

    public void setEditTextInhibitInputSpeChat(EditText editText) {
        // Returning "" drops the whole typed or pasted chunk, and returning null keeps it as
        // typed; a chunk is never trimmed to its valid part. Example: pasting 张a drops both
        // characters because of the a.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Deletions arrive with an empty source; returning "" lets them go through
                // unchanged.
                if (TextUtils.isEmpty(source)) {
                    return "";
                }
                for (int i = start; i < end; i++) {
                    // Checks character i. A chunk with any character outside U+4E00–U+9FA5 other
                    // than 。 or ， is dropped whole.
                    if (stringFilterChinese(source.subSequence(i, i + 1))
                            && source.charAt(i) != '。' && source.charAt(i) != '，') {
                        return "";
                    }
                    if (CHINESE_RADICAL_DIGISTS.contains(source)) {
                        return "";
                    }
                }
                return null;
            }
        };

        // The custom filter runs first, then LengthFilter caps the text at 15 characters, cutting
        // a long accepted chunk to fit.
        editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(15)});
    }

    /**
     * Returns true as soon as any character outside the range is found. Empty text gives false,
     * since find() has nothing to match.
     */
    public boolean stringFilterChinese(CharSequence source) {
        Pattern p = Pattern.compile("[^\u4E00-\u9FA5]");
        Matcher m = p.matcher(source);
        if (m.find() == true) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Height is typed in cm and converted to metres. For example, 170 cm and 65 kg give 65 / (1.7
     * × 1.7) ≈ 22.49, shown as 22. If either field is empty or not a number, such as ".", the
     * result is "0".
     */
    private void checkBMI() {
        String weightStr = etWeight.getText().toString();
        String heightStr = etHeight.getText().toString();
        if (!TextUtils.isEmpty(weightStr) && !TextUtils.isEmpty(heightStr)) {
            try {
                double height = Double.parseDouble(heightStr) / 100;
                double weight = Double.parseDouble(weightStr);
                double bmi = weight / (height * height);
                tvBmi.setText(Math.round(bmi) + "");
            } catch (NumberFormatException e) {
                tvBmi.setText("0");
            }
        } else {
            tvBmi.setText("0");
        }
    }

    private void getData() {
        // Shown here and closed in both callbacks.
        showProDialog(HealthyRecordActivity.this);
        HttpEngine.getUserHealthInfo(new CommonObserver() {
            @Override
            public void onSuccess(BaseResult result, Disposable disposable) {
                disMissProDialog();
                // The payload is turned back into text and mapped onto HealthInfoModel with the
                // app's shared Gson setup.
                HealthInfoModel model = CommonUtil.createGson().
                        fromJson(result.data.toString(), HealthInfoModel.class);

                // The user name comes from the static UserInfo, not from the server record.
                etUserName.setText(UserInfo.name);
                etIdCard.setText(model.idCard);
                // A stored 0 means not entered and leaves the field empty. Height is rounded to a
                // whole number and weight is shown as stored. Each setText here fires checkBMI.
                etHeight.setText(model.height == 0 ? "" : Math.round(model.height) + "");
                etWeight.setText(model.weight == 0 ? "" : model.weight + "");
                // Written after height and weight, so this server value replaces what checkBMI
                // computed from them.
                tvBmi.setText(model.bmi == 0 ? "0" : Math.round(model.bmi) + "");
                etName.setText(model.linkName);
                etPhone.setText(model.linkPhone);
                tvPrevious.setText(model.medicalHistory);
                tvFamily.setText(model.familyHistory);

                // Kept so a save without touching the picker resends the stored address parts.
                province = model.province;
                city = model.city;
                area = model.area;

                // A part the record does not have yet is shown as empty, not as "null".
                tvAddress.setText(StrUtil.nullToEmpty(province) + StrUtil.nullToEmpty(city)
                        + StrUtil.nullToEmpty(area));
                etAddressDetail.setText(model.address);

            }

            @Override
            public void onFail(BaseResult result, Disposable disposable) {
                // A failed load only logs; the form stays as it was and can still be filled and
                // saved.
                disMissProDialog();
                LogUtil.d(result.errMsg);
            }
        });
    }

    @OnClick({R.id.ll_address, R.id.tv_previous, R.id.tv_save, R.id.tv_family})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_address://选择省市区
                // Before the province list is ready the tap does nothing.
                if (isLoaded) {
                    ShowPickerView();
                    CommonUtil.hideSoftInput(HealthyRecordActivity.this, view);
                }
                break;
            case R.id.tv_previous:
                showPreviousDialog();
                break;
            case R.id.tv_family:
                showFamilyDialog();
                break;
            case R.id.tv_save:
                // Checks run in order and stop at the first failure with a toast. The progress
                // dialog is shown only after all of them pass, so no early return leaves it open.
                String name = etUserName.getText().toString();
                String idCard = etIdCard.getText().toString();
                // The user name is checked for blank but sent untrimmed, while the contact name
                // below is trimmed before both the check and the send.
                if(StrUtil.isBlank(name)){
                    ToastUtils.toast(getString(R.string.name_null));
                    return;
                }
                // hutool's IdcardUtil validates the ID number, so a value that passed the key
                // listener can still fail here.
                if (!IdcardUtil.isValidCard(idCard)) {
                    ToastUtils.toast("请输入有效的身份证号码");
                    return;
                }

                String linkName = etName.getText().toString().trim();
                if (TextUtils.isEmpty(linkName)) {
                    ToastUtils.toast("请输入紧急联系人");
                    return;
                }

                String linkPhone = etPhone.getText().toString();
                if (!RegexUtils.isCellPhone(linkPhone)) {
                    ToastUtils.toast(getString(R.string.phone_error));
                    return;
                }


                showProDialog(HealthyRecordActivity.this);
                // Empty height, weight or BMI is sent as "0", matching getData, which reads 0 back
                // as an empty field.
                String height = etHeight.getText().toString();
                if (StrUtil.isBlank(height)) height = "0";
                String weight = etWeight.getText().toString();
                if (StrUtil.isBlank(weight)) weight = "0";
                String bmi = tvBmi.getText().toString();
                if (StrUtil.isBlank(bmi)) bmi = "0";
                // Histories are sent as the comma-joined text from the dialogs. Province, city and
                // area may be null if no address was loaded or picked.
                HttpEngine.updateUserHealthInfo(name, idCard, height, weight, bmi,
                        linkName, linkPhone, tvPrevious.getText().toString(),
                        tvFamily.getText().toString(), etAddressDetail.getText().toString(),
                        province, city, area, new CommonObserver() {
                            @Override
                            public void onSuccess(BaseResult result, Disposable disposable) {
                                disMissProDialog();

                                ToastUtils.toast("操作成功");
                                // Stored in the static UserInfo so it outlasts this activity,
                                // which finish then closes.
                                UserInfo.healthInfoReady = true;
                                finish();
                            }

                            @Override
                            public void onFail(BaseResult result, Disposable disposable) {
                                // On failure the screen stays open with the entered values for
                                // another try.
                                disMissProDialog();
                                ToastUtils.toast(result.errMsg);
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Reads a JSON array of province objects into JsonBean entries with Gson. On any error, such
     * as a non-object element whose optJSONObject is null, it logs, clears isLoaded and returns
     * the entries parsed so far; text that is not a JSON array gives an empty list.
     */
    public ArrayList<JsonBean> parseData(String result) {
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            isLoaded = false;
        }
        return detail;
    }

    /**
     * Fills the three picker lists from province.json. Example: one province with cities c0 (areas
     * a, b) and c1 (no area list) gives options1Items of size 1, options2Items [[c0, c1]] and
     * options3Items [[[a, b], []]].
     */
    private void initJsonData() {

        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");
        ArrayList<JsonBean> jsonBean = parseData(JsonData);


        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> CityList = new ArrayList<>();
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                if (!TextUtils.isEmpty(CityName)) {
                    CityList.add(CityName);
                }

                ArrayList<String> City_AreaList = new ArrayList<>();

                // A city with a null or empty area list still gets an empty inner list, so its
                // slot in options3Items exists.
                if (jsonBean.get(i).getCityList().get(c).getArea() != null
                        && jsonBean.get(i).getCityList().get(c).getArea().size() != 0) {

                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {

                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);
                        if (!TextUtils.isEmpty(AreaName)) {
                            City_AreaList.add(AreaName);
                        }
                    }
                }
                Province_AreaList.add(City_AreaList);
            }
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
        }
        isLoaded = true;
    }


    /**
     * Builds a new picker on each call over the lists from initJsonData. Its callback gets the
     * chosen index on each level and rewrites province, city and area, the values later sent on
     * save.
     */
    private void ShowPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            province = options1Items.get(options1).getPickerViewText();
            city = options2Items.get(options1).get(option2);
            // A negative third index means no area level was chosen, so area becomes "" rather
            // than null.
            if (options3 >= 0) {
                area = options3Items.get(options1).get(option2).get(options3);
            } else {
                area = "";
            }
            // The label is the plain concatenation of the three parts, built the same way as in
            // getData.
            tvAddress.setText(province + city + area);
        }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .setOutSideCancelable(true)
                .setSubmitColor(getResources().getColor(R.color.black))
                .setCancelColor(getResources().getColor(R.color.black))
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Opens a multi-choice dialog of six conditions and writes the ticked ones to tvPrevious. The
     * current label is split on ASCII commas to pre-tick boxes. Parts that match no option exactly
     * are ignored and vanish when OK is pressed.
     */
    private void showPreviousDialog() {
        String str = tvPrevious.getText().toString();
        String[] arrStatus = new String[]{};
        if (!TextUtils.isEmpty(str)) {
            if (str.contains(",")) {
                arrStatus = str.split(",");
            } else {
                arrStatus = new String[]{str};
            }
        }

        final String[] appHealth = new String[]{
                "高血压", "糖尿病", "冠心病", "慢阻肺", "恶性肿瘤", "脑卒中"
        };

        // Built from the text on the first open and after a cancel. Later opens reuse the array and
        // ignore the text. If opened before getData fills tvPrevious, no box starts ticked.
        if (sparseBooleanArrayPrevious == null) {
            sparseBooleanArrayPrevious = new SparseBooleanArray(appHealth.length);
            for (int i = 0; i < appHealth.length; i++) {
                sparseBooleanArrayPrevious.put(i, false);
                if (arrStatus.length > 0) {
                    for (String s : arrStatus) {
                        if (s.equals(appHealth[i])) {
                            sparseBooleanArrayPrevious.put(i, true);
                        }
                    }
                }
            }

        }

//转换boolean数组
        boolean[] select = new boolean[appHealth.length];
        // Keys were put in as 0 to 5 in order, so keyAt(i) equals i here and every slot is filled.
        for (int i = 0; i < select.length; i++) {
            int key = sparseBooleanArrayPrevious.keyAt(i);
            select[key] = sparseBooleanArrayPrevious.valueAt(i);
        }

        AlertDialog.Builder multiChoiceDialog =
                new AlertDialog.Builder(HealthyRecordActivity.this);
        multiChoiceDialog.setTitle(R.string.select);
        multiChoiceDialog.setMultiChoiceItems(appHealth, select,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Toggles change only the array; the label changes on OK.
                        sparseBooleanArrayPrevious.put(which, isChecked);
                    }
                });
        multiChoiceDialog.setPositiveButton(R.string.pickerview_submit,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Iterates in key order, so the text follows the option list, not the
                        // order of taps. Example: ticking 糖尿病 then 高血压 gives "高血压,糖尿病" once the
                        // trailing comma is cut. With nothing ticked, the label is emptied.
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < sparseBooleanArrayPrevious.size(); i++) {
                            if (sparseBooleanArrayPrevious.valueAt(i)) {
                                sb.append(appHealth[sparseBooleanArrayPrevious.keyAt(i)]).append(",");
                            }
                        }
                        String res = sb.toString();
                        if (!TextUtils.isEmpty(res)) {
                            res = res.substring(0,res.length()-1);
                            tvPrevious.setText(res);
                        } else {
                            tvPrevious.setText("");
                        }
                    }
                });
        // Cancel leaves the text unchanged and drops the toggles, so the next open starts from it.
        multiChoiceDialog.setNegativeButton(R.string.pickerview_cancel,
                (dialog, which) -> sparseBooleanArrayPrevious = null);
        // Dismissing by back or a tap outside runs neither button. The toggles stay in the array
        // and show on the next open, while the label is unchanged.
        multiChoiceDialog.show();
    }

    /**
     * Same flow as showPreviousDialog, with a seven-item list for family history and tvFamily as
     * the label. Here select is filled by position, which matches the keys 0 to 6 put in when the
     * array is built.
     */
    private void showFamilyDialog() {
        String str = tvFamily.getText().toString();
        String[] arrStatus = new String[]{};
        if (!TextUtils.isEmpty(str)) {
            if (str.contains(",")) {
                arrStatus = str.split(",");
            } else {
                arrStatus = new String[]{str};
            }
        }
        final String[] appHealth = new String[]{
                "高血压", "糖尿病", "冠心病", "慢阻肺", "恶性肿瘤", "严重精神障碍", "肺结核"
        };
        if (sparseBooleanArrayFamily == null) {
            sparseBooleanArrayFamily = new SparseBooleanArray(appHealth.length);
            for (int i = 0; i < appHealth.length; i++) {
                sparseBooleanArrayFamily.put(i, false);
                if (arrStatus.length > 0) {
                    for (String s : arrStatus) {
                        if (s.equals(appHealth[i])) {
                            sparseBooleanArrayFamily.put(i, true);
                        }
                    }
                }
            }
        }

//转换boolean数组
        boolean[] select = new boolean[appHealth.length];
        for (int i = 0; i < select.length; i++) {
            select[i] = sparseBooleanArrayFamily.valueAt(i);
        }
        AlertDialog.Builder multiChoiceDialog =
                new AlertDialog.Builder(HealthyRecordActivity.this);
        multiChoiceDialog.setTitle(R.string.select_fa);
        multiChoiceDialog.setMultiChoiceItems(appHealth, select,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        sparseBooleanArrayFamily.put(which, isChecked);
                    }
                });
        multiChoiceDialog.setPositiveButton(R.string.pickerview_submit,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StringBuilder sb = new StringBuilder();
                        // Same key-order join as the previous-history dialog, so the label lists
                        // the options in list order, comma-separated.
                        for (int i = 0; i < sparseBooleanArrayFamily.size(); i++) {
                            if (sparseBooleanArrayFamily.valueAt(i)) {
                                sb.append(appHealth[sparseBooleanArrayFamily.keyAt(i)]).append(",");
                            }
                        }
                        String res = sb.toString();
                        if (!TextUtils.isEmpty(res)) {
                            res = res.substring(0,res.length()-1);
                            tvFamily.setText(res);
                        } else {
                            tvFamily.setText("");
                        }
                    }
                });
        // Cancel drops the family toggles so the next open re-reads tvFamily.
        multiChoiceDialog.setNegativeButton(R.string.pickerview_cancel,
                (dialog, which) -> sparseBooleanArrayFamily = null)
                .show()
        .show();
    }
}
