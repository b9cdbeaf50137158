/*
 * Builds the page with this activity, gives it the extras before initBaseView, shows it under
 * "视频加水印", and passes activity results on to it.
 */
package com.solladex.app.frame;

import android.content.Intent;
import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

/**
 * Toolbar screen that hosts a VideoAddLogoPage and hands it the launching intent's extras.
 */
public class VideoAddLogoFrame extends HiToolbarFrame {

    VideoAddLogoPage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new VideoAddLogoPage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "视频加水印";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result started by the page's chooseLogo arrives at this activity and reaches
        // the page through this call; the page itself drops other request codes and cancelled
        // picks.
        mPage.onActivityResult(requestCode, resultCode, data);
    }
}
