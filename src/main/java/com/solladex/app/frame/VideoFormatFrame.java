/*
 * Hosts a VideoFormatPage in the same way as the other tool frames: extras first, then
 * initBaseView, then setContentView. It also passes the activity's pause and back events to the
 * Jzvd player.
 */
package com.solladex.app.frame;

import android.os.Bundle;

import cn.jzvd.Jzvd;

import com.solladex.ui.base.HiToolbarFrame;

/**
 * 视频格式转换
 */
public class VideoFormatFrame extends HiToolbarFrame {

    VideoFormatPage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new VideoFormatPage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen releases every Jzvd video.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When Jzvd reports that it handled back, the activity stays open; otherwise it closes as
        // usual.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "视频格式转换";
    }
}
