/*
 * Activity that hosts a MyQQPage: it creates the page, passes it the launch intent's extras,
 * builds its views, installs it as the content view and supplies the toolbar title.
 */
package com.solladex.app.frame;

import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

public class MyQQFrame extends HiToolbarFrame {

    MyQQPage mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = new MyQQPage(this);
        mPage.setBundle(getIntent().getExtras());
        mPage.initBaseView();
        setContentView(mPage);
    }


    @Override
    protected String getActionBarCenterTitle() {
        return "一对一客服";
    }
}
