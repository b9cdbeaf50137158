/*
 * Robolectric tests of the photo tools (add logo, doodle, delogo, repair, result saving) and of
 * the tutorial, web, gallery and step-calendar screens, run against a shared backend server. setUp
 * resets backend state and grants storage permissions; tearDown drains the main looper. Input
 * pictures are PNGs written to the cache directory, each of one colour with black rectangles, so
 * each assertion can probe a pixel that should have changed and one that should not. Accounts come
 * from login, which can add credits and cache the refreshed user, and pixel checks use
 * assertNear's per-channel tolerance.
 */
package com.solladex.app.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.view.MonthPager;
import com.solladex.app.R;
import com.solladex.app.fragment.CourseFragment;
import com.solladex.app.module.detail.GalleryAnimationFrame;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.entity.User;
import com.solladex.base.util.FileUtils;
import com.solladex.testsupport.Backend;
import com.solladex.ui.base.HiBaseFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Scanner;

import cn.hzw.doodle.DoodleParams;
import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    private static BackendServer server;
    private Application app;

    @BeforeClass
    public static void startBackend() {
        server = Backend.ensureStarted();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Resets backend state before any permissions are granted or frames are built.
        Backend.freshState();
        // Granted up front so the frames read and write pictures without a runtime permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs what is left on the main looper, e.g. ButterKnife's re-enabling of clicks (a static flag). */
    @After
    public void tearDown() {
        idle();
    }

    @Test
    public void addLogoSavesThePictureWithItsStickers() {
        // Zero credits: this flow saves without any credit being added.
        login(0);
        File photo = picture("photo.png", 600, 400, Color.BLUE);
        File logo = picture("logo.png", 120, 120, Color.RED);
        PhotoAddlogoFrame frame = Robolectric.buildActivity(PhotoAddlogoFrame.class, withPath(PhotoAddlogoFrame.class, photo)).setup().get();
        idle();
        frame.findViewById(R.id.text_water).performClick();
        idle();
        // The text-sticker button opens an AlertDialog; its positive button keeps the dialog open
        // while the text is empty.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.content)).setText("水印");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        idle();
        frame.findViewById(R.id.image_water).performClick();
        // The image button starts a picker for a result, and receiveResult answers it with the
        // logo file's URI.
        Intent pick = shadowOf(frame).getNextStartedActivityForResult().intent;
        shadowOf(frame).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(logo)));
        idle();
        TextView commit = frame.findViewById(R.id.btn_commit);
        // The first commit click switches the button to its save label; only the second click
        // writes the file.
        commit.performClick();
        assertEquals("保存到本地", commit.getText().toString());
        idle();
        commit.performClick();
        assertEquals("已保存到系统相册", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(FileUtils.getCameraDirectory()).listFiles();
        // The camera directory must hold exactly the one saved picture.
        assertEquals(1, saved.length);
        Bitmap out = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(600, out.getWidth());
        assertEquals(400, out.getHeight());
        assertNear(Color.RED, out.getPixel(300, 200));
        // The output keeps the photo's 600 x 400 size, has the red logo over the centre pixel
        // (300, 200), and leaves the corner at (20, 20) blue.
        assertNear(Color.BLUE, out.getPixel(20, 20));
    }

    @Test
    public void doodleSendsThePaintedAreaToPicFixAndTheResultShowsIt() throws Exception {
        // A grey 300 x 200 picture with one black square from (130, 80) to (170, 120).
        File photo = picture("doodle.png", 300, 200, Color.GRAY, 130, 80, 170, 120);
        DoodleParams params = new DoodleParams();
        params.mImagePath = photo.getPath();
        params.mPaintUnitSize = 30;
        params.mPaintColor = Color.WHITE;
        params.mZoomerScale = 2.5F;
        Intent intent = withPath(DoodlePhotoFrame.class, photo).putExtra("key_doodle_params", params);
        DoodlePhotoFrame frame = Robolectric.buildActivity(DoodlePhotoFrame.class, intent).setup().get();
        idle();
        View done = frame.findViewById(R.id.btn_done);
        done.performClick();
        // Pressing done before any painting only shows a toast and starts nothing.
        assertEquals("请先涂抹水印", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(frame).peekNextStartedActivity());

        View doodle = ((ViewGroup) frame.findViewById(R.id.doodle_container)).getChildAt(0);
        // Maps picture coordinates to view coordinates for a fit-centre picture: the scale is the
        // smaller ratio, and the spare space is split evenly on both sides. For a 600 x 300 view,
        // scale = min(2, 1.5) = 1.5, the picture covers 450 x 300, left = 75 and top = 0, so
        // picture point (130, 80) lands at (270, 120).
        float scale = Math.min(doodle.getWidth() / 300f, doodle.getHeight() / 200f);
        float left = (doodle.getWidth() - 300 * scale) / 2;
        float top = (doodle.getHeight() - 200 * scale) / 2;
        // Drags from the square's top-left corner to its bottom-right corner, painting over the
        // black mark.
        touch(doodle, MotionEvent.ACTION_DOWN, left + 130 * scale, top + 80 * scale);
        touch(doodle, MotionEvent.ACTION_MOVE, left + 170 * scale, top + 120 * scale);
        touch(doodle, MotionEvent.ACTION_UP, left + 170 * scale, top + 120 * scale);
        done.performClick();
        Backend.waitUntil(() -> shadowOf(frame).peekNextStartedActivity() != null, 10000);
        Intent result = shadowOf(frame).getNextStartedActivity();
        assertEquals(PhotoResultFrame.class.getName(), result.getComponent().getClassName());
        String url = result.getStringExtra("path");
        // The result is a URL under the server's files path, not a local path.
        assertTrue(url, url.startsWith(server.url() + "files/"));
        try (InputStream in = new URL(url).openStream()) {
            Bitmap fixed = BitmapFactory.decodeStream(in);
            // (150, 100) is the middle of the black square; in the returned picture it must be
            // near grey.
            assertNear(Color.GRAY, fixed.getPixel(150, 100));
        }

        PhotoResultFrame shown = Robolectric.buildActivity(PhotoResultFrame.class, result).setup().get();
        ImageView image = shown.findViewById(R.id.crop_img);
        // The result page loads the image asynchronously, so the test waits for a drawable.
        Backend.waitUntil(() -> image.getDrawable() != null, 10000);
    }

    @Test
    public void resultSaveCostsACreditElseOffersPackagesThatStayUnpaid() {
        String url = server.url() + "files/banner1.png";
        // With no credits, saving opens a dialog of two packages instead of downloading.
        login(0);
        Intent intent = new Intent(app, PhotoResultFrame.class).putExtra("path", url);
        PhotoResultFrame frame = Robolectric.buildActivity(PhotoResultFrame.class, intent).setup().get();
        frame.findViewById(R.id.btn_save).performClick();
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        RecyclerView list = dialog.findViewById(R.id.meal_list);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        idle();
        // Selection is single: tapping row 1 clears row 0.
        assertTrue(list.getChildAt(1).isSelected());
        assertFalse(list.getChildAt(0).isSelected());
        ((RadioButton) dialog.findViewById(R.id.stu_pay_ali)).setChecked(true);
        dialog.findViewById(R.id.btn_buy).performClick();
        // Buying with the stu_pay_ali option is expected to end in a payment failure toast.
        Backend.waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10000);

        // A new account with one credit replaces the cached user; the same result page is then
        // saved again.
        login(1);
        frame.findViewById(R.id.btn_save).performClick();
        Backend.waitUntil(() -> "下载中，请到相册查看".equals(ShadowToast.getTextOfLatestToast()), 10000);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        try (Cursor queued = downloads.query(new DownloadManager.Query())) {
            assertTrue(queued.moveToFirst());
            assertEquals(url, queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
            // Exactly one download is queued, and it is for the shown picture's URL.
            assertFalse(queued.moveToNext());
        }
        // The fetched user's pic_score is back to 0, so the save spent the single credit.
        assertEquals(0, Backend.fetchUser().getPic_score());
    }

    @Test
    public void photoDelogoRemovesOnlyTheFramedRegion() {
        login(1);
        // The frame starts centred: picture x 80..240, y 90..150. One mark inside it, one outside.
        File photo = picture("delogo.png", 320, 240, Color.GRAY, 150, 110, 170, 130, 10, 10, 40, 40);
        PhotoDelogoFrame frame = Robolectric.buildActivity(PhotoDelogoFrame.class, withPath(PhotoDelogoFrame.class, photo)).setup().get();
        idle();
        TextView commit = frame.findViewById(R.id.btn_commit);
        commit.performClick();
        // Processing can be slow, so this wait allows 30000 rather than the usual 10000.
        Backend.waitUntil(() -> "保存到本地".contentEquals(commit.getText()), 30000);
        // mPage is read directly, which the shared package allows, to find where the processed
        // picture was written.
        PhotoDelogoPage page = frame.mPage;
        Bitmap out = BitmapFactory.decodeFile(page.outPath + page.outName);
        assertNear(Color.GRAY, out.getPixel(160, 120));
        assertNear(Color.BLACK, out.getPixel(25, 25));
        // Inside the frame the mark turns grey, outside it stays black, and untouched background
        // stays grey.
        assertNear(Color.GRAY, out.getPixel(300, 220));

        commit.performClick();
        // Saving copies the output into the camera directory under the same name.
        File saved = new File(FileUtils.getCameraDirectory(), page.outName);
        Backend.waitUntil(saved::exists, 10000);
        assertEquals("已保存到系统相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void repairShowsThePicFixResultAndSavesOnlyWithCredit() {
        // Zero credits, so the later save must wait for a credit.
        login(0);
        File photo = picture("repair.png", 320, 240, Color.GRAY, 150, 110, 170, 130);
        PhotoRepairFrame frame = Robolectric.buildActivity(PhotoRepairFrame.class, withPath(PhotoRepairFrame.class, photo)).setup().get();
        idle();
        TextView commit = frame.findViewById(R.id.btn_commit);
        ImageView image = frame.findViewById(R.id.crop_img);
        // The initial drawable is kept so the wait can tell when the repaired picture has replaced
        // it.
        Drawable source = image.getDrawable();
        commit.performClick();
        Backend.waitUntil(() -> image.getDrawable() instanceof BitmapDrawable && image.getDrawable() != source, 10000);
        assertEquals("保存到本地", commit.getText().toString());
        assertEquals(View.GONE, frame.findViewById(R.id.view_overlay).getVisibility());
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The black square covers the picture's centre, so a grey centre shows that the repair
        // reached the screen.
        assertNear(Color.GRAY, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        File camera = new File(FileUtils.getCameraDirectory());
        commit.performClick();
        // With no credit, nothing happens that can be waited for, so the test lets 1500 ms of
        // wall-clock time pass and then checks that nothing was saved.
        long end = System.currentTimeMillis() + 1500;
        Backend.waitUntil(() -> System.currentTimeMillis() > end, 3000);
        assertEquals(0, camera.list().length);
        Backend.addCredits(1);
        // After one credit is added on the server, the same button saves a single file.
        commit.performClick();
        Backend.waitUntil(() -> camera.list().length == 1, 10000);
        assertEquals("已保存到系统相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tutorialButtonsOpenTheirAssetPagesAndAnImageTapOpensTheGallery() throws Exception {
        HiBaseFrame host = Robolectric.buildActivity(HiBaseFrame.class).setup().get();
        // commitNow adds the fragment synchronously, so its buttons can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CourseFragment()).commitNow();
        Intent detail = null;
        for (int id : new int[]{R.id.douyin, R.id.photo_del, R.id.photo_add, R.id.video_del, R.id.video_add,
                R.id.video_cut_time, R.id.video_cut_size, R.id.video_complex, R.id.video_compress}) {
            host.findViewById(id).performClick();
            idle();
            detail = shadowOf(host).getNextStartedActivity();
            assertEquals(CourseDetailFrame.class.getName(), detail.getComponent().getClassName());
            // Each button must open CourseDetailFrame with a bundled asset page, and each page
            // must reference course.png.
            String asset = detail.getStringExtra("web_url").replace("file:///android_asset/", "");
            try (Scanner page = new Scanner(app.getAssets().open(asset), "UTF-8")) {
                assertTrue(asset, page.useDelimiter("\\A").next().contains("<img src=\"course.png\""));
            }
        }
        assertNotNull(BitmapFactory.decodeStream(app.getAssets().open("course.png")));

        // detail holds the intent of the last button in the loop, video_compress, whose page is
        // checked below.
        CourseDetailFrame frame = Robolectric.buildActivity(CourseDetailFrame.class, detail).setup().get();
        WebView web = frame.findViewById(R.id.webView);
        assertEquals("file:///android_asset/video_press_course.html", shadowOf(web).getLastLoadedUrl());
        Intent gallery = tapImages(frame, web, "file:///android_asset/course.png,");
        // The trailing comma in the tapped list leaves no empty entry in infos.
        assertEquals(Collections.singletonList("file:///android_asset/course.png"), gallery.getStringArrayListExtra("infos"));
    }

    @Test
    public void galleryShowsEachImageWithItsPosition() {
        ArrayList<String> infos = new ArrayList<>(Arrays.asList("file:///android_asset/course.png", server.url() + "files/banner2.png"));
        Intent intent = new Intent(app, GalleryAnimationFrame.class).putStringArrayListExtra("infos", infos);
        GalleryAnimationFrame frame = Robolectric.buildActivity(GalleryAnimationFrame.class, intent).setup().get();
        TextView index = frame.findViewById(R.id.gallery_index);
        ViewPager pager = frame.findViewById(R.id.gallery_pager);
        // The position text starts at the first of two images.
        assertEquals("1/2", index.getText().toString());
        // Both pages load their images asynchronously: one from assets, one from the server.
        Backend.waitUntil(() -> pager.getChildCount() == 2
                && ((ImageView) pager.getChildAt(0)).getDrawable() != null
                && ((ImageView) pager.getChildAt(1)).getDrawable() != null, 10000);
        pager.setCurrentItem(1);
        idle();
        assertEquals("2/2", index.getText().toString());
    }

    @Test
    public void webDouyinPageLoadsItsPageAndAnImageTapOpensTheGallery() throws Exception {
        HiBaseFrame host = Robolectric.buildActivity(HiBaseFrame.class).setup().get();
        WebDouyinPage page = new WebDouyinPage(host);
        // The page is set up by hand because it is not attached through any frame.
        page.initBaseView();
        host.setContentView(page);
        assertEquals("http://www.site.example/m/index.html", shadowOf(page.mWebView).getLastLoadedUrl());
        Intent gallery = tapImages(host, page.mWebView, "http://www.site.example/a.jpg,http://www.site.example/b.jpg,");
        // tapImages calls onPageFinished, after which the progress bar must be hidden.
        assertEquals(View.GONE, page.progressBar.getVisibility());
        assertEquals(Arrays.asList("http://www.site.example/a.jpg", "http://www.site.example/b.jpg"),
                gallery.getStringArrayListExtra("infos"));
    }

    @Test
    public void stepsCalendarShowsTheCurrentMonthSundayFirstWithTodayMarked() {
        MyStepsFrame frame = Robolectric.buildActivity(MyStepsFrame.class).setup().get();
        idle();
        MonthPager pager = frame.findViewById(R.id.calendar_view);
        // Picks the page showing the current month from the adapter's pagers, indexed by
        // CURRENT_DAY_INDEX modulo 3.
        ViewGroup month = ((CalendarViewAdapter) pager.getAdapter()).getPagers().get(MonthPager.CURRENT_DAY_INDEX % 3);
        Calendar first = Calendar.getInstance();
        int today = first.get(Calendar.DAY_OF_MONTH);
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Counts days from Sunday in a Sunday-first grid; if the 1st is a Wednesday (DAY_OF_WEEK
        // 4), firstCell = 3.
        int firstCell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // The grid has 42 cells: six weeks of seven days.
        assertEquals(42, month.getChildCount());
        for (int i = 0; i < 42; i++) {
            View cell = month.getChildAt(i);
            // Only the cell for today shows the today background; with the 1st in cell 3 and today
            // the 10th, that is cell 12.
            assertEquals("cell " + i, i == firstCell + today - 1, cell.findViewById(R.id.today_background).getVisibility() == View.VISIBLE);
        }
        assertEquals("1", ((TextView) month.getChildAt(firstCell).findViewById(R.id.date)).getText().toString());
        assertEquals(String.valueOf(today), ((TextView) month.getChildAt(firstCell + today - 1).findViewById(R.id.date)).getText().toString());
    }

    /** Runs what the page's injected script would: the finished page's image-tap hook, then a tap. */
    private static Intent tapImages(Activity activity, WebView web, String imgurls) throws Exception {
        // The page is never really loaded, so the test calls onPageFinished itself. The client's
        // reaction, a javascript URL that installs the tap hook, becomes the last loaded URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("window.imagelistner.openImage(imgurl)"));
        Object js = shadowOf(web).getJavascriptInterface("imagelistner");
        // The method is looked up on the registered object's own class and made accessible, so the
        // call works even if that class is not public.
        Method open = js.getClass().getDeclaredMethod("openImage", String.class);
        open.setAccessible(true);
        // The argument is the comma-joined image list, as the injected script would pass it.
        open.invoke(js, imgurls);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryAnimationFrame.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A new phone account logged in through the app's calls, with credits, cached as the user. */
    private static User login(int credits) {
        User user = Backend.login(Backend.newPhone());
        // With zero credits, the logged-in user is returned as it is.
        if (credits > 0) {
            Backend.addCredits(credits);
            user = Backend.fetchUser();
            // The user is fetched again after the credits are added and cached, so the app sees
            // the new credit count.
            HiManager.getBean(InfoCache.class).setUserInfo(user);
        }
        return user;
    }

    private Intent withPath(Class<?> frame, File picture) {
        return new Intent(app, frame).putExtra("path", picture.getPath());
    }

    /** A PNG of one colour with black rectangles (left, top, right, bottom, ...). */
    private File picture(String name, int width, int height, int colour, int... black) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        Canvas canvas = new Canvas(bitmap);
        // Every four ints give one rectangle, so black.length must be a multiple of four or
        // indexing runs past the end. A new Paint fills opaque black by default.
        for (int i = 0; i < black.length; i += 4) {
            canvas.drawRect(black[i], black[i + 1], black[i + 2], black[i + 3], new Paint());
        }
        // Files are named per test, so a repeated name overwrites the earlier picture.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality argument has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // Turns any write failure into a test failure, so callers do not handle a checked
            // exception.
            throw new AssertionError(e);
        }
        return file;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both 0 and the meta state is empty; the events are not
        // recycled.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static void assertNear(int expected, int actual) {
        // Checks blue (shift 0), green (8) and red (16) and ignores alpha. Because >> binds
        // tighter than &, each byte is (value >> shift) & 0xff. Each channel must differ by less
        // than 40: 0xff888888 against 0xff8a8a8a passes with 2, while black against 0xff303030
        // fails with 48.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertTrue(Integer.toHexString(actual) + " is not near " + Integer.toHexString(expected),
                    Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 40);
        }
    }
}
