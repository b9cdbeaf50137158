/*
 * Base page for lists: its content view is a RecyclerView inside a SwipeRefreshLayout, and the
 * subclass supplies the adapter through initAdapter. A pull to refresh runs the same loadingTask
 * as the first load in initBaseView.
 */
package com.solladex.ui.custom.recycler;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solladex.ui.base.HiLoadablePage;
import com.solladex.ui.custom.recycler.base.BaseQuickAdapter;
import com.solladex.ui.custom.recycler.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A page showing mList through baseAdapter in a vertical list; pulling down runs loadingTask.
 */
public abstract class ARecyclerViewPage<T> extends HiLoadablePage {

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected List<T> mList = new ArrayList<>();
    protected BaseQuickAdapter<T, BaseViewHolder> baseAdapter;

    public ARecyclerViewPage(Activity activity) {
        super(activity);
    }

    /**
     * Sets baseAdapter; called while the content view is built, before any load task.
     */
    public abstract void initAdapter();

    @Override
    protected View createContentView() {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Must run before setAdapter, since baseAdapter is read on the next line.
        initAdapter();
        recyclerView.setAdapter(baseAdapter);
        mSwipeRefreshLayout = new SwipeRefreshLayout(getContext());
        mSwipeRefreshLayout.addView(recyclerView);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner keeps turning until the subclass calls setRefreshing(false) on
                // mSwipeRefreshLayout; nothing here stops it.
                loadingTask();
            }
        });
        // The refresh layout, not the list, is what initBaseView places in its column.
        return mSwipeRefreshLayout;
    }
}
