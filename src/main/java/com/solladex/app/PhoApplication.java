/*
 * At process start, sets up the WeChat SDK handle, restores a saved login into InfoCache, and then
 * sends two requests whose answers fill InfoCache's channel info and config list. onCreate does
 * not wait for those requests; each value is stored whenever its onNext runs.
 */
package com.solladex.app;

import com.solladex.app.ad.ADConstants;
import com.solladex.base.HiApplication;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.constant.Configuration;
import com.solladex.base.entity.ChannelInfo;
import com.solladex.base.entity.Config;
import com.solladex.base.entity.User;
import com.solladex.base.http.CommonMethods;
import com.solladex.base.http.subscribers.NoLoadingSubscriber;
import com.solladex.base.http.subscribers.SubscriberOnNextListener;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.base.util.BUtil;
import com.solladex.base.util.Des3;
import com.solladex.base.util.JsonUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class PhoApplication extends HiApplication {

    /**
     * Shared WeChat API handle, created and registered with ADConstants.WXAPPID in onCreate; it is
     * null until onCreate has run.
     */
    public static IWXAPI api;

    @Override
    public void onCreate() {
        super.onCreate();
        api = WXAPIFactory.createWXAPI(this, ADConstants.WXAPPID, true);
        api.registerApp(ADConstants.WXAPPID);
        // Runs synchronously before the requests are sent, so any saved login is already in
        // InfoCache when onCreate returns.
        restoreUser();
        HiManager.getBean(CommonMethods.class).getApkChannelConfig(new NoLoadingSubscriber<>(new SubscriberOnNextListener<ChannelInfo>() {
            @Override
            public void onNext(ChannelInfo result) {
                HiManager.getBean(InfoCache.class).setChannelInfo(result);
            }
        }));
        HiManager.getBean(CommonMethods.class).getConfigInfo(new NoLoadingSubscriber<>(new SubscriberOnNextListener<List<Config>>() {
            @Override
            public void onNext(List<Config> result) {
                HiManager.getBean(InfoCache.class).setConfigs(result);
            }
        }));
    }

    /**
     * The login saved by InfoCache: Des3-encrypted JSON under "userinfo". A missing or unreadable
     * value leaves no user.
     */
    private void restoreUser() {
        String saved = HiManager.getBean(SharedPrefManager.class).getStringByKey("userinfo", null);
        // An empty string is treated the same as a missing key.
        if (saved == null || saved.isEmpty()) {
            return;
        }
        try {
            // The stored text is decrypted with Des3 using a key built from
            // Configuration.APP_SECRET and then parsed as a User; a null parse result is ignored.
            User user = JsonUtil.toEntity(Des3.decode(BUtil.converIntsToString(Configuration.APP_SECRET), saved), User.class);
            if (user != null) {
                HiManager.getBean(InfoCache.class).setUserInfo(user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
