/*
 * Activity that hosts a PhotoRepairPage titled "图片修复". The page receives the intent extras as its
 * bundle and builds its base view before it is set as the content view.
 */
package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

public class PhotoRepairFrame extends HiToolbarFrame {
    PhotoRepairPage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new PhotoRepairPage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "图片修复";
    }

}
