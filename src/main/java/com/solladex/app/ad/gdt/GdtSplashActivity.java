/*
 * Opens the app with a full-screen splash ad and then moves to MainTabFrame. onCreate sets up the
 * SDK and fetches the ad, and onADLoaded shows it in the container. A dismissal goes through
 * next(), which uses canJump together with onPause and onResume so the move happens only while the
 * screen is in the foreground. If no ad arrives, a delayed task on the main-thread handler opens
 * the main screen once at least five seconds have passed since the fetch began. onDestroy clears
 * that handler.
 */
package com.solladex.app.ad.gdt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solladex.app.R;
import com.solladex.app.main.MainTabFrame;
import com.solladex.ui.base.HiBaseFrame;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GdtSplashActivity extends HiBaseFrame implements SplashADListener {

    TextView emptyView;

    private SplashAD splashAD;
    /**
     * Cleared in onPause and set in onResume. next() launches only when it is already true, and
     * otherwise sets it, leaving the launch for the next onResume.
     */
    public boolean canJump = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup container;
    private static final String SKIP_TEXT = "跳过 %d";

    private boolean loadAdOnly = false;
    /**
     * Minimum time in milliseconds that the splash stays up when no ad can be loaded.
     */
    private int minSplashTimeWhenNoAD = 5000;

    /**
     * Taken at the start of the fetch and read by onNoAD to work out how long to keep waiting.
     */
    private long fetchSplashADTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_gdt_splash);
        container = this.findViewById(R.id.splash_container);
        emptyView = this.findViewById(R.id.sk_view);
        GDTADUtil.initGDT(this);
        fetchSplashAD(this, container, this, 0);
    }

    /**
     * 拉取开屏广告，记录开始拉取的时间
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, SplashADListener listener, int fetchDelay) {
        fetchSplashADTime = System.currentTimeMillis();

        // 只拉取全屏广告，加载成功后在 onADLoaded 中展示
        splashAD = getSplashAd(activity, "YOUR_SPLASH_POS_ID", listener, fetchDelay, "");
        // Only a full-screen ad is requested, and nothing is shown until onADLoaded puts it into
        // the container.
        splashAD.fetchFullScreenAdOnly();
    }

    protected SplashAD getSplashAd(Activity activity, String posId, SplashADListener listener, Integer fetchDelay, String extraInfo) {
        SplashAD ad;
        // The fetch here passes an empty extraInfo, so the four-argument constructor is used. A
        // null delay becomes 0 in either branch.
        if (!TextUtils.isEmpty(extraInfo)) {
            ad = new SplashAD(activity, posId, listener, fetchDelay == null ? 0 : fetchDelay, extraInfo);
            ad.getECPM();// 调用该方法可获取广告预期收益
        } else {
            ad = new SplashAD(activity, posId, listener, fetchDelay == null ? 0 : fetchDelay);
        }
        // 开发者Logo图标，从启动Intent中读取
        ad.setDeveloperLogo(getIntent().getIntExtra("developer_logo",0));
        return ad;
    }

    /**
     * 广告展示回调
     */
    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
    }

    /**
     * 广告点击回调
     */
    @Override
    public void onADClicked() {
    }

    /**
     * 广告曝光回调
     */
    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }

    /**
     * 广告倒计时回调
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {

    }

    /**
     * 广告加载成功回调
     *
     * @param expireTimestamp 广告过期时间戳
     */
    @Override
    public void onADLoaded(long expireTimestamp) {
        Log.i("AD_DEMO", "SplashADFetch expireTimestamp:" + expireTimestamp);
        //广告加载成功后，调用 showFullScreenAd 方法展示全屏广告。
        splashAD.showFullScreenAd(container);
    }

    /**
     * 广告拉取失败
     *
     * @param adError 包含广告拉取失败的错误码和错误信息
     */
    @Override
    public void onNoAD(AdError adError) {
        Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s",
                adError.getErrorCode(),
                adError.getErrorMsg()));

        // 开屏广告加载失败后，至少停留 minSplashTimeWhenNoAD 再进入 App 首页
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;// 已经加载广告总耗时
        // If the failure comes 1200 ms after the fetch, the wait is 5000 - 1200 = 3800 ms. If it
        // comes after 6000 ms, there is no wait at all.
        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - alreadyDelayMills;

        // Posted on the main-looper handler, so onDestroy can remove it before it runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(GdtSplashActivity.this, MainTabFrame.class);
                startActivity(mainIntent);
                finish();
            }
        }, shouldDelayMills);
    }

    /**
     * 广告关闭回调
     */
    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        next();
    }

    /**
     * 设置一个变量来控制当前开屏页面是否可以跳转
     * 页面在后台时不跳转，回到前台后再进入主页面
     */
    private void next() {
        // Dismissed in the foreground: canJump is true, so it launches now. Dismissed while
        // paused: canJump is false, so it is set to true and the next onResume calls next() again,
        // which launches.
        if (canJump) {
            this.startActivity(new Intent(this, MainTabFrame.class));
            this.finish();
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume finds canJump false and only sets it. Later resumes launch if a
        // dismissal came in while paused.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    /**
     * Back presses are ignored, so the splash cannot be skipped this way.
     */
    @Override
    public void onBackPressed(){

    }
    @Override
    protected boolean supportSlideBack() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending launch from onNoAD, so nothing opens after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

}
