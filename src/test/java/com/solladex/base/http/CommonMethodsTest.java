package com.solladex.base.http;

import com.solladex.base.HiManager;
import com.solladex.base.entity.User;
import com.solladex.base.http.subscribers.BaseSubscriber;
import com.solladex.base.http.subscribers.NoLoadingSubscriber;
import com.solladex.base.http.subscribers.SubscriberOnNextListener;
import com.solladex.testsupport.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CommonMethodsTest {

    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Backend.ensureStarted();
    }

    private static CommonMethods api() {
        // The same CommonMethods bean the app uses, so calls go to the server address it was built
        // with.
        return HiManager.getBean(CommonMethods.class);
    }

    /** Records how a call ended; await() idles the main looper until it has. */
    private static class Result<T> extends BaseSubscriber<T> {
        T value;
        String error;

        @Override
        public void onNext(T t) {
            value = t;
        }

        @Override
        public void onError(Throwable e) {
            error = e.getMessage();
        }

        Result<T> await() {
            // Polls until either outcome is recorded; Backend.waitUntil throws AssertionError
            // after 10000 ms.
            Backend.waitUntil(() -> value != null || error != null, 10000);
            return this;
        }
    }

    private static String consume() {
        Result<Object> r = new Result<>();
        // With null as the last argument; this helper only reports whether the server accepted the
        // charge.
        api().consume(r, "视频转音频", null);
        return r.await().error;
    }

    @Test
    public void wrongVerifyCodeReachesOnErrorAsToast() {
        // First requests a code, then waits until the server has one for this phone, so that the
        // wrong code below is rejected as a mismatch.
        api().getVerifyCode(new Result<>(), "13900000001");
        Backend.waitUntil(() -> server.verifyCode("13900000001") != null, 10000);
        final boolean[] loggedIn = {false};
        api().loginByVerifyCode(new NoLoadingSubscriber<>(new SubscriberOnNextListener<User>() {
            @Override
            public void onNext(User user) {
                loggedIn[0] = true;
            }
        }), "13900000001", "wrong");
        // NoLoadingSubscriber shows the server's error as a toast and never calls onNext, so the
        // user is not logged in.
        Backend.waitUntil(() -> ShadowToast.getLatestToast() != null, 10000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(loggedIn[0]);
    }

    @Test
    public void consumeNeedsCredit() {
        // A fresh phone means a new account with no credit: the first consume fails, one added
        // credit lets exactly one succeed (null error), and the next fails again.
        Backend.login(Backend.newPhone());
        assertEquals("次数不足，请开通会员", consume());
        Backend.addCredits(1);
        assertNull(consume());
        assertEquals("次数不足，请开通会员", consume());
    }
}
