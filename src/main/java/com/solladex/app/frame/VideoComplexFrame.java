package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

/**
 * Toolbar screen that hosts a VideoComplexPage and hands it the launching intent's extras.
 */
public class VideoComplexFrame extends HiToolbarFrame {

    VideoComplexPage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new VideoComplexPage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "音视频合成";
    }
}
