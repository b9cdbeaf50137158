package com.solladex.testsupport;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.solladex.app.main.MainTabFrame;

import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.entity.User;
import com.solladex.base.http.CommonMethods;
import com.solladex.base.http.subscribers.BaseSubscriber;
import com.solladex.base.http.subscribers.NoLoadingSubscriber;
import com.solladex.base.manager.SharedPrefManager;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import stub.server.BackendServer;

/**
 * The backend stand-in for tests, started once on the port of "solladex.server" (set for every test
 * by the pom), so the app's CommonMethods points at it whichever test builds it first.
 */
public final class Backend {

    private static BackendServer server;

    private Backend() {
    }

    public static synchronized BackendServer ensureStarted() {
        if (server == null) {
            try {
                server = BackendServer.start(URI.create(System.getProperty("solladex.server")).getPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * What a new process starts with, for the singletons and statics that outlive a test: no cached
     * user, and ButterKnife's static click gate open (a test that ended right after a click leaves
     * it shut, so every later click would be dropped).
     */
    public static void freshState() {
        HiManager.getBean(InfoCache.class).clearUserData();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * The home screen, once a logged-out user's opening fetch (UserInfoPage) has got the server's
     * "请先登录" toast, so that late toast lands in no later check or test.
     */
    public static MainTabFrame home() {
        return home(null);
    }

    public static MainTabFrame home(Intent opened) {
        ShadowToast.reset();
        MainTabFrame home = Robolectric.buildActivity(MainTabFrame.class, opened).setup().get();
        if (HiManager.getBean(InfoCache.class).getUserInfo() == null) {
            waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), 10000);
        }
        return home;
    }

    private static int phones;

    /** An 11-digit phone number no earlier test has used in this JVM. */
    public static String newPhone() {
        return "136" + String.format("%08d", ++phones);
    }

    /** Logs in through the app's own calls as LoginPage does: the user cached, the token saved. */
    public static User login(String phone) {
        CommonMethods api = HiManager.getBean(CommonMethods.class);
        api.getVerifyCode(new BaseSubscriber<>(), phone);
        waitUntil(() -> server.verifyCode(phone) != null, 10000);
        User[] user = {null};
        api.loginByVerifyCode(new NoLoadingSubscriber<User>(u -> user[0] = u), phone, server.verifyCode(phone));
        waitUntil(() -> user[0] != null, 10000);
        HiManager.getBean(InfoCache.class).setUserInfo(user[0]);
        HiManager.getBean(SharedPrefManager.class).saveStringValue("token", user[0].getToken());
        return user[0];
    }

    /** Credit for the logged-in user, added by test code only (the app adds it after a reward video). */
    public static void addCredits(int credits) {
        boolean[] added = {false};
        HiManager.getBean(CommonMethods.class).addAccountUseScore(new NoLoadingSubscriber<>(o -> added[0] = true), credits, "test");
        waitUntil(() -> added[0], 10000);
    }

    public static User fetchUser() {
        User[] user = {null};
        HiManager.getBean(CommonMethods.class).getUserInfo(new NoLoadingSubscriber<User>(u -> user[0] = u));
        waitUntil(() -> user[0] != null, 10000);
        return user[0];
    }

    /** A click, then the main looper idled (ButterKnife re-enables clicks through a post). */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds; fails after timeoutMillis. For work done on
     * background threads (network, ffmpeg) that reports back on the main thread.
     */
    public static void waitUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMillis + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
