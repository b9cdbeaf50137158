/*
 * Builds a VideoCutSizePage with this activity, passes it the intent's extras, lets initBaseView
 * build it, and sets it as the content under "视频剪裁大小".
 */
package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

/**
 * 视频剪裁大小
 */
public class VideoCutSizeFrame extends HiToolbarFrame {

    VideoCutSizePage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new VideoCutSizePage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "视频剪裁大小";
    }
}
