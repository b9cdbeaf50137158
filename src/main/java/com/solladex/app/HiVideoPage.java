/*
 * Base page for video operations. It switches off the task loading and empty view of its banner-ad
 * parent and times one long operation. openProgressDialog records the start time and shows a
 * dialog, and showDialog later reports the elapsed time under an operation name.
 */
package com.solladex.app;

import android.app.Activity;
import android.app.ProgressDialog;

import com.solladex.app.frame.HiBannerAdPage;
import com.solladex.app.util.Util;

public abstract class HiVideoPage extends HiBannerAdPage {
    protected ProgressDialog mProgressDialog;


    public HiVideoPage(Activity activity) {
        super(activity);
    }


    @Override
    protected boolean isNeedLoadTask() {
        return false;
    }


    @Override
    protected boolean isShowEmptyView() {
        return false;
    }


    protected long startTime, endTime;


    @Override
    protected void loadingTask() {
    }

    @Override
    protected void loadingMoreItemTask() {

    }

    public void openProgressDialog() {
        startTime = System.currentTimeMillis();
        mProgressDialog = Util.openProgressDialog(mActivity);
    }

    public void showDialog(String operationName) {

        endTime = System.currentTimeMillis();
        long dtime = endTime - startTime;
        // Integer division drops the millisecond remainder, so 2750 ms becomes 2 seconds before
        // formatting.
        dtime /= 1000;
        String durationTime = Util.convertSecondsToTime(dtime);
        Util.showDialog(mActivity, operationName, durationTime);
    }
}
