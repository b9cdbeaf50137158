/*
 * Creates the page on this activity, gives it the launching intent's extras before initBaseView,
 * and then shows it as the content under the "开通会员" title.
 */
package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

/**
 * Toolbar screen that hosts the VIP purchase page.
 */
public class BuyVipFrame extends HiToolbarFrame {

    BuyVipPage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new BuyVipPage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "开通会员";
    }
}
