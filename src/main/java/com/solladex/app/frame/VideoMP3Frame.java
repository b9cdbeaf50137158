/*
 * Creates a VideoMP3Page on this activity, hands it the launching intent's extras before
 * initBaseView, and shows it as the content under the "视频转音频" title.
 */
package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

/**
 * 视频转音频
 */
public class VideoMP3Frame extends HiToolbarFrame {

    VideoMP3Page mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new VideoMP3Page(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "视频转音频";
    }
}
