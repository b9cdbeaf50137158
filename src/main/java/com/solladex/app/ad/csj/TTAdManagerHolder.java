/*
 * init sets up the SDK with ADConstants.CSJ_APP_ID and then raises the static sInit flag, so later
 * calls do nothing. get reads the SDK's manager directly and does not call init itself.
 */
package com.solladex.app.ad.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.solladex.app.ad.ADConstants;

/**
 * Initialises the Pangle (CSJ) SDK once and hands out its TTAdManager.
 */
public class TTAdManagerHolder {
    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder().appId(ADConstants.CSJ_APP_ID).build());
            sInit = true;
        }
    }
}
