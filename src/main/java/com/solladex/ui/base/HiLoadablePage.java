package com.solladex.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.solladex.app.R;
import com.solladex.base.GlobalHandler;
import com.solladex.base.HiManager;

/**
 * A page: a view that a frame or fragment shows. initBaseView builds it from the content view,
 * an optional bottom view and a loading view, then starts the load task if the page has one.
 * While attached to a window it receives GlobalHandler messages.
 */
public abstract class HiLoadablePage extends FrameLayout {

    protected Activity mActivity;
    protected Bundle mBundle;
    protected View contentView;
    private ProgressBar mLoadingView;
    private ProgressDialog mLoadingDialog;

    public HiLoadablePage(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    public void initBaseView() {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        contentView = createContentView();
        column.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        View bottomView = createBottomView(getContext());
        if (bottomView != null) {
            column.addView(bottomView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLoadingView = new ProgressBar(getContext());
        mLoadingView.setVisibility(GONE);
        addView(mLoadingView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (isNeedLoadTask()) {
            loadingTask();
        }
    }

    protected abstract View createContentView();

    /**
     * A view placed under the content, or null for none.
     */
    protected View createBottomView(Context context) {
        return null;
    }

    protected abstract boolean isNeedLoadTask();

    protected abstract boolean isShowEmptyView();

    protected abstract void loadingTask();

    protected abstract void loadingMoreItemTask();

    /**
     * Results reach a page only when its frame forwards them. Public, as View's own (hidden)
     * onActivityResult is in the android-all jar compiled against.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onHandlePageMessage(Message msg) {
    }

    public void showLoadingView() {
        mLoadingView.setVisibility(VISIBLE);
    }

    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(mActivity);
            mLoadingDialog.setMessage(getResources().getString(R.string.hi_loading));
        }
        mLoadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void finish() {
        mActivity.finish();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        HiManager.getBean(GlobalHandler.class).register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        HiManager.getBean(GlobalHandler.class).unregister(this);
        super.onDetachedFromWindow();
    }
}
