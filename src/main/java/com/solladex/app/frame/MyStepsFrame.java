/*
 * Activity that hosts a MyStepsPage: it creates the page, passes it the launch intent's extras,
 * builds its views, installs it as the content view and sets the toolbar title.
 */
package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

public class MyStepsFrame extends HiToolbarFrame {

    MyStepsPage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new MyStepsPage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }


    @Override
    protected String getActionBarCenterTitle() {
        return "签到";
    }
}
