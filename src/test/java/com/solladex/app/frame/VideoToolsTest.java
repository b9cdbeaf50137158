/*
 * Drives the remaining video screens (concat, delogo, crop, mirror, rotate, format, mp3 and mute,
 * my products and link parsing) under Robolectric against a stub backend, using clips that ffmpeg
 * generates in the app cache. Each test starts a screen with open, usually passing the clip under
 * the "path" extra built by path. For screens with an overlay, prepare fakes the player's video
 * size and scaled maps the overlay back to video pixels. process clicks the action, waits for the
 * success dialog and picks the newest output by name prefix, and gray and diff compare first
 * frames pixel by pixel. Further tests cover the credit check with the reward screens, login on a
 * missing input, file management, and a local HTTP site for link parsing.
 */
package com.solladex.app.frame;

import static com.solladex.testsupport.Backend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.solladex.app.R;
import com.solladex.app.ad.csj.CsjRewardVideoActivity;
import com.solladex.app.ad.gdt.GdtRewardVideoActivity;
import com.solladex.app.login.LoginFrame;
import com.solladex.app.ui.FrameOverlayView;
import com.solladex.app.util.Util;
import com.solladex.base.HiApplication;
import com.solladex.base.HiManager;
import com.solladex.base.http.CommonMethods;
import com.solladex.base.http.subscribers.BaseSubscriber;
import com.solladex.base.util.FileUtils;
import com.solladex.testsupport.Backend;
import com.solladex.testsupport.Media;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import stub.server.BackendServer;

/** The video tools, each started as MainPage starts it, run on clips made with ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class VideoToolsTest {

    /**
     * Set once for the class by startBackend.
     */
    private static BackendServer server;
    /**
     * Folder for this test's clips, reassigned in setUp.
     */
    private File dir;

    @BeforeClass
    public static void startBackend() {
        server = Backend.ensureStarted();
    }

    @Before
    public void setUp() {
        Backend.freshState();
        // Each test's clips are written under clips in the application cache directory.
        dir = new File(HiApplication.instance.getCacheDir(), "clips");
    }

    @Test
    public void concatJoinsTwoClipsAndSaves() {
        Backend.login(Backend.newPhone());
        // Two clips of 1 s and 2 s with swapped orientations, 320x240 and 240x320; the joined
        // result should last about 3 s.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(
                Media.clip(dir, "a.mp4", 1, 320, 240, true).getPath(),
                Media.clip(dir, "b.mp4", 2, 240, 320, true).getPath()));
        Bundle extras = new Bundle();
        // This screen reads a list of paths under "path" rather than a single string.
        extras.putStringArrayList("path", paths);
        Activity frame = open(VideoConcatFrame.class, extras);
        // A concat list that can't be written fails the first run after both clips are compressed.
        File list = new File(FileUtils.getFileCacheDirectory(), "fileText.txt");
        // mkdirs returns true only if it creates the directory, so nothing of that name may exist
        // beforehand; a directory in the list file's place makes writing the list fail.
        assertTrue(list.mkdirs());
        click(frame, R.id.btn_commit);
        // Waits up to 60 s for an AlertDialog, whose title must start with the error prefix.
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 60000);
        assertTrue(title(ShadowDialog.getLatestDialog()).startsWith("出错了"));
        assertTrue(list.delete());
        // Clearing the recorded dialogs stops process from taking the old error dialog as its
        // result.
        ShadowDialog.reset();
        File out = process(frame, R.id.btn_commit, "concat");
        // 1 s + 2 s = 3 s within 0.2 s, and the width stays 320, the first clip's width.
        assertEquals(3.0, Media.duration(out), 0.2);
        assertEquals("320", Media.probe(out, "stream=width", "v:0"));
        // A second tap saves the result into the camera directory under the output's name.
        click(frame, R.id.btn_commit);
        assertTrue(new File(FileUtils.getCameraDirectory(), out.getName()).exists());
        assertEquals("已保存到系统相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void delogoChangesOnlyTheFramedRegion() throws Exception {
        Backend.login(Backend.newPhone());
        File clip = Media.clip(dir, "in.mp4", 1, 640, 480, false);
        Activity frame = open(VideoDelogoFrame.class, path(clip));
        // ratio is view pixels per video pixel, so dividing the overlay rectangle by it gives
        // video coordinates.
        float ratio = prepare(frame, R.id.frame_video, 640, 480);
        Rect r = scaled(frame, R.id.view_land_overlay, ratio);
        File out = process(frame, R.id.btn_commit, "delogo");
        byte[] before = gray(clip), after = gray(out);
        // Inside the frame, shrunk by 2 px on each side, the mean grey difference must exceed 10;
        // the strip above it, ending 4 px above the frame, must stay below 4, so the margins keep
        // the boundary out of both checks.
        assertTrue(diff(before, after, 640, new Rect(r.left + 2, r.top + 2, r.right - 2, r.bottom - 2)) > 10);
        assertTrue(diff(before, after, 640, new Rect(0, 0, 640, r.top - 4)) < 4);
    }

    @Test
    public void cutSizeCropsToTheFrame() throws Exception {
        Backend.login(Backend.newPhone());
        File clip = Media.clip(dir, "in.mp4", 1, 640, 480, true);
        Activity frame = open(VideoCutSizeFrame.class, path(clip));
        float ratio = prepare(frame, R.id.cam_videoview, 640, 480);
        Rect r = scaled(frame, R.id.view_frame, ratio);
        File out = process(frame, R.id.btn_commit, "size");
        int w = Integer.parseInt(Media.probe(out, "stream=width", "v:0"));
        int h = Integer.parseInt(Media.probe(out, "stream=height", "v:0"));
        // The output size matches the frame's video-pixel size within 2 px, and the audio stream
        // is kept.
        assertEquals(r.width(), w, 2);
        assertEquals(r.height(), h, 2);
        assertTrue(Media.has(out, "a"));
        // Copies the input's grey pixels inside the frame row by row (row y of the crop starts at
        // input index (r.top + y) * 640 + r.left) to compare with the output's first frame.
        byte[] in = gray(clip), region = new byte[w * h];
        for (int y = 0; y < h; y++) {
            System.arraycopy(in, (r.top + y) * 640 + r.left, region, y * w, w);
        }
        assertTrue(diff(region, gray(out), w, new Rect(0, 0, w, h)) < 4);
    }

    @Test
    public void mirrorFlipsTheChosenWay() throws Exception {
        Backend.login(Backend.newPhone());
        File clip = Media.clip(dir, "in.mp4", 1, 320, 240, false);
        byte[] in = gray(clip);
        // Runs once for each direction, each time on a fresh screen over the same clip.
        for (int id : new int[]{R.id.horizontal, R.id.vertical}) {
            Activity frame = open(VideoMirrorFrame.class, path(clip));
            click(frame, R.id.btnCommit);
            // Commit before a direction is chosen is refused with a toast.
            assertEquals("请选择翻转方向", ShadowToast.getTextOfLatestToast());
            frame.findViewById(id).performClick();
            byte[] out = gray(process(frame, R.id.btnCommit, "mirror"));
            byte[] expected = new byte[in.length];
            for (int y = 0; y < 240; y++) {
                for (int x = 0; x < 320; x++) {
                    // Horizontal maps output x to input 319 − x on the same row, so x 0 takes x
                    // 319; vertical maps row y to row 239 − y.
                    expected[y * 320 + x] = id == R.id.horizontal ? in[y * 320 + 319 - x] : in[(239 - y) * 320 + x];
                }
            }
            assertTrue(diff(expected, out, 320, new Rect(0, 0, 320, 240)) < 4);
        }
    }

    @Test
    public void rotate90TurnsClockwise() throws Exception {
        Backend.login(Backend.newPhone());
        File clip = Media.clip(dir, "in.mp4", 1, 320, 240, false);
        Activity frame = open(VideoTransposeFrame.class, path(clip));
        click(frame, R.id.btn_commit);
        assertEquals("请选择翻转方向", ShadowToast.getTextOfLatestToast());
        frame.findViewById(R.id.btn_90).performClick();
        File out = process(frame, R.id.btn_commit, "transpose");
        // A 90° turn swaps 320x240 to 240x320.
        assertEquals("240", Media.probe(out, "stream=width", "v:0"));
        assertEquals("320", Media.probe(out, "stream=height", "v:0"));
        byte[] in = gray(clip), turned = new byte[in.length], got = gray(out);
        for (int y = 0; y < 320; y++) {
            for (int x = 0; x < 240; x++) {
                // Output pixel (x, y) in the 240-wide frame comes from input column y, row 239 −
                // x; for example, output (0, 0) is input (0, 239), the bottom-left corner, which
                // is what a clockwise turn gives.
                turned[y * 240 + x] = in[(239 - x) * 320 + y];
            }
        }
        assertTrue(diff(turned, got, 240, new Rect(0, 0, 240, 320)) < 4);
    }

    @Test
    public void formatConvertsToTheChosenContainer() {
        Backend.login(Backend.newPhone());
        File clip = Media.clip(dir, "in.mp4", 1, 320, 240, true);
        Activity frame = open(VideoFormatFrame.class, path(clip));
        click(frame, R.id.choose_format);
        View list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // Measures and lays out the dialog's list at 320 px wide so its item views exist; child 2,
        // the third, is the one that sets mkv.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 320, list.getMeasuredHeight());
        ((android.view.ViewGroup) list).getChildAt(2).performClick();
        assertEquals("mkv", ((TextView) frame.findViewById(R.id.format_name)).getText().toString());
        File out = process(frame, R.id.btn_commit, "format");
        assertTrue(out.getName().endsWith(".mkv"));
        // ffprobe's format name for mkv contains matroska, and both streams must survive the
        // conversion.
        assertTrue(Media.probe(out, "format=format_name", null).contains("matroska"));
        assertTrue(Media.has(out, "v") && Media.has(out, "a"));
    }

    @Test
    public void toMp3KeepsOnlyTheSoundAndMuteOnlyThePicture() {
        Backend.login(Backend.newPhone());
        File clip = Media.clip(dir, "in.mp4", 2, 320, 240, true);
        // Prefixes pick each tool's output: mp3_ for the audio-only file, mp4 for the muted video.
        File mp3 = process(open(VideoMP3Frame.class, path(clip)), R.id.btnCommit, "mp3_");
        assertEquals("mp3", Media.probe(mp3, "stream=codec_name", "a:0"));
        assertFalse(Media.has(mp3, "v"));
        File mute = process(open(VideoMP4Frame.class, path(clip)), R.id.btnCommit, "mp4");
        assertTrue(Media.has(mute, "v"));
        assertFalse(Media.has(mute, "a"));
        // Removing the sound keeps the 2 s length within 0.1 s.
        assertEquals(2.0, Media.duration(mute), 0.1);
    }

    /** Saving costs a credit: without one the reward screens open in turn, and their ads fail. */
    @Test
    public void saveRefusedWithoutCreditOpensRewardScreens() {
        Backend.login(Backend.newPhone());
        File clip = Media.clip(dir, "in.mp4", 1, 320, 240, true);
        Activity frame = open(VideoMP4Frame.class, path(clip));
        File out = process(frame, R.id.btnCommit, "mp4");
        // With no credit, each save tap starts the next reward screen in this order; its ad fails,
        // the screen finishes and a toast is shown.
        for (Class<?> reward : new Class<?>[]{GdtRewardVideoActivity.class, CsjRewardVideoActivity.class}) {
            click(frame, R.id.btnCommit);
            Backend.waitUntil(() -> shadowOf(frame).peekNextStartedActivity() != null, 10000);
            Intent next = shadowOf(frame).getNextStartedActivity();
            assertEquals(reward.getName(), next.getComponent().getClassName());
            // The reward activity is built from the exact intent the frame started, so it gets the
            // same extras.
            Activity ad = Robolectric.buildActivity(reward.asSubclass(Activity.class), next).setup().get();
            Backend.waitUntil(ad::isFinishing, 10000);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("哎呀"));
        }
        File saved = new File(FileUtils.getCameraDirectory(), out.getName());
        // Neither refused tap saved anything.
        assertFalse(saved.exists());
        AtomicReference<Object> added = new AtomicReference<>();
        // Adds one credit through the app's own client and waits for onNext, so the backend has
        // recorded it before the final save.
        HiManager.getBean(CommonMethods.class).addAccountUseScore(new BaseSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                added.set(o);
            }
        }, 1, "看视频增加次数");
        Backend.waitUntil(() -> added.get() != null, 10000);
        click(frame, R.id.btnCommit);
        Backend.waitUntil(saved::exists, 10000);
        assertEquals("已保存到系统相册", ShadowToast.getTextOfLatestToast());
        // The saved copy matches the processed file's size.
        assertEquals(out.length(), saved.length());
    }

    @Test
    public void missingInputNeedsLoginThenReachesTheErrorDialog() {
        // The path names a file that was never created, and no user has logged in yet.
        Activity frame = open(VideoMP4Frame.class, path(new File(dir, "gone.mp4")));
        click(frame, R.id.btnCommit);
        // The login screen is started through the application context, so it is read from the
        // application's shadow rather than the activity's.
        assertEquals(LoginFrame.class.getName(), shadowOf(HiApplication.instance).getNextStartedActivity().getComponent().getClassName());
        Backend.login(Backend.newPhone());
        click(frame, R.id.btnCommit);
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 20000);
        // After login the run fails on the missing file with an error dialog, and the button keeps
        // its original label instead of switching to save.
        assertTrue(title(ShadowDialog.getLatestDialog()).startsWith("出错了 onError："));
        assertEquals("去除声音", ((TextView) frame.findViewById(R.id.btnCommit)).getText().toString());
    }

    @Test
    public void myProductListsPlaysRenamesAndDeletesMp3() {
        File mp3 = new File(FileUtils.getCameraDirectory(), "song.mp3");
        // A 1 s tone in the camera directory is the entry the list is expected to show.
        Media.run(Arrays.asList("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=duration=1", mp3.getPath()));
        Activity frame = open(MyProductFrame.class, null);
        assertEquals("song.mp3", ((TextView) frame.findViewById(R.id.name)).getText().toString());

        ((View) frame.findViewById(R.id.name).getParent()).performClick();
        Intent play = shadowOf(frame).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertTrue(play.getData().toString().endsWith("song.mp3"));

        click(frame, R.id.more);
        ShadowDialog.getLatestDialog().findViewById(R.id.rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.rename)).setText("新名字");
        ((AlertDialog) rename).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs queued main-thread work so the row reflects the rename before it is read.
        shadowOf(frame.getMainLooper()).idle();
        File renamed = new File(FileUtils.getCameraDirectory(), "新名字.mp3");
        assertTrue(renamed.exists() && !mp3.exists());
        assertEquals("新名字.mp3", ((TextView) frame.findViewById(R.id.name)).getText().toString());

        click(frame, R.id.more);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(frame.getMainLooper()).idle();
        assertFalse(renamed.exists());
        // After the delete no row is left, so the name view is gone from the layout.
        assertEquals(null, frame.findViewById(R.id.name));
    }

    @Test
    public void parseOffersTheClipboardLinkPreviewsAndDownloads() throws Exception {
        Backend.login(Backend.newPhone());
        byte[] video = Files.readAllBytes(Media.clip(dir, "shared.mp4", 1, 320, 240, true).toPath());
        // A local HTTP server on a free port (0): /share returns a page whose video tag points at
        // /v/shared.mp4, any .mp4 path returns the clip, and every other path returns a page with
        // no video.
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            boolean isVideo = path.endsWith(".mp4");
            byte[] body = isVideo ? video : (path.equals("/share") ? "<video src=\"/v/shared.mp4\"></video>" : "<p>no video</p>").getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", isVideo ? "video/mp4" : "text/html");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        site.start();
        try {
            String base = "http://127.0.0.1:" + site.getAddress().getPort();
            // The clipboard holds text with the link in the middle; opening the screen should
            // offer to extract it.
            Util.copy(HiApplication.instance, "看看这个 " + base + "/share 复制打开");
            ActivityController<VideoParseFrame> controller = Robolectric.buildActivity(VideoParseFrame.class).setup();
            Activity frame = controller.get();
            shadowOf(frame.getMainLooper()).idle();
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("要提取剪贴板中的视频连接吗？", title(prompt));
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            VideoView preview = frame.findViewById(R.id.mVideoView);
            // The preview's path is set once the page has been fetched and parsed; the test waits
            // up to 20 s.
            Backend.waitUntil(() -> shadowOf(preview).getVideoPath() != null, 20000);
            assertEquals(base + "/v/shared.mp4", shadowOf(preview).getVideoPath());
            assertEquals(View.VISIBLE, frame.findViewById(R.id.video_view).getVisibility());

            click(frame, R.id.btn_commit);
            DownloadManager dm = (DownloadManager) frame.getSystemService(Context.DOWNLOAD_SERVICE);
            // Exactly one download request, for the extracted video URL.
            assertEquals(1, shadowOf(dm).getRequestCount());
            assertEquals(base + "/v/shared.mp4", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
            assertEquals("下载中，请到相册查看", ShadowToast.getTextOfLatestToast());

            Dialog shown = ShadowDialog.getLatestDialog();
            // Pausing and resuming must not raise a new clipboard prompt, so the latest dialog
            // stays the same object.
            controller.pause().resume();
            shadowOf(frame.getMainLooper()).idle();
            assertSame(shown, ShadowDialog.getLatestDialog());

            ((EditText) frame.findViewById(R.id.edt_content)).setText(base + "/nothing");
            // A page without a video tag ends in the no-video toast.
            click(frame, R.id.collectBtn);
            Backend.waitUntil(() -> "链接里没有视频".equals(ShadowToast.getTextOfLatestToast()), 20000);
        } finally {
            // stop(0) shuts the server down without waiting, and runs even when an assertion
            // fails.
            site.stop(0);
        }
    }

    private static Bundle path(File file) {
        // Wraps a single path under the "path" key the screens read.
        Bundle extras = new Bundle();
        extras.putString("path", file.getPath());
        return extras;
    }

    private static Activity open(Class<? extends Activity> frame, Bundle extras) {
        Intent intent = new Intent(HiApplication.instance, frame);
        // Null extras start the screen with none.
        if (extras != null) {
            intent.putExtras(extras);
        }
        Activity activity = Robolectric.buildActivity(frame, intent).setup().get();
        // Idling lets start-up work queued on the main looper finish before the test touches
        // views.
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    /** The player reports the clip's size, as it does once prepared; returns view pixels per video pixel. */
    private static float prepare(Activity frame, int videoId, int width, int height) {
        VideoView video = frame.findViewById(videoId);
        // Hands the prepared listener a player reporting the given size, as a real one does once
        // prepared.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override
            public int getVideoWidth() {
                return width;
            }

            @Override
            public int getVideoHeight() {
                return height;
            }
        });
        // Idles so the layout reacts to the size before it is checked.
        shadowOf(frame.getMainLooper()).idle();
        // The view must keep the video's aspect within 1 px; for example, 640x480 in a 1080-wide
        // view needs a height near 810.
        assertEquals(video.getHeight(), height * video.getWidth() / (float) width, 1);
        // For that 1080-wide view and 640 video, the ratio is 1080 / 640 = 1.6875.
        return video.getWidth() / (float) width;
    }

    /** The overlay's frame in video pixels. */
    private static Rect scaled(Activity frame, int overlayId, float ratio) {
        Rect r = ((FrameOverlayView) frame.findViewById(overlayId)).getFrameRect();
        // The int casts truncate; for example, left 100 px at ratio 1.6875 maps to 59.
        return new Rect((int) (r.left / ratio), (int) (r.top / ratio), (int) (r.right / ratio), (int) (r.bottom / ratio));
    }

    /** Clicks the button, waits for ffmpeg and the result dialog, and returns the page's output. */
    private static File process(Activity frame, int buttonId, String prefix) {
        click(frame, buttonId);
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 60000);
        // The success title and the button's switch to the save label both show the run finished.
        assertEquals("处理成功", title(ShadowDialog.getLatestDialog()));
        assertEquals("保存到本地", ((TextView) frame.findViewById(buttonId)).getText().toString());
        // Searches both the cache and camera directories for names starting with the prefix.
        File[] out = Stream.of(FileUtils.getCamCacheDirectory(), FileUtils.getCameraDirectory())
                .flatMap(d -> Stream.of(new File(d).listFiles((f, n) -> n.startsWith(prefix)))).toArray(File[]::new);
        // Sorting by modification time, newest first, picks this run's file even if older files
        // share the prefix.
        Arrays.sort(out, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return out[0];
    }

    private static String title(Dialog dialog) {
        // Reads the title through the alertTitle view inside the dialog.
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    /** The first frame as 8-bit grey pixels. */
    private static byte[] gray(File video) throws Exception {
        // The raw file sits next to the video with .gray appended; -y overwrites one left by an
        // earlier call.
        File raw = new File(video.getPath() + ".gray");
        Media.run(Arrays.asList("ffmpeg", "-y", "-v", "error", "-i", video.getPath(), "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "gray", raw.getPath()));
        // One byte per pixel in row-major order, so a 320x240 frame gives 76,800 bytes.
        return Files.readAllBytes(raw.toPath());
    }

    /** Mean absolute difference of two grey frames over a region. */
    private static double diff(byte[] a, byte[] b, int width, Rect region) {
        // Both arrays share the given row width; only the region's pixels are summed, as 0..255
        // values.
        long sum = 0;
        for (int y = region.top; y < region.bottom; y++) {
            for (int x = region.left; x < region.right; x++) {
                sum += Math.abs((a[y * width + x] & 0xff) - (b[y * width + x] & 0xff));
            }
        }
        // Mean per pixel; for example, a sum of 400 over a 10x10 region gives 4.
        return sum / (double) (region.width() * region.height());
    }
}
