/*
 * Shows the find page and routes its exam apply and query entries. A click on either entry first
 * turns away users whose UserInfo.type is the rescue type with a toast. Otherwise it shows a
 * progress dialog and calls HttpEngine.getExamApplyInfo, and on success the shared UserInfo fields
 * healthInfoReady and examApplyInfo decide which screen or message comes next. The apply path also
 * needs a complete health record and offers a dialog into HealthyRecordActivity when it is
 * missing, while the training entry only shows a notice.
 */
package com.drarivik.rescueapp.page;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.activity.ApplyActivity;
import com.drarivik.rescueapp.activity.ApplyDetailActivity;
import com.drarivik.rescueapp.activity.HealthyRecordActivity;
import com.drarivik.rescueapp.base.BaseFragment;
import com.drarivik.rescueapp.net.BaseResult;
import com.drarivik.rescueapp.net.CommonObserver;
import com.drarivik.rescueapp.net.HttpEngine;
import com.drarivik.rescueapp.rescue.bean.UserInfo;
import com.drarivik.rescueapp.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

/**
 * @Description: 发现界面Fragment
 */
public class FindPage extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The false flag leaves attaching to the container to the fragment manager, and
        // ButterKnife.bind must then run on this inflated view so the @OnClick handler reaches the
        // three entries before the view is returned.
        View view = inflater.inflate(R.layout.find_page2, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 申报信息
     *
     * @param apply 是否是申报 true:申报 false:查询
     */
    private void getStatus(boolean apply) {
        //2: 持证救护员
        if (UserInfo.type == UserInfo.USER_TYPE_RESCUE) {
            // Returning here means no request is sent and no progress dialog appears for a rescue
            // user, on both the apply and the query path.
            ToastUtils.toast("您已经是持证救护员");
            return;
        }
        // The dialog shown here is dismissed first thing in both onSuccess and onFail, so it
        // closes whatever the outcome.
        showProDialog(getActivity());
        HttpEngine.getExamApplyInfo(new CommonObserver() {
            @Override
            public void onSuccess(BaseResult result, Disposable disposable) {
                disMissProDialog();
                // The page may have been left while the request ran; then nothing is shown.
                if (getActivity() == null) {
                    return;
                }
                // apply is captured from the click: true came from the apply entry, false from the
                // query entry.
                if (apply) {
                    //申报 先判断是否已填写完整个人信息
                    if (!UserInfo.healthInfoReady) {
                        showHealthInfoNoReadyDialog();
                    } else {
                        // No record, or a record with state 0, opens the form, as the query below
                        // reads them. Any other record counts as already applied.
                        if (UserInfo.examApplyInfo == null || UserInfo.examApplyInfo.state == 0) {
                            startActivity(new Intent(getActivity(), ApplyActivity.class));
                        } else {
                            ToastUtils.toast("您已报名，无需重复提交");
                        }
                    }
                } else {
                    //查询
                    if (UserInfo.examApplyInfo == null || UserInfo.examApplyInfo.state == 0) {
                        Toast.makeText(getContext(), "您还未报名", Toast.LENGTH_LONG).show();
                    } else {
                        // Query mirrors apply: a record with state 1, say, opens
                        // ApplyDetailActivity, while no record or state 0 gives the not-applied
                        // toast.
                        startActivity(new Intent(getActivity(), ApplyDetailActivity.class));
                    }
                }
            }

            @Override
            public void onFail(BaseResult result, Disposable disposable) {
                disMissProDialog();
                // On failure only the error message from the result is shown and no screen opens,
                // whichever entry started the request.
                ToastUtils.toast(result.errMsg);
            }
        });
    }

    /**
     * 健康信息未完善的提示
     */
    private void showHealthInfoNoReadyDialog() {
        // Without a host activity no dialog is built; the negative button has a null listener, so
        // it only dismisses.
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.tip);
            builder.setMessage(R.string.health_info_no_ready_tip);
            builder.setPositiveButton(R.string.pickerview_submit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(getActivity(), HealthyRecordActivity.class));
                }
            }).setNegativeButton(R.string.pickerview_cancel, null).show();
        }
    }


    /**
     * 提示并跳转报名详情
     */
    private void showCheckDialog() {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.tip);
            builder.setMessage(R.string.apply_message);
            builder.setPositiveButton(R.string.pickerview_submit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(getActivity(), ApplyDetailActivity.class));
                }
            }).setNegativeButton(R.string.pickerview_cancel, null).show();
        }
    }


    @OnClick({R.id.ll_apply, R.id.ll_query, R.id.ll_train})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_apply:
                getStatus(true);
                break;
            case R.id.ll_query:
                getStatus(false);
                break;
            case R.id.ll_train:
                // The training entry sends no request and opens nothing; it only shows the
                // building string.
                ToastUtils.toast(getString(R.string.building));
                break;
        }
    }

}
