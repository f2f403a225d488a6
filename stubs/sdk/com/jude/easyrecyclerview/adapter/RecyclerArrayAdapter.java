// Stand-in for EasyRecyclerView's RecyclerArrayAdapter (not served by any registry), written from its callers:
// a RecyclerView adapter over a list, with header views before the data and an optional "more" footer after it.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    /**
     * onMoreShow runs when the footer comes into view (once per data size until clear), onMoreClick when it is tapped.
     */
    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    private static final int TYPE_MORE = -1000;
    private static final int TYPE_HEADER = -2000;

    private final Context context;
    private final List<T> data = new ArrayList<>();
    private final List<ItemView> headers = new ArrayList<>();
    private View moreView;
    private OnMoreListener onMoreListener;
    private int moreShownAt = -1;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) {
        return 0;
    }

    public Context getContext() {
        return context;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public List<T> getAllData() {
        return new ArrayList<>(data);
    }

    public void addAll(Collection<? extends T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        // cleared data (a refresh) loads more again
        moreShownAt = -1;
        notifyDataSetChanged();
    }

    public void addHeader(ItemView header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public void removeAllHeader() {
        headers.clear();
        notifyDataSetChanged();
    }

    /**
     * The library's adapter also offers footers, a no-more view and an error view; this stub keeps
     * only the headers and this one more footer, which shows only while there is data.
     */
    public void setMore(View moreView, OnMoreListener listener) {
        this.moreView = moreView;
        this.onMoreListener = listener;
        moreView.setOnClickListener(v -> listener.onMoreClick());
        notifyDataSetChanged();
    }

    private boolean hasMore() {
        return moreView != null && !data.isEmpty();
    }

    @Override
    public int getItemCount() {
        return headers.size() + data.size() + (hasMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER - position;
        }
        position -= headers.size();
        return position < data.size() ? getViewType(position) : TYPE_MORE;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MORE) {
            return new BaseViewHolder(moreView);
        }
        if (viewType <= TYPE_HEADER) {
            return new BaseViewHolder(headers.get(TYPE_HEADER - viewType).onCreateView(parent));
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < headers.size()) {
            headers.get(position).onBindView(holder.itemView);
        } else if (position - headers.size() < data.size()) {
            holder.setData(getItem(position - headers.size()));
        } else if (moreShownAt != data.size()) {
            // Posted: the listener may change the data, which RecyclerView forbids during layout.
            moreShownAt = data.size();
            new Handler(Looper.getMainLooper()).post(() -> onMoreListener.onMoreShow());
        }
    }
}
