/*
 * Robolectric tests of the user-centre tab and the flows it opens: phone, WeChat and QQ login,
 * logout and account deletion, channel-dependent pay views, VIP purchase, link pages and the
 * update check. All tests share one backend server, started once per class, and each test begins
 * from Backend.freshState(). The helpers click and then drain the main looper, read view text,
 * poll for toasts, and follow a started intent into a freshly built activity. Most tests check the
 * same outcome in two places: what the screen shows, and the user and token kept by InfoCache and
 * SharedPrefManager.
 */
package com.solladex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalrotro.watermark.wxapi.WXEntryActivity;
import com.jalrotro.watermark.wxapi.WXPayEntryActivity;
import com.solladex.app.frame.AboutFrame;
import com.solladex.app.frame.AgreementFrame;
import com.solladex.app.frame.BuyVipFrame;
import com.solladex.app.frame.FeedBackFrame;
import com.solladex.app.frame.MyQQFrame;
import com.solladex.app.frame.VipPrivacyFrame;
import com.solladex.app.login.LoginFrame;
import com.solladex.app.main.MainTabFrame;
import com.solladex.app.util.Util;
import com.solladex.base.GlobalHandler;
import com.solladex.base.HiApplication;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.entity.ChannelInfo;
import com.solladex.base.entity.User;
import com.solladex.base.http.CommonMethods;
import com.solladex.base.http.subscribers.NoLoadingSubscriber;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.testsupport.Backend;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    /** The home screen on its 我的 tab (UserInfoPage). */
    private static MainTabFrame me() {
        MainTabFrame home = Backend.home();
        // The tab click only switches pages; callers read that page's views from the returned
        // activity.
        home.findViewById(R.id.tab_me).performClick();
        return home;
    }

    /**
     * Gives each WeChat answer a different code.
     */
    private static final Random RANDOM = new Random();
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        // Runs once for the class, before any @Before method.
        server = Backend.ensureStarted();
    }

    @Before
    public void loggedOut() {
        // Every test starts with no user; phoneLoginWithTheSentCode relies on this when it expects
        // the not-logged-in name.
        Backend.freshState();
    }

    private static void idle() {
        // Runs every task already queued on the main looper, so work posted by clicks, handlers or
        // callbacks is done before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click, then the main looper idled (ButterKnife re-enables clicks through a post). */
    private static void click(Activity activity, int id) {
        // performClick returns true only when the view has a click listener, so a view without one
        // fails here rather than passing silently.
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void awaitToast(String text) {
        // Compares only the latest toast, so an expected toast that a newer one replaces before a
        // poll is never seen.
        Backend.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the queue; if nothing was started, the
        // intent is null and the test fails on the next line.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume with the same intent, so the
        // test continues on the real next screen.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void channel(int openPay) {
        // stub.open_pay is set only while the channel request runs, and the finally block clears
        // it even if the wait fails, so later requests in other tests do not see it.
        System.setProperty("stub.open_pay", String.valueOf(openPay));
        // A one-element array lets the lambda store the result, because locals captured by a
        // lambda must be effectively final.
        ChannelInfo[] got = {null};
        try {
            HiManager.getBean(CommonMethods.class).getApkChannelConfig(new NoLoadingSubscriber<ChannelInfo>(c -> got[0] = c));
            Backend.waitUntil(() -> got[0] != null, 10000);
        } finally {
            System.clearProperty("stub.open_pay");
        }
        // Caching the fetched channel is what pages reading InfoCache see. The caller then decides
        // when a page refreshes.
        HiManager.getBean(InfoCache.class).setChannelInfo(got[0]);
    }

    /** The intent WeChat starts the app's entry activity with, carrying its answer. */
    private static Intent fromWeChat(Class<?> entry, BaseResp resp) {
        Bundle extras = new Bundle();
        // The response writes its fields into the bundle, which the entry activity receives as
        // extras.
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        int sdkVersion = 638058496;
        return new Intent(HiApplication.instance, entry).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
    }

    @Test
    public void phoneLoginWithTheSentCode() {
        MainTabFrame host = me();
        assertEquals("请登录", text(host, R.id.notice_name));
        click(host, R.id.notice_avatar_view);
        LoginFrame frame = next(host, LoginFrame.class);
        TextView phone = frame.findViewById(R.id.et_phone);
        TextView code = frame.findViewById(R.id.et_code);

        // With an empty field the phone view gets an error, and no code is requested.
        click(frame, R.id.get_code);
        assertEquals("手机号不能为空", phone.getError().toString());
        // A 7-digit number is rejected as badly formatted: the button keeps its label and login
        // stays disabled.
        phone.setText("1370000");
        click(frame, R.id.get_code);
        assertEquals("手机号格式不正确", phone.getError().toString());
        assertEquals("获取验证码", text(frame, R.id.get_code));
        assertFalse(frame.findViewById(R.id.btn_login).isEnabled());

        String number = Backend.newPhone();
        phone.setText(number);
        click(frame, R.id.get_code);
        // A label that starts with the resend text shows that a code was requested.
        assertTrue(text(frame, R.id.get_code).startsWith("重新获取"));
        // The code reaches the server asynchronously, so the test polls until one is recorded for
        // this number.
        Backend.waitUntil(() -> server.verifyCode(number) != null, 10000);
        // Prefixing "x" makes the code wrong. The frame must stay open with an error toast, and no
        // user may be cached.
        code.setText("x" + server.verifyCode(number));
        click(frame, R.id.btn_login);
        awaitToast("验证码错误");
        assertFalse(frame.isFinishing());
        assertNull(HiManager.getBean(InfoCache.class).getUserInfo());

        code.setText(server.verifyCode(number));
        click(frame, R.id.btn_login);
        // A successful login closes the login screen; the wait covers the network round trip.
        Backend.waitUntil(frame::isFinishing, 10000);
        User user = HiManager.getBean(InfoCache.class).getUserInfo();
        // The persisted token must match the cached user's, so both stores are written on login.
        assertEquals(user.getToken(), HiManager.getBean(SharedPrefManager.class).getStringByKey("token", ""));
        // The default name is built from the number's digits from index 7 on, which is the last
        // four digits of an 11-digit number.
        assertEquals("用户" + number.substring(7), text(host, R.id.notice_name));
        assertEquals(View.VISIBLE, host.findViewById(R.id.social_setting_logout).getVisibility());
        // The first login greets the user once.
        Dialog greeting = ShadowDialog.getLatestDialog();
        assertTrue(greeting.isShowing());
        greeting.findViewById(R.id.tv_ok).performClick();
        assertFalse(greeting.isShowing());
    }

    @Test
    public void weChatAndQqLoginNeedAgreementAndClient() {
        // Built on its own, with no home screen behind it.
        LoginFrame frame = Robolectric.buildActivity(LoginFrame.class).setup().get();
        // Without the agreement box ticked, WeChat login is refused with a toast before anything
        // else is checked.
        click(frame, R.id.wx);
        assertEquals("请先同意用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) frame.findViewById(R.id.loginCheck)).setChecked(true);
        // After ticking the box, the refusal toast names the missing WeChat client.
        click(frame, R.id.wx);
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());

        frame = Robolectric.buildActivity(LoginFrame.class).setup().get();
        ((CheckBox) frame.findViewById(R.id.loginCheck)).setChecked(true);
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // A package under QQ's name is registered with the shadow package manager, but the test
        // still expects the not-installed failure toast and no cached user.
        shadowOf(frame.getPackageManager()).installPackage(qq);
        click(frame, R.id.qq);
        assertEquals("QQ登录失败：未安装QQ", ShadowToast.getTextOfLatestToast());
        assertNull(HiManager.getBean(InfoCache.class).getUserInfo());
    }

    @Test
    public void weChatAnswerLogsThePageIn() {
        MainTabFrame host = me();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-" + RANDOM.nextInt();
        // The entry activity handles the answer in its own creation and finishes itself straight
        // away.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, resp)).setup().get();
        assertTrue(entry.isFinishing());

        // The login triggered by the answer completes asynchronously, and the open home tab shows
        // it without being rebuilt.
        Backend.waitUntil(() -> HiManager.getBean(InfoCache.class).getUserInfo() != null, 10000);
        assertEquals("微信用户", text(host, R.id.notice_name));
        assertEquals(HiManager.getBean(InfoCache.class).getUserInfo().getToken(),
                HiManager.getBean(SharedPrefManager.class).getStringByKey("token", ""));
    }

    @Test
    public void payViewsFollowTheChannel() {
        // Logs in before the home screen is built.
        Backend.login(Backend.newPhone());
        MainTabFrame host = me();
        channel(0);
        // Message 5005 is posted to the GlobalHandler and the looper is drained; the assertions
        // show that the tab then reflects the channel just cached.
        HiManager.getBean(GlobalHandler.class).sendEmptyMessage(5005);
        idle();
        assertEquals(View.GONE, host.findViewById(R.id.notice_buy_view).getVisibility());
        // With channel 0, both the buy entry and the usage count are hidden.
        assertEquals(View.GONE, host.findViewById(R.id.use_score).getVisibility());

        channel(1);
        HiManager.getBean(GlobalHandler.class).sendEmptyMessage(5005);
        idle();
        assertEquals(View.VISIBLE, host.findViewById(R.id.notice_buy_view).getVisibility());
        // A fresh account shows a count of zero.
        assertEquals("图片去水印次数：0", text(host, R.id.use_score));
        click(host, R.id.notice_buy_view);
        // Only the started class is checked; the purchase page itself is not built here.
        assertEquals(BuyVipFrame.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutAndDeleteAccountClearTheUser() {
        String phone = Backend.newPhone();
        Backend.login(phone);
        MainTabFrame host = me();
        // Logout clears the cached user and the token, and the tab returns to its logged-out state
        // immediately, with no extra idle or wait.
        click(host, R.id.social_setting_logout);
        assertNull(HiManager.getBean(InfoCache.class).getUserInfo());
        assertEquals("", HiManager.getBean(SharedPrefManager.class).getStringByKey("token", ""));
        assertEquals("请登录", text(host, R.id.notice_name));
        assertEquals(View.GONE, host.findViewById(R.id.social_setting_logout).getVisibility());

        User user = Backend.login(phone);
        // The same message refresh is used so that the tab reflects the new login before the
        // delete entry is tapped.
        HiManager.getBean(GlobalHandler.class).sendEmptyMessage(5005);
        idle();
        click(host, R.id.notice_out_view);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Deletion runs only after the positive button of the confirmation dialog is pressed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(HiManager.getBean(InfoCache.class).getUserInfo());
        assertEquals("", HiManager.getBean(SharedPrefManager.class).getStringByKey("token", ""));
        awaitToast("注销成功");
        // The server dropped the account: the same phone now gets a new one.
        assertNotEquals(user.getId(), Backend.login(phone).getId());
    }

    @Test
    public void vipPurchase() {
        Backend.login(Backend.newPhone());
        // The purchase page is reached here from MyQQFrame's my_server entry.
        MyQQFrame qq = Robolectric.buildActivity(MyQQFrame.class).setup().get();
        click(qq, R.id.my_server);
        BuyVipFrame frame = next(qq, BuyVipFrame.class);
        RecyclerView list = frame.findViewById(R.id.list);
        // getChildAt needs the rows laid out, so the wait covers both the three loaded packages
        // and the three child views.
        Backend.waitUntil(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3, 10000);
        assertTrue(list.getChildAt(0).isSelected());
        list.getChildAt(1).performClick();
        idle();
        assertFalse(list.getChildAt(0).isSelected());
        // Selection is single: tapping row 1 clears row 0.
        assertTrue(list.getChildAt(1).isSelected());

        click(frame, R.id.agreement);
        VipPrivacyFrame terms = next(frame, VipPrivacyFrame.class);
        // The terms page loads a bundled asset rather than a remote page.
        assertEquals("file:///android_asset/vip_agreement.html",
                shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());

        click(frame, R.id.stu_pay_ali);
        click(frame, R.id.btn_commit);
        // With the stu_pay_ali option chosen, the test expects a payment failure toast.
        awaitToast("支付失败");

        PayResp cancel = new PayResp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, cancel)).setup().get();
        assertEquals("取消支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        // A cancelled payment closes only the entry activity; the purchase page stays open.
        assertFalse(frame.isFinishing());
        PayResp failed = new PayResp();
        failed.errCode = BaseResp.ErrCode.ERR_COMM;
        // An error answer also finishes the entry activity.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, failed)).setup().get().isFinishing());

        // WeChat reporting a payment: the user is reloaded and the page closes.
        User before = HiManager.getBean(InfoCache.class).getUserInfo();
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, paid)).setup();
        Backend.waitUntil(() -> {
            // idleFor advances the main looper's clock by 100 ms on each poll, so delayed tasks
            // run too; plain idle() would only run tasks that are already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return frame.isFinishing();
        }, 10000);
        // A different object shows that the user was fetched again rather than kept.
        assertNotSame(before, HiManager.getBean(InfoCache.class).getUserInfo());
    }

    @Test
    public void userCentreLinks() {
        // The channel is cached before the home screen is built.
        channel(1);
        MainTabFrame host = me();
        click(host, R.id.notice_about_view);
        AboutFrame about = next(host, AboutFrame.class);
        assertEquals("水印工具箱", text(about, R.id.app_name));
        assertEquals("版本 V4.1.0", text(about, R.id.menu_version));

        click(host, R.id.notice_agreement_view);
        AgreementFrame agreement = next(host, AgreementFrame.class);
        assertEquals("http://www.site-two.example/doc/jcvivozpqsywhyhxy.html",
                shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());

        click(host, R.id.notice_feedback_view);
        FeedBackFrame feedback = next(host, FeedBackFrame.class);
        click(feedback, R.id.feedback_commit);
        // Empty feedback is refused with a toast and the page stays open.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((TextView) feedback.findViewById(R.id.feedback_content)).setText("保存太慢");
        click(feedback, R.id.feedback_commit);
        // The started intent carries the send intent under EXTRA_INTENT, as a chooser intent does.
        Intent send = shadowOf(feedback).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("保存太慢", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(feedback.isFinishing());

        click(host, R.id.notice_qq_view);
        // The test environment has no QQ, so the contact entry ends in a toast.
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
        click(host, R.id.notice_wx_view);
        assertEquals("solladex_service", Util.paste(host));
        // The WeChat entry both leaves a value that Util.paste returns and starts an activity in
        // the com.tencent.mm package.
        assertEquals("com.tencent.mm", shadowOf(host).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void updateOfferedOnlyForANewerVersion() throws Exception {
        MainTabFrame host = me();
        click(host, R.id.notice_update_view);
        // Without stub.version set, the test expects the already-latest toast.
        awaitToast("当前已是最新版本");

        // stub.version is set only while the check runs and is cleared in finally, whatever
        // happens to the wait.
        System.setProperty("stub.version", "411");
        try {
            click(host, R.id.notice_update_view);
            Backend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000);
        } finally {
            System.clearProperty("stub.version");
        }
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] install = {null};
        // The assignment inside the lambda keeps the started intent, since getNextStartedActivity
        // removes it from the queue.
        Backend.waitUntil(() -> (install[0] = shadowOf(host).getNextStartedActivity()) != null, 10000);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // Reads the file at the install intent's data path and compares its bytes, decoded as
        // UTF-8, with the expected text.
        assertEquals("stand-in package 411", new String(Files.readAllBytes(new File(install[0].getData().getPath()).toPath()), "UTF-8"));
    }
}
