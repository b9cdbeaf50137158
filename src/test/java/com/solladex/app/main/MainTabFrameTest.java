package com.solladex.app.main;

import static com.solladex.testsupport.Backend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.solladex.app.PhoApplication;
import com.solladex.app.R;
import com.solladex.app.ad.csj.CsjRewardVideoActivity;
import com.solladex.app.ad.csj.CsjSplashActivity;
import com.solladex.app.ad.gdt.GdtRewardVideoActivity;
import com.solladex.app.ad.gdt.GdtSplashActivity;
import com.solladex.app.fragment.CourseNewPage;
import com.solladex.app.fragment.MainPage;
import com.solladex.app.fragment.UserInfoPage;
import com.solladex.app.frame.ADActivity;
import com.solladex.app.frame.VideoCompressFrame;
import com.solladex.app.frame.VideoConcatFrame;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.entity.User;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.base.util.JsonUtil;
import com.solladex.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainTabFrameTest {

    /**
     * Always the same instance across tests, because Backend.ensureStarted starts the server only
     * once per JVM.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.ensureStarted();
        // Clears any user cached by an earlier test and reopens ButterKnife's click gate; without
        // this, a login or a final click from another test would change what this one sees.
        Backend.freshState();
    }

    /**
     * Scans only the direct children of main_content and returns the first instance of the type.
     * When none matches, it fails with the simple class name so the failure is readable.
     */
    private static <T extends View> T page(Activity home, Class<T> type) {
        ViewGroup content = home.findViewById(R.id.main_content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                return type.cast(content.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static Intent assertOpened(Activity from, Class<?> screen) {
        // Pops from the shadow's started-activity queue, so each call consumes one launch and a
        // second call sees the next one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void launcherOpensHomeWithThreeTabsAndAsksForBottomBanners() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Pins the manifest's launcher activity to the CSJ splash, so the rest of the test starts
        // exactly where a user would.
        assertEquals(CsjSplashActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start and resume; with no ad filled, the splash forwards to home
        // and finishes during these steps.
        Activity splash = Robolectric.buildActivity(CsjSplashActivity.class, launch).setup().get();
        Intent opened = assertOpened(splash, MainTabFrame.class);
        assertTrue(splash.isFinishing());

        // Builds home from the splash's own intent and, while no user is cached, waits for the
        // logged-out toast so it cannot land in a later check.
        MainTabFrame home = Backend.home(opened);
        ViewGroup tabs = home.findViewById(R.id.main_tabs);
        assertEquals(3, tabs.getChildCount());
        assertEquals(Arrays.asList("首页", "教程", "我的"), Arrays.asList(text(tabs, 0), text(tabs, 1), text(tabs, 2)));
        MainPage main = page(home, MainPage.class);
        UserInfoPage me = page(home, UserInfoPage.class);
        // isShown is true only when the view and every ancestor are visible, so it tells which
        // tab's page is on screen.
        assertTrue(main.isShown());
        click(home, R.id.tab_course);
        assertFalse(main.isShown());
        View course = home.findViewById(R.id.main_course);
        // The course page is searched recursively because hasChild accepts main_course itself or
        // anything nested under it.
        assertTrue(course.isShown() && hasChild(course, CourseNewPage.class));
        click(home, R.id.tab_me);
        assertTrue(me.isShown());

        // Each page's bottom banner asks an ad network in turn (CSJ, then GDT); neither fills.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ViewGroup mainAd = main.findViewById(R.id.bannerContainer);
        ViewGroup meAd = me.findViewById(R.id.bannerContainer);
        // After neither network fills, both containers are hidden, but the main page's container
        // is emptied while the user page's container still holds the GDT banner view as its first
        // child.
        assertEquals(View.GONE, mainAd.getVisibility());
        assertEquals(View.GONE, meAd.getVisibility());
        assertEquals(0, mainAd.getChildCount());
        assertTrue(meAd.getChildAt(0) instanceof UnifiedBannerView);
    }

    private static String text(ViewGroup group, int i) {
        // Casts the i-th child, so a child that is not a TextView throws ClassCastException.
        return ((TextView) group.getChildAt(i)).getText().toString();
    }

    /**
     * Depth-first search that also accepts the starting view itself; it returns at the first
     * match.
     */
    private static boolean hasChild(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasChild(((ViewGroup) view).getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void startRestoresTheSavedUserAndFetchesTheChannelConfig() {
        InfoCache cache = HiManager.getBean(InfoCache.class);
        SharedPrefManager prefs = HiManager.getBean(SharedPrefManager.class);
        // Setting the user also persists it under "userinfo"; the check below shows that the
        // stored value is neither the plain JSON nor contains the nickname or token.
        cache.setUserInfo(JsonUtil.toEntity("{\"id\":7,\"token\":\"t7\",\"nick_name\":\"小明\"}", User.class));
        String saved = prefs.getStringByKey("userinfo", null);
        assertFalse(saved.contains("小明") || saved.contains("t7") || saved.startsWith("{"));

        // A restart: nothing in memory, only what was saved.
        cache.clearUserData();
        cache.setChannelInfo(null);
        cache.setConfigs(null);
        prefs.saveStringValue("userinfo", saved);
        // Re-runs the existing application's onCreate to act as a new process start: it reads
        // "userinfo" back into the cache and begins fetching the channel info and configs in the
        // background, hence the wait below.
        RuntimeEnvironment.getApplication().onCreate();

        assertEquals("小明", cache.getUserInfo().getNick_name());
        assertEquals("t7", cache.getUserInfo().getToken());
        assertNotNull(PhoApplication.api);
        Backend.waitUntil(() -> cache.getChannelInfo() != null && cache.getConfigs() != null, 10000);
        assertEquals(1, cache.getChannelInfo().getOpen_screen_ad());
    }

    @Test
    public void gdtSplashWithoutAdOpensHomeOnceFiveSecondsHavePassed() {
        Activity splash = Robolectric.buildActivity(GdtSplashActivity.class).setup().get();
        // With no ad, nothing opens for the first 3 s; after another 2.1 s, 5.1 s in total, home
        // opens and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertOpened(splash, MainTabFrame.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchAdOpensHomeOnSkipOrAfterThreeSeconds() {
        Activity skipped = Robolectric.buildActivity(ADActivity.class).setup().get();
        TextView skip = skipped.findViewById(R.id.launcher_skip);
        // The skip label starts with this prefix, followed by the remaining count.
        assertTrue(skip.getText().toString().startsWith("跳过 "));
        skip.performClick();
        assertOpened(skipped, MainTabFrame.class);
        assertTrue(skipped.isFinishing());
        // Idling 4 s runs past the 3 s timer, proving that a skip does not leave the timer to open
        // home a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull("the skipped wait must not open home again", shadowOf(skipped).getNextStartedActivity());

        Activity waited = Robolectric.buildActivity(ADActivity.class).setup().get();
        // At 2.9 s nothing has opened; a further 0.2 s, 3.1 s in total, crosses the 3 s mark and
        // home opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(waited).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertOpened(waited, MainTabFrame.class);

        // Back pressed and the activity destroyed before the timer fires; 4 s of idling must still
        // start nothing.
        ActivityController<ADActivity> left = Robolectric.buildActivity(ADActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull("a page the user left opens nothing", shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void webBannerClickIsReportedAndOpensItsPage() {
        MainTabFrame home = Backend.home();
        ViewPager banner = home.findViewById(R.id.banner);
        // The banner pager is filled from a server response, so the test waits for its first child
        // before counting pages.
        Backend.waitUntil(() -> banner.getChildCount() > 0, 10000);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(3, banner.getAdapter().getCount());
        // Read before the click so the check is relative, since earlier tests on the same server
        // may already have clicked banner "1".
        int before = server.bannerClicks("1");

        banner.getChildAt(0).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The page opens as an ACTION_VIEW on the server's base URL plus the banner's path.
        assertEquals(server.url() + "files/web/help.html", web.getDataString());
        // The click is reported to the server asynchronously, so the count is polled until it goes
        // up by one.
        Backend.waitUntil(() -> server.bannerClicks("1") == before + 1, 10000);
    }

    @Test
    public void freeUseAdTipsWhenUsedUpElseOpensTheRewardScreensInTurn() {
        MainTabFrame home = Backend.home();
        // Successive clicks alternate between reward screens: GDT, CSJ, GDT.
        click(home, R.id.my_ad_view);
        assertOpened(home, GdtRewardVideoActivity.class);
        click(home, R.id.my_ad_view);
        assertOpened(home, CsjRewardVideoActivity.class);
        click(home, R.id.my_ad_view);
        assertOpened(home, GdtRewardVideoActivity.class);

        // With the remaining count stored as 0, the next click shows only the toast and starts
        // nothing.
        HiManager.getBean(SharedPrefManager.class).saveIntValue("ad_all_num", 0);
        click(home, R.id.my_ad_view);
        assertEquals("恭喜您，今天都可以免费使用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Clicks a tool button and returns the picker it started for a result. */
    private static Intent pick(Activity home, int button) {
        click(home, button);
        // startActivityForResult is recorded in both shadow queues; draining the plain queue here
        // means later getNextStartedActivity calls see only what the result handler starts.
        assertNotNull(shadowOf(home).getNextStartedActivity());
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    @Test
    public void pickedVideosReachTheirScreens() {
        // With storage permissions granted, the tool buttons go straight to the picker instead of
        // asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainTabFrame home = Backend.home();
        // The files need not exist; only their file URIs are passed through the results.
        String a = RuntimeEnvironment.getApplication().getCacheDir() + "/a.mp4";
        String b = RuntimeEnvironment.getApplication().getCacheDir() + "/b.mp4";

        Intent picker = pick(home, R.id.main_video_compress);
        assertEquals("video/*", picker.getType());
        // A result with no data, as from a closed picker, must open nothing.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, null);
        assertNull("a closed picker opens nothing", shadowOf(home).getNextStartedActivity());
        // The picked file's path reaches the compress screen as the "path" string extra.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new java.io.File(a))));
        Intent compress = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoCompressFrame.class.getName(), compress.getComponent().getClassName());
        assertEquals(a, compress.getStringExtra("path"));

        picker = pick(home, R.id.main_video_concat);
        // The concat picker allows multiple selection, so its result carries a ClipData instead of
        // a single data URI.
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent two = new Intent();
        // The ClipData is built with the label "" and a as its first item, then b is added; this
        // order must be kept in the "path" list.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(new java.io.File(a)));
        clip.addItem(new ClipData.Item(Uri.fromFile(new java.io.File(b))));
        two.setClipData(clip);
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, two);
        Intent concat = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoConcatFrame.class.getName(), concat.getComponent().getClassName());
        assertEquals(Arrays.asList(a, b), concat.getStringArrayListExtra("path"));
    }
}
