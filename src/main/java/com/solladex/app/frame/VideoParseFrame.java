/*
 * Toolbar screen that creates a VideoParsePage, gives it the launching intent's extras, builds its
 * views and shows it. Each onResume is passed on to the page.
 */
package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

/**
 * 视频解析
 */
public class VideoParseFrame extends HiToolbarFrame {

    VideoParsePage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new VideoParsePage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mPage is set in onCreate, and onCreate always runs before onResume in the activity
        // lifecycle, so it is never null here.
        mPage.onResume();
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "视频解析";
    }
}
