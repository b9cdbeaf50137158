/*
 * Base page that puts a banner ad below its content and can also show an interstitial ad.
 * createBottomView inflates the banner container and calls loadAd, which alternates between the
 * UnifiedBannerView and the openadsdk express banner on each call, using a boolean kept in
 * SharedPrefManager. A received or rendered banner makes the container visible and a closed or
 * disliked one hides it, and each of these events calls flushAD, an empty hook that subclasses can
 * override. loadInsertAD separately loads an interstitial unless the user is VIP or the channel
 * info turns screen ads off.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.solladex.app.R;
import com.solladex.app.ad.csj.CSJADUtil;
import com.solladex.app.ad.csj.TTAdManagerHolder;
import com.solladex.app.util.AppChannelUtil;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.entity.ChannelInfo;
import com.solladex.base.entity.User;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.base.util.DensityUtil;
import com.solladex.base.util.StringUtil;
import com.solladex.ui.base.HiLoadablePage;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.socks.library.KLog;

import java.util.List;

public abstract class HiBannerAdPage extends HiLoadablePage{

    public HiBannerAdPage(Activity activity) {
        super(activity);
    }

    /**
     * Empty here; subclasses override it to react whenever the banner is shown or hidden.
     */
    public void flushAD() {}
    @Override
    protected boolean isShowEmptyView() {
        return false;
    }
    @Override
    protected boolean isNeedLoadTask() {
        return false;
    }
    @Override
    protected View createBottomView(Context context) {
        View bottomView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_banner_ad, null);
        // bannerContainer must be assigned before loadAd, because its delayed tasks and the ad
        // callbacks all use it.
        bannerContainer = bottomView.findViewById(R.id.bannerContainer);
        ChannelInfo channelInfo = HiManager.getBean(InfoCache.class).getChannelInfo();
        if(channelInfo != null){
            channelInfo.getOpen_pay();
        }
        loadAd();
        return bottomView;
    }

    // 交替加载广点通与穿山甲的横幅广告
    private void loadAd(){
        // The flag flips and is saved on every call, so loads alternate across calls and app
        // restarts: with false stored, this call loads the openadsdk banner and saves true, and
        // the next call loads the UnifiedBannerView and saves false.
        boolean ad_num = HiManager.getBean(SharedPrefManager.class).getBooleanByKey("ad_ba_num",false);
        if (ad_num) {
            // Both loads are posted with a 100 ms delay, so they run after createBottomView has
            // returned the bottom view.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    getBanner().loadAD();//gdt
                }
            },100);
        }else{
            String codeId = "YOUR_CSJ_BANNER_CODE_ID";
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadCSJAd(codeId);
                }
            },100);

        }
        ad_num = !ad_num;
        HiManager.getBean(SharedPrefManager.class).saveBooleanValue("ad_ba_num",ad_num);
    }

    private TTAdNative mTTAdNative;
    private void loadCSJAd(String codeId){
        CSJADUtil.initTTAD(getContext());
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity);
        // The express view takes the full screen width in dp at a height of 75, for example 360 x
        // 75 on a screen 360 dp wide; the container is emptied first so an old banner is not left
        // showing.
        int expressViewWidth = (int) DensityUtil.getScreenWidthDp(mActivity);
        bannerContainer.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(expressViewWidth, 75)
                .setAdCount(1)
                .setNativeAdType(AdSlot.TYPE_BANNER)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                bannerContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result ends silently; because only one ad is requested, only the
                // first element is used.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // 30 * 1000 gives a slide interval of 30000 ms, that is 30 seconds.
                mTTAd.setSlideIntervalTime(30 * 1000);
                mTTAd.render();
                // The rendered view reaches the container only through onRenderSuccess in the
                // listener bound here.
                bindAdListener(mTTAd);
            }
        });
    }

    private TTNativeExpressAd mTTAd;
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
                KLog.i(" view  ");

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                KLog.i(" msg  " + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The container is cleared before the view is added, so only the newest rendered
                // banner remains.
                bannerContainer.setVisibility(View.VISIBLE);
                bannerContainer.removeAllViews();
                bannerContainer.addView(view);
                flushAD();
            }
        });
        ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Choosing a dislike reason hides the whole banner area.
                bannerContainer.setVisibility(View.GONE);
                flushAD();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }
        });
    }

    FrameLayout bannerContainer;
    UnifiedBannerView bv;
    private UnifiedBannerView getBanner() {
        // Any earlier banner is removed and destroyed before a new one is built, so repeated loads
        // keep at most one UnifiedBannerView in the container.
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        this.bv = new UnifiedBannerView(mActivity, "YOUR_GDT_BANNER_POS_ID", new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                KLog.i("msg  " + adError.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                KLog.i("onADReceive");
                bannerContainer.setVisibility(View.VISIBLE);
                flushAD();
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {
                bannerContainer.setVisibility(View.GONE);
                flushAD();
            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }
        });

        // The banner is attached to the container before the caller runs loadAD on the returned
        // view.
        bannerContainer.addView(this.bv, getUnifiedBannerLayoutParams());

        return bv;
    }
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Height is the width divided by 6.4 and rounded: a screen 1080 px wide gives 1080 x 169,
        // from 168.75 rounded.
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }

    public void loadInsertAD(){
        User user = HiManager.getBean(InfoCache.class).getUserInfo();
        // The user counts as VIP only when user_end_time is non-empty and, read as a timestamp,
        // lies after the current time in milliseconds.
        boolean is_vip = false;
        if(null != user && user.getUser_end_time() != null
                && !TextUtils.isEmpty(user.getUser_end_time())){
            if(StringUtil.timeToStamp(user.getUser_end_time()) > System.currentTimeMillis()){
                is_vip = true;
            }
        }
        ChannelInfo channelInfo = HiManager.getBean(InfoCache.class).getChannelInfo();
        // Returns when the user is VIP, or when channel info exists and open_screen_ad is not 1;
        // with no channel info, a non-VIP user still gets the ad.
        if((null != channelInfo && channelInfo.getOpen_screen_ad() != 1) || is_vip){
            return;
        }else{
            boolean ad_num = HiManager.getBean(SharedPrefManager.class).getBooleanByKey("ad_insert_num",false);
            String channelId = AppChannelUtil.getChannelId();
            // The three listed channel IDs get their own code ID, and every other channel uses the
            // default one.
            if (channelId.equals("jchuawei") || channelId.equals("rfhuawei") || channelId.equals("yshuawei")) {
                CSJADUtil.loadExpressAd(mActivity,"YOUR_CSJ_HUAWEI_INSERT_CODE_ID");
            }else{
                CSJADUtil.loadExpressAd(mActivity,"YOUR_CSJ_INSERT_CODE_ID");
            }

            // The ad_insert_num flag is flipped and saved on each load that gets past the checks
            // above.
            ad_num = !ad_num;
            HiManager.getBean(SharedPrefManager.class).saveBooleanValue("ad_insert_num",ad_num);
        }
    }
}
