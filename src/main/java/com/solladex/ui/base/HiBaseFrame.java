package com.solladex.ui.base;

import android.os.Bundle;
import android.os.Message;

import com.solladex.base.GlobalHandler;
import com.solladex.base.HiManager;
import com.solladex.ui.base.permission.PermissionActivity;

/**
 * Base of every screen: receives GlobalHandler messages from onCreate until onDestroy.
 */
public class HiBaseFrame extends PermissionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HiManager.getBean(GlobalHandler.class).register(this);
    }

    @Override
    protected void onDestroy() {
        HiManager.getBean(GlobalHandler.class).unregister(this);
        super.onDestroy();
    }

    /**
     * Hook for screens that must not be closed by a swipe; there is no slide-back here.
     */
    protected boolean supportSlideBack() {
        return true;
    }

    public void onHandleFrameMessage(Message msg) {
    }
}
