/*
 * Drives the compress, trim, speed, logo and audio-mix screens under Robolectric against a stub
 * backend, handing each one a generated clip through the "path" extra and checking the ffmpeg
 * output with probes and pixel samples. Before every test, setUp resets backend state, puts a
 * blank User into the shared cache and writes a fresh clip into the temporary folder. open starts
 * a screen with that clip and tells the player shadow the clip lasts 4000 ms. process taps commit
 * and returns the file the preview then points at. The last test checks that refused input shows
 * no dialog and leaves the cache directory empty.
 */
package com.solladex.app.frame;

import static com.solladex.testsupport.Backend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solladex.app.R;
import com.solladex.app.ui.ZVideoView;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.entity.User;
import com.solladex.base.util.FileUtils;
import com.solladex.testsupport.Backend;
import com.solladex.testsupport.Media;


import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VideoEditToolsTest {

    /**
     * Holds the generated clip, the logo and the raw-frame files; each test gets its own folder,
     * and JUnit removes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set once for the class by startBackend.
     */
    private static BackendServer server;
    /**
     * Input clip for the current test, rebuilt in setUp so no test sees another's output.
     */
    private File clip;

    @BeforeClass
    public static void startBackend() {
        server = Backend.ensureStarted();
    }

    @Before
    public void setUp() {
        // Runs before each test so every test starts from the same backend state, whatever an
        // earlier test logged in or credited.
        Backend.freshState();
        HiManager.getBean(InfoCache.class).setUserInfo(new User());
        // A 4 s, 320x240 clip: the 4 matches the 4000 ms given to the player and the durations
        // asserted below, and 320x240 matches the size the logo test reports for it.
        clip = Media.clip(tmp.getRoot(), "in.mp4", 4, 320, 240, true);
    }

    /** Starts the screen the way MainPage does, with the picked video's "path". */
    private <T extends Activity> T open(Class<T> frame) {
        Intent intent = new Intent().putExtra("path", clip.getAbsolutePath());
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are looked up.
        T activity = Robolectric.buildActivity(frame, intent).setup().get();
        // The shadow player has no real media, so its length is set by hand; the trim screen's 0
        // to 4.0 s limit in the refusal test depends on it.
        shadowOf(video(activity)).setDuration(4000);
        return activity;
    }

    private static ZVideoView video(Activity activity) {
        return activity.findViewById(R.id.videoView);
    }

    /** Taps the commit button and waits for ffmpeg; the preview then shows the result file. */
    private static File process(Activity activity) {
        TextView commit = activity.findViewById(R.id.btn_commit);
        click(activity, R.id.btn_commit);
        // The commit label turns into the save text once processing ends; polling it for up to 60
        // s is how the test waits for the background ffmpeg run.
        Backend.waitUntil(() -> "保存到本地".equals(commit.getText().toString()), 60000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The preview's URI string is used as a plain file path, so it must carry no scheme.
        return new File(shadowOf(video(activity)).getVideoURIString());
    }

    @Test
    public void compressGivesSmallerFileOfSameLengthAndSavesWithCredit() {
        VideoCompressFrame activity = open(VideoCompressFrame.class);
        File out = process(activity);
        // The output must be smaller than the input but still last about 4 s, within 0.15 s.
        assertTrue(out.length() < clip.length());
        assertEquals(4, Media.duration(out), 0.15);

        // Saving needs a logged-in user with one credit; the next tap on the same button, now
        // labelled for saving, writes the result into the camera directory under the same name.
        Backend.login(Backend.newPhone());
        Backend.addCredits(1);

        click(activity, R.id.btn_commit);
        File saved = new File(FileUtils.getCameraDirectory(), out.getName());
        Backend.waitUntil(saved::exists, 10000);
        assertEquals("已保存到系统相册", ShadowToast.getTextOfLatestToast());
        // Equal sizes show the result was saved unchanged.
        assertEquals(out.length(), saved.length());
    }

    @Test
    public void trimCutsTheSetRange() {
        VideoTrimmerFrame activity = open(VideoTrimmerFrame.class);
        ((EditText) activity.findViewById(R.id.start_time)).setText("1");
        ((EditText) activity.findViewById(R.id.end_time)).setText("3.5");
        // Start 1 and end 3.5 give 3.5 − 1 = 2.5 s of output.
        assertEquals(2.5, Media.duration(process(activity)), 0.15);
    }

    @Test
    public void doubleSpeedHalvesPictureAndSound() {
        VideoSpeedFrame activity = open(VideoSpeedFrame.class);
        click(activity, R.id.speed_double);
        File out = process(activity);
        // Video and audio are probed separately: at double speed the 4 s clip should give about 2
        // s in each stream.
        assertEquals(2, Double.parseDouble(Media.probe(out, "stream=duration", "v:0")), 0.15);
        assertEquals(2, Double.parseDouble(Media.probe(out, "stream=duration", "a:0")), 0.15);
    }

    @Test
    public void logoLandsInTheFramedRegion() throws Exception {
        File logo = new File(tmp.getRoot(), "logo.png");
        // A single 64x64 solid red PNG serves as the logo, so its pixels are easy to spot in the
        // output.
        Media.run(Arrays.asList("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=red:s=64x64",
                "-frames:v", "1", logo.getAbsolutePath()));
        VideoAddLogoFrame activity = open(VideoAddLogoFrame.class);
        // The player reports the clip's size, as it does once prepared.
        shadowOf(video(activity)).getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override
            public int getVideoWidth() {
                return 320;
            }

            @Override
            public int getVideoHeight() {
                return 240;
            }
        });
        // Idling the main looper lets work queued by the prepared callback run before the logo is
        // chosen.
        shadowOf(activity.getMainLooper()).idle();

        click(activity, R.id.choose_logo);
        // The pick request is answered with the PNG's file URI, as a gallery would return it.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("image/*", pick.intent.getType());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(logo)));
        File out = process(activity);

        // The frame starts over the middle of the video: x 80..240, y 90..150 of 320x240.
        int[] centre = pixel(out, 160, 120), corner = pixel(out, 20, 20);
        // The centre must be strongly red (R above 200, G and B below 60) and differ from the
        // input's centre pixel.
        assertTrue(Arrays.toString(centre), centre[0] > 200 && centre[1] < 60 && centre[2] < 60);
        assertNotEquals(Arrays.toString(pixel(clip, 160, 120)), Arrays.toString(centre));
        // The corner at 20,20 lies outside the frame and must match the input within 24 per
        // channel, which allows for re-encoding.
        int[] before = pixel(clip, 20, 20);
        for (int i = 0; i < 3; i++) {
            assertEquals(before[i], corner[i], 24);
        }
    }

    /** The colour at x, y of the frame at 1 s. */
    private int[] pixel(File video, int x, int y) throws Exception {
        // A new file for each call; -y lets ffmpeg overwrite it, because newFile has already
        // created it.
        File raw = tmp.newFile();
        // -ss before -i seeks to 1 s, and the crop keeps only the pixel at x,y, so rgb24 raw
        // output is exactly three bytes: R, G, B.
        Media.run(Arrays.asList("ffmpeg", "-y", "-v", "error", "-ss", "1", "-i", video.getAbsolutePath(), "-frames:v", "1",
                "-vf", "format=rgb24,crop=1:1:" + x + ":" + y, "-f", "rawvideo", "-pix_fmt", "rgb24", raw.getAbsolutePath()));
        byte[] b = Files.readAllBytes(raw.toPath());
        // & 0xff turns Java's signed bytes into 0..255; for example, byte -1 becomes 255.
        return new int[]{b[0] & 0xff, b[1] & 0xff, b[2] & 0xff};
    }

    @Test
    public void complexTakesTheChosenAudioWork() {
        // A 2 s 300 Hz tone is written into the camera directory so the audio chooser lists it as
        // its first entry.
        File work = new File(FileUtils.getCameraDirectory(), "mp3_1.mp3");
        Media.run(Arrays.asList("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=300:duration=2",
                work.getAbsolutePath()));
        VideoComplexFrame activity = open(VideoComplexFrame.class);
        click(activity, R.id.choose_audio);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicking item 0 through the list picks the tone, and the button then shows its file
        // name.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("mp3_1.mp3", ((TextView) activity.findViewById(R.id.choose_audio)).getText().toString());
        File out = process(activity);
        // The audio lasts about 2 s and the whole file is under 2.5 s although the clip is 4 s, so
        // the output follows the chosen audio's length and still carries video.
        assertEquals(2, Double.parseDouble(Media.probe(out, "stream=duration", "a:0")), 0.15);
        assertTrue(Media.duration(out) < 2.5);
        assertTrue(Media.has(out, "v"));
    }

    @Test
    public void refusedInputsGetAToastAndRunNothing() {
        VideoTrimmerFrame trimmer = open(VideoTrimmerFrame.class);
        // Each pair is refused: end before start, end past the 4 s length, and an empty start.
        for (String[] range : new String[][]{{"3", "2"}, {"1", "4.5"}, {"", "2"}}) {
            ((EditText) trimmer.findViewById(R.id.start_time)).setText(range[0]);
            ((EditText) trimmer.findViewById(R.id.end_time)).setText(range[1]);
            // Clearing toasts before each click makes the check see only that click's toast.
            ShadowToast.reset();
            click(trimmer, R.id.btn_commit);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请输入0到4.0秒"));
        }

        VideoSpeedFrame speed = open(VideoSpeedFrame.class);
        // Commit with no speed picked is refused with a toast.
        click(speed, R.id.btn_commit);
        assertEquals("请选择速度", ShadowToast.getTextOfLatestToast());

        VideoComplexFrame complex = open(VideoComplexFrame.class);
        // Choosing audio here shows a toast pointing to the video-to-audio tool instead of opening
        // a list, and commit without audio is refused.
        click(complex, R.id.choose_audio);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("视频转音频"));
        click(complex, R.id.btn_commit);
        assertEquals("请先选择音频", ShadowToast.getTextOfLatestToast());

        // No dialog was shown and the cache directory holds no files, so none of these inputs
        // started ffmpeg.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, new File(FileUtils.getCamCacheDirectory()).list().length);
    }
}
