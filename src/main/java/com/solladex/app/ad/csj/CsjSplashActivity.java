/*
 * A splash screen that requests a full-screen CSJ splash ad sized to the display, then opens
 * MainTabFrame. The ad is requested with a 3000 ms timeout. A load or render failure, an ad click,
 * an ad close, or the end of the countdown each lead to goToMainActivity. After a successful
 * render, the ad view fills the container and the handler runs a one-second countdown.
 * mForceGoMain, set in onStop, sends the user straight to the main screen when the activity comes
 * back after being left.
 */
package com.solladex.app.ad.csj;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.solladex.app.R;
import com.solladex.app.ad.ADConstants;
import com.solladex.app.main.MainTabFrame;
import com.solladex.base.util.DensityUtil;
import com.solladex.ui.base.HiBaseFrame;
import com.socks.library.KLog;

/**
 * 开屏广告Activity
 */
public class CsjSplashActivity extends HiBaseFrame {

    private static final String TAG = "SplashActivity";
    /**
     * 是否强制跳转到主页面
     */
    private boolean mForceGoMain;

    /***
     * 开屏广告加载超时时间
     */
    private static final int AD_TIME_OUT = 3000;
    private String mCodeId = ADConstants.CSJ_SPLASH_ID;
    private FrameLayout mSplashContainer;
    private TextView skipView;
    private boolean mIsExpress = false; //是否请求模板广告
    private TTAdNative mTTAdNative;
    /**
     * These are the countdown seconds. Starting at 3, ticks show 2s, 1s and 0s, and the fourth
     * tick, about three seconds after the first, opens the main screen.
     */
    private int duration=3;
    /**
     * Message 2 reschedules itself every 1000 ms while duration is above 0. The label updates only
     * when skipView is set.
     */
    private Handler updateHandler=new Handler(){
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                if(msg.what==2){//倒计时
                    if(duration>0){
                        duration--;
                        if(skipView!=null){
                            skipView.setText(duration+"s跳过");
                        }
                        updateHandler.sendEmptyMessageDelayed(2,1000);
                    }else{
                        goToMainActivity();
                    }
                }
            }
        };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mSplashContainer = findViewById(R.id.splash_container);

        //step2:创建TTAdNative对象
        TTAdManagerHolder.init(this);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        loadSplashAd();

    }

    @Override
    protected void onResume() {
        // This is checked before super.onResume, so a return after onStop leaves at once instead
        // of showing the ad again.
        if (mForceGoMain) {
            goToMainActivity();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Records that the screen was left, so the next onResume moves on to the main screen.
        mForceGoMain = true;
    }

    private void loadSplashAd() {
        //step3:创建开屏广告请求参数AdSlot
        final AdSlot adSlot;

            //模板广告view的宽、高，单位dp
            float expressViewWidth = DensityUtil.getScreenWidthDp(this);
            int ScreenWidthInPx = DensityUtil.getScreenWidthInPx(this);
            int ScreenHeightInPx = DensityUtil.getScreenHeight(this);
            // Height is converted from pixels to dp for the express size, while the image size
            // below takes the raw pixel values.
            float expressViewHeight = DensityUtil.px2dip(this, ScreenHeightInPx);
            adSlot = new AdSlot.Builder()
                    .setCodeId(mCodeId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    .setImageAcceptedSize(ScreenWidthInPx, ScreenHeightInPx)
                    .build();

        // AD_TIME_OUT gives the SDK 3000 ms for this request; the failure callbacks route to the
        // main screen.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                goToMainActivity();
                KLog.e("Callback --> " + "onError: " + error.getCode() + ", " + String.valueOf(error.getMsg()));
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View splashView = ad.getSplashView();
                // The view is attached only while the container exists and the activity is not
                // finishing; otherwise the app moves on immediately.
                if (splashView != null && mSplashContainer != null && !CsjSplashActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(splashView);
                    // Sent with no delay, so the first tick updates the label at once and later
                    // ticks come a second apart.
                    updateHandler.sendEmptyMessage(2);

                } else {
                    goToMainActivity();
                }

                //设置SplashView的交互监听器
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {

                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        goToMainActivity();
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        goToMainActivity();
                    }

                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                goToMainActivity();
            }
        }, AD_TIME_OUT);


    }
    private void goToMainActivity() {
        Intent intent = new Intent(this, MainTabFrame.class);
        startActivity(intent);
        // Clearing the container detaches the ad view before the activity finishes.
        mSplashContainer.removeAllViews();
        finish();

    }

    @Override
    protected void onDestroy() {
        // Removing all pending messages stops the countdown from calling goToMainActivity after
        // the activity is destroyed.
        if (updateHandler != null) {
            updateHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
    @Override
    protected boolean supportSlideBack() {
        return false;
    }
}
