/*
 * Page that inflates frame_my_qq and opens BuyVipFrame when its R.id.my_server view is tapped. It
 * has no data to load, no empty view and no paging, so every loading hook is empty.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.solladex.app.R;
import com.solladex.app.util.ActivityUtil;
import com.solladex.ui.base.HiLoadablePage;

public class MyQQPage extends HiLoadablePage {

    public MyQQPage(Activity context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frame_my_qq, null);
        // Binding has to happen before the view is returned, so that the R.id.my_server click
        // handler is attached.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void loadingTask() {

    }


    @Override
    protected boolean isNeedLoadTask() {
        return false;
    }

    @Override
    protected boolean isShowEmptyView() {
        return false;
    }

    @Override
    protected void loadingMoreItemTask() {

    }

    // Bound to R.id.my_server by MyQQPage$$ViewBinder
    public void onViewClicked() {
        ActivityUtil.launchActivity(getContext(), BuyVipFrame.class);
    }
}
