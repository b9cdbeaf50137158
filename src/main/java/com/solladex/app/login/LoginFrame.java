/*
 * Activity that uses a LoginPage as its content under a toolbar titled for account login, and
 * forwards activity results to that page so third-party login results reach LoginHelper.
 */
package com.solladex.app.login;

import android.content.Intent;
import android.os.Bundle;

import com.solladex.ui.base.HiToolbarFrame;

public class LoginFrame extends HiToolbarFrame {

    LoginPage page;
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        page = new LoginPage( this );
        page.initBaseView();
        setContentView( page );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // The page is created in onCreate, so it is always set before any result arrives here.
        page.onActivityResult( requestCode, resultCode, data );
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "账号登陆";
    }

}
