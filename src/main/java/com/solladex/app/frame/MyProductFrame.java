/*
 * Activity that hosts MyProductPage under a fixed title: onCreate builds the page, hands it the
 * intent extras, runs initBaseView and only then sets the page as content.
 */
package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

/**
 * 我的音频作品
 */
public class MyProductFrame extends HiToolbarFrame {

    MyProductPage mPage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new MyProductPage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "我的音频作品";
    }
}
