/*
 * Helpers for the CSJ ad SDK. initTTAD initializes the shared manager through TTAdManagerHolder.
 * loadExpressAd does that setup, requests a full-screen video for the given code ID and shows it
 * once it loads. Loading is asynchronous, so the method returns before the ad appears, and load
 * errors are only logged.
 */
package com.solladex.app.ad.csj;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.socks.library.KLog;

public class CSJADUtil {
    public static void loadExpressAd(final Activity context, String codeId) {
        //初始化创建TTAdManager实例
        initTTAD(context);
        // initTTAD runs on every call, so callers need no separate setup step before loading.
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(300, 300)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                KLog.e("Callback --> " + "onError: " + code + ", " + String.valueOf(msg));
            }

            @Override
            public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ad) {
                //加载成功，在此时展示
                if (ad != null) {
                    // The Activity captured from the caller is used here, after the load
                    // completes, to show the ad.
                    ad.showFullScreenVideoAd(context);
                }

            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }


        });

    }

    public static void initTTAD(Context context) {
        TTAdManagerHolder.init(context);
    }
}
