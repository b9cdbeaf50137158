/*
 * Toolbar screen titled 视频旋转 that creates a VideoTransposePage, gives it the launching intent's
 * extras, builds its views and makes the page the content view.
 */
package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

/**
 * 视频旋转
 */
public class VideoTransposeFrame extends HiToolbarFrame {

    VideoTransposePage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new VideoTransposePage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "视频旋转";
    }
}
