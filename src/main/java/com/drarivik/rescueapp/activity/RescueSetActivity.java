/*
 * Lets the user set the period during which rescue calls are excluded, and saves it to the server.
 * initView fills the start and end labels from UserInfo and parses them into startMill and
 * endMill. Tapping a row sets isStart and opens a date-time picker seeded with that row's
 * millisecond value. onDateSet writes the picked time back only if start stays at or before end.
 * The update button sends the text of the two labels through HttpEngine and closes the screen on
 * success.
 */
package com.drarivik.rescueapp.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarActivity;
import com.drarivik.rescueapp.net.BaseResult;
import com.drarivik.rescueapp.net.CommonObserver;
import com.drarivik.rescueapp.net.HttpEngine;
import com.drarivik.rescueapp.rescue.bean.UserInfo;
import com.drarivik.rescueapp.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *呼救免打扰设置
 */
public class RescueSetActivity extends BaseToolBarActivity implements OnDateSetListener {

    @BindView(R.id.tv_start)
    AppCompatTextView tvStart;
    @BindView(R.id.tv_end)
    AppCompatTextView tvEnd;
    /**
     * Set just before a picker opens. Both pickers use this activity as their callback, so
     * onDateSet reads this flag to know which bound the picked time belongs to.
     */
    boolean isStart=false;
    /**
     * The endMill initializer also assigns startMill, so both begin at the moment the activity is
     * created. getData replaces each one only if its own string parses.
     */
    long startMill,endMill=startMill=System.currentTimeMillis();

    /**
     * The same pattern is used to parse the stored times and to format picked ones, so the labels
     * sent to the server always have this shape.
     */
    SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    @Override
    public int getLayoutId() {
        return R.layout.rescue_set_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(getString(R.string.rescue_set));
        initProDialog(this);
        getData();
    }

    private void getData() {
        tvStart.setText(UserInfo.excludeRescueStartTime);
        tvEnd.setText(UserInfo.excludeRescueEndTime);
        // Only ParseException is caught. Each time is parsed on its own, so one that does not parse
        // leaves only its own field unchanged.
        try {
            startMill=  simpleDateFormat.parse(UserInfo.excludeRescueStartTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            endMill=  simpleDateFormat.parse(UserInfo.excludeRescueEndTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.ll_start, R.id.ll_end, R.id.tv_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_start:
                isStart=true;
                showStartDialog();
                break;
            case R.id.ll_end:
                isStart=false;
                showEndDialog();
                break;
            case R.id.tv_update:
                updateTime();
                break;
        }
    }

    private void updateTime() {
        showProDialog(this);
        // The labels' text is sent, not startMill or endMill. Unless a pick replaced them, the
        // server gets back the strings loaded from UserInfo.
        HttpEngine.updateRescueExcludeTime(tvStart.getText().toString(),tvEnd.getText().toString(), new CommonObserver() {
            @Override
            public void onSuccess(BaseResult result, Disposable d) {
                disMissProDialog();
                ToastUtils.toast("操作成功");
                finish();
            }

            @Override
            public void onFail(BaseResult result, Disposable d) {
                disMissProDialog();
                ToastUtils.toast(result.getErrMsg());
            }
        });
    }

    private void showEndDialog() {
        // Type.ALL shows both date and time. Seeding with endMill opens the picker at the current
        // end time.
        TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                .setType(Type.ALL)
                .setCallBack(this)
                .setCurrentMillseconds(endMill)
                .setTitleStringId(getString(R.string.select_end))
                .build();
        mDialogAll.show(getSupportFragmentManager(), "MONTH_DAY_HOUR_MIN");
    }

    private void showStartDialog() {
        // Seeded with startMill, so the picker opens at the current start time.
        TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                .setType(Type.ALL)
                .setCallBack(this)
                .setCurrentMillseconds(startMill)
                .setTitleStringId(getString(R.string.select_start))
                .build();
        mDialogAll.show(getSupportFragmentManager(), "MONTH_DAY_HOUR_MIN");
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Equal times pass both checks. For example, with the end at 18:00, picking a start of
        // 19:00 shows the date_error1 toast and changes nothing, while picking 18:00 is accepted.
        if(isStart){//开始时间
            if(millseconds>endMill){
                ToastUtils.toast(getString(R.string.date_error1));
                return;
            }
            startMill=millseconds;
            tvStart.setText(simpleDateFormat.format(new Date(millseconds)));
        }else{//结束时间
            // Mirror of the start check: an end earlier than startMill is rejected, and startMill
            // itself is allowed.
            if(millseconds<startMill){
                ToastUtils.toast(getString(R.string.date_error2));
                return;
            }
            endMill=millseconds;
            tvEnd.setText(simpleDateFormat.format(new Date(millseconds)));
        }

    }
}
