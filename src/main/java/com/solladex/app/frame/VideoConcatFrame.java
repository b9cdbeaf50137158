/*
 * Creates a VideoConcatPage on this activity, hands it the launching intent's extras before
 * initBaseView, and shows it as the content under the "视频合并" title.
 */
package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

/**
 * 视频合并
 */
public class VideoConcatFrame extends HiToolbarFrame {

    VideoConcatPage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new VideoConcatPage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "视频合并";
    }
}
