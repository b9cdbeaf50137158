/*
 * Creates a VideoMirrorPage here, gives it the launching intent's extras before initBaseView runs,
 * and shows it as the content under the "视频镜像" title.
 */
package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

/**
 * 视频镜像
 */
public class VideoMirrorFrame extends HiToolbarFrame {

    VideoMirrorPage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new VideoMirrorPage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "视频镜像";
    }
}
