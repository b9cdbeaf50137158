/*
 * Builds the page with this activity and the launching intent's extras, shows it under the "图片加水印"
 * title, and relays activity results to it.
 */
package com.solladex.app.frame;

import android.content.Intent;
import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

/**
 * Toolbar screen that hosts a PhotoAddlogoPage; the picker's result goes on to the page.
 */
public class PhotoAddlogoFrame extends HiToolbarFrame {

    PhotoAddlogoPage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new PhotoAddlogoPage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the page with its request code and no filtering, so the page has to
        // tell its own requests apart.
        mPage.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "图片加水印";
    }
}
