/*
 * A full-screen screen that loads and plays a CSJ reward video, then records the view when it
 * counts as watched. onCreate sets up the SDK and the ad loader, then calls loadAd. The load
 * callback shows the video and attaches the interaction callbacks. Those callbacks share
 * isComplete: onVideoComplete and onRewardVerify set it, and onAdClose or onSkippedVideo read it
 * to decide whether to lower the stored ad_all_num count before finishing. Back presses are
 * ignored and slide-back is off, so neither the back key nor the swipe gesture closes the screen
 * while the ad runs.
 */
package com.solladex.app.ad.csj;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.solladex.app.ad.ADConstants;
import com.solladex.base.HiManager;
import com.solladex.base.http.CommonMethods;
import com.solladex.base.http.subscribers.NoLoadingSubscriber;
import com.solladex.base.http.subscribers.SubscriberOnNextListener;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.ui.base.HiBaseFrame;

public class CsjRewardVideoActivity extends HiBaseFrame {

    private static final String TAG = "RewardVideoActivity";
    /**
     * Set true by onVideoComplete. onRewardVerify then replaces it with the verify flag, so a
     * false verify after completion leaves it false.
     */
    private boolean isComplete = false;
    private TTAdNative mTTAdNative;
    /**
     * Kept so the interaction listener attaches to the same ad instance that was just shown.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    private boolean mHasShowDownloadActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //step1:初始化sdk
        CSJADUtil.initTTAD(this);
        //step3:创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getApplicationContext());
        // The video is requested in portrait orientation using the reward placement ID from
        // ADConstants.
        loadAd(ADConstants.CSJ_RECORD_ID, TTAdConstant.VERTICAL);
    }

    /**
     * 加载广告
     *
     * @param codeId             广告代码位的id
     * @param orientationVideo 激励视频的方向
     */
    private void loadAd(String codeId, int orientationVideo) {
        //step4:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500)
                .setUserID("123456")
                .setOrientation(orientationVideo)//设置横竖屏
                .build();

        //step5:请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Any load error shows a toast and closes, so the user is not left on a blank
                // screen.
                Toast.makeText(CsjRewardVideoActivity.this, "哎呀，广告还没准备好", Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                Log.e(TAG, "Callback --> " + "onRewardVideoAdLoad");

                mttRewardVideoAd = ad;
                // The ad is shown straight from the load callback, and the interaction listener is
                // set right after the show call.
                mttRewardVideoAd.showRewardVideoAd(CsjRewardVideoActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> " + "rewardVideoAd close");
                        if (isComplete) {
                            // ad_all_num defaults to 10 when it was never saved. It is floored at
                            // 0, so a stored 1 becomes 0 and a stored 0 stays 0.
                            int all = HiManager.getBean(SharedPrefManager.class).getIntByKey("ad_all_num", 10);
                            if (all > 0) {
                                all = all - 1;
                            }
                            HiManager.getBean(SharedPrefManager.class).saveIntValue("ad_all_num", all);
                            // finish runs in onNext, after the server call that adds 1 use with
                            // this reason label reports back.
                            HiManager.getBean(CommonMethods.class).addAccountUseScore(new NoLoadingSubscriber<>(new SubscriberOnNextListener<Object>() {
                                @Override
                                public void onNext(Object map) {
                                    finish();
                                }
                            }), 1, "看视频增加次数");
                        } else {
                            // Without a completed video, the screen closes with no count change
                            // and no server call.
                            finish();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        isComplete = true;
                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        isComplete = rewardVerify;
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e(TAG, "Callback --> " + "rewardVideoAd has onSkippedVideo");
                        if (isComplete) {
                            // This does the same decrement as onAdClose, but it makes no score
                            // request before finishing.
                            int all = HiManager.getBean(SharedPrefManager.class).getIntByKey("ad_all_num", 10);
                            if (all > 0) {
                                all = all - 1;
                            }
                            HiManager.getBean(SharedPrefManager.class).saveIntValue("ad_all_num", all);
                            finish();
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

                    }
                });
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 广告播放期间屏蔽返回键
    }


    @Override
    protected boolean supportSlideBack() {
        return false;
    }


}
