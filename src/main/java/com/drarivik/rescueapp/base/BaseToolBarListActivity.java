/*
 * Sets up a toolbar screen with a single list. After the toolbar is bound, it finds rv_list and
 * gives it a vertical linear layout and an adapter whose rows come from the subclass's
 * getViewHolder. hasMultiType is asked each time a row is created or typed, while isLoadMore is
 * asked only once, during set-up. Pull-to-refresh goes to onRefresh, and both reaching and tapping
 * the load-more footer go to onMoreShow; both hooks default to doing nothing. Loading data through
 * getData is left to the subclass.
 */
package com.drarivik.rescueapp.base;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.drarivik.rescueapp.R;

/**
 * Toolbar screen with one list (@id/rv_list of base_list_layout). Rows come from getViewHolder;
 * with isLoadMore, a footer at the end of the data calls onMoreShow; pulling down calls onRefresh.
 * The subclass loads its data through getData.
 */
public abstract class BaseToolBarListActivity<T> extends BaseToolBarActivity {
    protected EasyRecyclerView rvList;
    private RecyclerArrayAdapter<T> adapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The superclass ends by calling the no-argument initView, so a subclass's initView() runs
        // before rvList and the adapter exist, and getAdapter returns null there.
        super.initView(savedInstanceState);
        rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerArrayAdapter<T>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // With a single row type, viewType is ignored and the one-argument getViewHolder
                // builds every row; with several types, the viewType from getType is passed
                // through.
                return hasMultiType() ? getViewHolder(parent, viewType) : getViewHolder(parent);
            }

            @Override
            public int getViewType(int position) {
                // Without multiple types every row is type 0, and getType is never called.
                return hasMultiType() ? getType(position) : 0;
            }
        };
        // Read once here, so changing what isLoadMore returns later has no effect.
        if (isLoadMore()) {
            // A plain ProgressBar serves as the footer view.
            adapter.setMore(new ProgressBar(this), new RecyclerArrayAdapter.OnMoreListener() {
                @Override
                public void onMoreShow() {
                    BaseToolBarListActivity.this.onMoreShow();
                }

                @Override
                public void onMoreClick() {
                    // Tapping the footer triggers the same load as scrolling it into view.
                    BaseToolBarListActivity.this.onMoreShow();
                }
            });
        }
        rvList.setAdapter(adapter);
        // onRefresh is dispatched on the runtime class, so a subclass override applies.
        rvList.setRefreshListener(this::onRefresh);
    }

    protected abstract BaseViewHolder<T> getViewHolder(ViewGroup parent, int type);

    protected abstract int getType(int location);

    public boolean hasMultiType() {
        return false;
    }

    public boolean isLoadMore() {
        return false;
    }

    protected abstract BaseViewHolder<T> getViewHolder(ViewGroup parent);

    protected abstract void getData();

    public void onRefresh() {
    }

    public void onMoreShow() {
    }

    public RecyclerArrayAdapter<T> getAdapter() {
        return adapter;
    }
}
