/*
 * Shows one rewarded video as soon as it loads, then closes itself. If the reward or the end of
 * playback was reached before the ad closes, it lowers a stored counter and asks the server to add
 * one use to the account. A load error shows a toast and closes. Because initGDT, loadAD and the
 * callbacks all run from this screen, the SDK reports back to this same instance.
 */
package com.solladex.app.ad.gdt;

import android.os.Bundle;
import android.widget.Toast;

import com.solladex.base.HiManager;
import com.solladex.base.http.CommonMethods;
import com.solladex.base.http.subscribers.NoLoadingSubscriber;
import com.solladex.base.http.subscribers.SubscriberOnNextListener;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.ui.base.HiBaseFrame;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.socks.library.KLog;

import java.util.Locale;
import java.util.Map;

public class GdtRewardVideoActivity extends HiBaseFrame implements RewardVideoADListener{
    private static final String TAG = GdtRewardVideoActivity.class.getSimpleName();

    private RewardVideoAD rewardVideoAD;
    /**
     * Set by either onReward or onVideoComplete, and read only in onADClose to decide whether the
     * viewer earned the reward.
     */
    private boolean isComplete = false;

    @Override
    protected boolean supportSlideBack() {
        // Slide-back is off, so a gesture cannot close the ad early.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GDTADUtil.initGDT(this);
        // Loading starts right away, and onADLoad calls showAD with no further user step.
        rewardVideoAD = new RewardVideoAD(this,"YOUR_REWARD_VIDEO_POS_ID",this);
        rewardVideoAD.loadAD();
    }

    /**
     * 广告加载成功，加载后直接展示
     **/
    @Override
    public void onADLoad() {
        KLog.i(TAG, "onADLoad");
        rewardVideoAD.showAD();
    }

    /**
     * 视频素材缓存成功
     */
    @Override
    public void onVideoCached() {
        KLog.i(TAG, "onVideoCached");
    }

    /**
     * 广告展示
     **/
    @Override
    public void onADShow() {
        KLog.i(TAG, "onADShow");
    }

    /**
     * 广告曝光
     **/
    @Override
    public void onADExpose() {
        KLog.i(TAG, "onADExpose");
    }

    /**
     * 激励视频触发激励
     **/
    @Override
    public void onReward(Map<String, Object> map) {
        KLog.i(TAG, "onReward");
        isComplete = true;
    }

    /**
     * 广告被点击
     **/
    @Override
    public void onADClick() {

    }

    /**
     * 视频播放完成回调
     **/
    @Override
    public void onVideoComplete() {
        KLog.i(TAG, "onVideoComplete");
        isComplete = true;
    }

    /**
     * 激励视频被关闭
     **/
    @Override
    public void onADClose() {
        KLog.i(TAG, "onADClose");
        if(isComplete){
            // Reads the remaining count with a default of 10 and never lets it go below zero:
            // stored 3 becomes 2, stored 0 stays 0, and a missing key becomes 9.
            int num = HiManager.getBean(SharedPrefManager.class).getIntByKey("ad_all_num",10);
            if(num > 0){
                num=  num -1;
            }
            HiManager.getBean(SharedPrefManager.class).saveIntValue("ad_all_num",num);
            // Requests 1 extra use with the given label, and onNext finishes the screen when the
            // server answers.
            HiManager.getBean(CommonMethods.class).addAccountUseScore(new NoLoadingSubscriber<>(
                    new SubscriberOnNextListener<Object>() {
                        @Override
                        public void onNext(Object bean) {
                            finish();
                        }
                    }
            ),1,"看视频增加次数");
            KLog.i("gdt onAdClose"+isComplete);
            // The screen closes right after the request is sent, without waiting for its result.
            finish();
        }else{
            finish();
            KLog.i("gdt onAdClose"+isComplete);
        }
    }

    /**
     * 广告加载失败
     *
     * @param error 失败信息
     **/
    @Override
    public void onError(AdError error) {
        // Shows the SDK's error code and message, then leaves without any reward.
        Toast.makeText(this, String.format(Locale.getDefault(), "哎呀广告出错了~, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()), Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Back presses are swallowed, so within this class the screen finishes only from onADClose or
     * onError.
     */
    @Override
    public void onBackPressed(){
    }
}
