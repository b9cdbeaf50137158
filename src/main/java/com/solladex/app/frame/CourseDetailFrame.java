/*
 * Toolbar screen titled 教程 that hosts a CourseDetailPage. It hands the page the intent extras
 * before building its views, then uses the page as the whole content view.
 */
package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

/**
 * 教程详情--Frame
 */
public class CourseDetailFrame extends HiToolbarFrame {

    CourseDetailPage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new CourseDetailPage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "教程";
    }

}
