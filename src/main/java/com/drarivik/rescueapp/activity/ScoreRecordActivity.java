/*
 * Shows the user's points history as a paged list, with a header holding the total. getData asks
 * HttpEngine for page number page with 10 items. When page is 0, the adapter is cleared and the
 * header is rebuilt from the returned total; then the items are appended and page advances.
 * Pull-to-refresh resets page to 0 before loading, load-more loads the next page, and the
 * toolbar's right button opens a dialog with the points rules.
 */
package com.drarivik.rescueapp.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.OnClick;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.base.BaseToolBarListActivity;
import com.drarivik.rescueapp.bean.ScoreInfoModel;
import com.drarivik.rescueapp.bean.ScoreListBean;
import com.drarivik.rescueapp.net.BaseObserver;
import com.drarivik.rescueapp.net.HttpEngine;

/**
 * 积分记录界面
 */
public class ScoreRecordActivity extends BaseToolBarListActivity<ScoreListBean.ContentBean> {

    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(R.string.mine_score, R.string.rule);
        getData();
    }

    /**
     * Index of the next page to request, starting at 0. It is incremented only inside onSuccess,
     * so the next request repeats the same page until one succeeds.
     */
    int page = 0;

    /**
     * Row for one record: its source, the points with a leading plus, and the creation time.
     */
    static class ViewHolder extends BaseViewHolder<ScoreListBean.ContentBean> {
        private AppCompatTextView tvType;
        private AppCompatTextView tvScore;
        private AppCompatTextView tvTime;


        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.score_record_item);
            tvType = $(R.id.tv_type);
            tvScore = $(R.id.tv_score);
            tvTime = $(R.id.tv_time);
        }

        @Override
        public void setData(ScoreListBean.ContentBean resultsBean) {
            tvType.setText(resultsBean.comeFrom);
            // A score of 5 is shown as +5; the plus is prepended whatever the value.
            tvScore.setText("+" + resultsBean.score);
            tvTime.setText(resultsBean.createTime);
        }


    }

    @OnClick(R.id.tv_right)
    public void onViewClicked() {
        showRuleDialog();
    }

    /**
     * 显示规则
     */
    private void showRuleDialog() {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle(R.string.score_rule);
        normalDialog.setMessage(R.string.score_rule_info);
        // A null listener makes the button simply dismiss the dialog.
        normalDialog.setPositiveButton(R.string.know,
                null);
        normalDialog.show();
    }

    @Override
    protected BaseViewHolder<ScoreListBean.ContentBean> getViewHolder(ViewGroup parent, int type) {
        return null;
    }

    @Override
    protected int getType(int location) {
        return 0;
    }

    @Override
    public boolean hasMultiType() {
        return false;
    }

    /**
     * Returning true turns on paging, so onMoreShow fires to fetch further pages.
     */
    @Override
    public boolean isLoadMore() {
        return true;
    }

    @Override
    protected BaseViewHolder<ScoreListBean.ContentBean> getViewHolder(ViewGroup parent) {
        return new ViewHolder(parent);
    }

    @Override
    protected void getData() {
        HttpEngine.getScoreInfo(page, 10, new BaseObserver<ScoreInfoModel>() {
            @Override
            public void onSuccess(ScoreInfoModel result) {
                if (page == 0) {
                    getAdapter().clear();
                    addHead(result.data.total);
                }
                getAdapter().addAll(result.data.content);
                page++;
            }
        });
    }

    /**
     * Removes any existing header first so repeated refreshes do not stack headers. totalScore is
     * final so the anonymous header can read it when it is bound.
     */
    private void addHead(final int totalScore){
        getAdapter().removeAllHeader();
        getAdapter().addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return getLayoutInflater().inflate(R.layout.scord_head_view, parent, false);
            }

            @Override
            public void onBindView(View view) {
                AppCompatTextView tvScore = view.findViewById(R.id.tv_score);
                // Adding "" turns the int into text. Passing the int alone would make setText
                // treat it as a string resource id.
                tvScore.setText(totalScore+"");
            }
        });
    }


    @Override
    public void onRefresh() {
        // Reset before loading so onSuccess clears the old rows and rebuilds the header.
        page = 0;
        getData();
    }

    @Override
    public void onMoreShow() {
        getData();
    }
}
