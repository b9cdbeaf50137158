/*
 * Activity that hosts a PhotoDelogoPage: it creates the page with the intent's extras, builds and
 * installs it, and sets the toolbar title. Every activity result is passed to the page after the
 * superclass has handled it.
 */
package com.solladex.app.frame;

import android.content.Intent;
import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

public class PhotoDelogoFrame extends HiToolbarFrame {

    PhotoDelogoPage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new PhotoDelogoPage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPage.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected String getActionBarCenterTitle() {
        return "图片去水印";
    }
}
