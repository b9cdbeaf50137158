/*
 * Builds a VideoMP4Page with this activity, passes it the intent's extras, lets initBaseView build
 * it, and sets it as the content titled "视频消音".
 */
package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

/**
 * 视频消音
 */
public class VideoMP4Frame extends HiToolbarFrame {

    VideoMP4Page mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new VideoMP4Page(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "视频消音";
    }
}
