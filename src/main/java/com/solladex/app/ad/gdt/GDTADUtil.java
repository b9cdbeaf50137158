/*
 * Sets up the ad SDK in three ordered steps: it registers the app without starting, applies the
 * privacy and device-info flags, and only then starts the SDK. Every flag here is false, so
 * consent and the reading of MAC address, Android ID, device ID and the installed-app list are all
 * turned off before start runs.
 */
package com.solladex.app.ad.gdt;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.HashMap;

public class GDTADUtil {

    /**
     * Both ad screens call this from onCreate, so it runs each time one of them opens.
     */
    public static void initGDT(Context cxt) {
        // 初始化SDK
        GDTAdSdk.initWithoutStart(cxt, "YOUR_GDT_APP_ID");
        // 用户隐私协议设置
        GlobalSetting.setAgreePrivacyStrategy(false);
        // 拉取设备信息设置
        try {
            // Map的key为SDK设备信息表简称，value代表是否允许拉取，true为允许，false为禁止
            HashMap<String, Boolean> map = new HashMap<>();
            map.put("mac_address", false); // 是否拉取mac地址
            map.put("android_id", false); // 是否拉取android id
            map.put("device_id", false); // 是否拉取device id
            // The map must be complete before this call, since it is handed over as a whole and
            // not changed afterwards.
            GlobalSetting.setAgreeReadPrivacyInfo(map);
            GlobalSetting.setEnableCollectAppInstallStatus(false); // 是否需要拉取app安装列表
        } catch (Throwable e) {
            // A failure while applying the flags is only logged, and start still runs with
            // whatever settings took effect.
            e.printStackTrace();
        }

        // 开启SDK
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
            }

            @Override
            public void onStartFailed (Exception e) {
            }
        });
    }
}
