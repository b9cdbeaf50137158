/*
 * Creates a VideoDelogoPage here, gives it the launching intent's extras before initBaseView runs,
 * and shows it as the content titled "视频去水印".
 */
package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

/**
 * 视频去水印
 */
public class VideoDelogoFrame extends HiToolbarFrame {

    VideoDelogoPage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new VideoDelogoPage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "视频去水印";
    }
}
