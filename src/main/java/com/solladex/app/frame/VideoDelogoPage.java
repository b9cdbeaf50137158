/*
 * Lets the user mark a rectangle over a playing video, runs an FFmpeg command through RxFFmpeg to
 * remove that area, and then offers to save the result. createContentView plays the bundle's
 * "path". Once the player is prepared, the video and the FrameOverlayView are sized to the same
 * fitted box, and ratioW and ratioH record the scale from video pixels to screen pixels. The
 * commit button's label holds the page state. Before processing, a tap runs delogo, which passes
 * the overlay rectangle and those ratios to the command, writes a timestamped file under outPath
 * and loads it into the player. After success the label reads "保存到本地", and the next tap copies
 * that file to the camera directory.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solladex.app.HiVideoPage;
import com.solladex.app.R;
import com.solladex.app.ad.csj.CsjRewardVideoActivity;
import com.solladex.app.ad.gdt.GdtRewardVideoActivity;
import com.solladex.app.ui.FrameOverlayView;
import com.solladex.app.ui.ZVideoView;
import com.solladex.app.util.ActivityUtil;
import com.solladex.app.util.CmdUtil;
import com.solladex.app.util.Util;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.http.CommonMethods;
import com.solladex.base.http.subscribers.BaseSubscriber;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.base.util.FileUtils;
import com.socks.library.KLog;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

/**
 * Describe: 视频去水印
 */
public class VideoDelogoPage extends HiVideoPage {
    @Bind(R.id.frame_video)
    ZVideoView mVideoView;
    @Bind(R.id.linear_video)
    RelativeLayout mLinearVideo;
    @Bind(R.id.view_land_overlay)
    FrameOverlayView viewOverlay;
    @Bind(R.id.btn_commit)
    TextView btnCommit;
    @Bind(R.id.play)
    TextView mPlayView;

    /**
     * Source video location read from the bundle; it is parsed as a Uri for playback and passed as
     * the FFmpeg input.
     */
    String path;
    /**
     * Name of the latest processed file; it is empty until delogo runs, and the save step reuses
     * it so that it copies that same file.
     */
    String outName = "";
    String outPath = FileUtils.getCamCacheDirectory();
    /**
     * Displayed size divided by video size on each axis, set in videoPrepared; both stay 0 until
     * the player has been prepared.
     */
    float ratioW, ratioH;

    public VideoDelogoPage(Activity context) {
        super(context);
    }

    @Override
    protected boolean isNeedLoadTask() {
        return false;
    }

    @Override
    protected boolean isShowEmptyView() {
        return false;
    }

    @Override
    protected void loadingTask() {

    }

    @Override
    protected void loadingMoreItemTask() {

    }

    @Override
    protected View createContentView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.frame_video_delogo, null);
        ButterKnife.bind(this, v);
        // The bundle must carry "path", since it goes straight into Uri.parse below.
        path = mBundle.getString("path");
        setUpListeners();
        Uri uri = Uri.parse(path);
        mVideoView.setVideoURI(uri);
        mVideoView.requestFocus();
        return v;
    }

    @Override
    public void flushAD() {
        super.flushAD();
        // Registers the prepare, completion and play-button listeners again after the base
        // refresh.
        setUpListeners();

    }

    private void setUpListeners() {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                videoPrepared(mp);
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoCompleted();
            }
        });

        mPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideoOrPause();
            }
        });

    }

    private void videoCompleted() {
        // Playback reached the end, so the button goes back to offering play.
        setPlayPauseViewIcon(false);
    }


    private void setPlayPauseViewIcon(boolean isPause) {
        // true shows 暂停 while the video is playing; false shows 播放.
        mPlayView.setText(isPause  ? "暂停":"播放");


    }


    private void playVideoOrPause() {

        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
        // The label is set from isPlaying, read after the toggle, so it follows the player's
        // actual state rather than the branch taken.
        setPlayPauseViewIcon(mVideoView.isPlaying());
    }

    private void pauseVideo() {
        // The label changes only when playback was running; a paused or stopped video is left as
        // it is.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            setPlayPauseViewIcon(mVideoView.isPlaying());
        }
    }

    private void videoPrepared(final MediaPlayer mp) {
        // Posting to the container runs the sizing after its pending layout work, so getWidth and
        // getHeight return its laid-out size.
        mLinearVideo.post(new Runnable() {
            @Override
            public void run() {
                // 计算轮廓的比例
                ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
                int videoWidth = mp.getVideoWidth();
                int videoHeight = mp.getVideoHeight();
                int screenWidth = mLinearVideo.getWidth();
                int screenHeight = mLinearVideo.getHeight();
                KLog.i("videoWidth " + videoWidth);
                KLog.i("videoHeight " + videoHeight);
                KLog.i("screenWidth " + screenWidth);
                KLog.i("screenHeight " + screenHeight);

                // Portrait fills the height first, landscape or square fills the width first, and
                // either side is clamped so the video fits. For example, 1920x1080 in a 1080x1500
                // box gives 1080x607, so ratioW = 0.5625 and ratioH ≈ 0.562.
                if (videoHeight > videoWidth) {
                    lp.height = screenHeight;
                    lp.width = (int) (((float) videoWidth / videoHeight) * lp.height);

                    if (lp.width > screenWidth) {
                        lp.width = screenWidth;
                        lp.height = (int) (((float) videoHeight / videoWidth) * lp.width);
                    }

                } else {
                    lp.width = screenWidth;
                    lp.height = (int) (((float) videoHeight / videoWidth) * lp.width);

                    if (lp.height > screenHeight) {
                        lp.height = screenHeight;
                        lp.width = (int) (((float) videoWidth / videoHeight) * lp.height);
                    }
                }
                // 比例
                ratioW = (float) lp.width / videoWidth;
                ratioH = (float) lp.height / videoHeight;

                // The overlay gets the same layout params as the video, so a rectangle drawn on it
                // uses the same coordinates as the displayed frame, which is what ratioW and
                // ratioH assume.
                mVideoView.setLayoutParams(lp);
                viewOverlay.setLayoutParams(lp);

                // Rewinds to the start after resizing, so playback and the marked area begin from
                // the first frame.
                mVideoView.seekTo(0);

            }
        });
    }

    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        // Without a logged-in user, the login screen opens and nothing is processed or saved.
        if (HiManager.getBean(InfoCache.class).getUserInfo()==null) {
            ActivityUtil.launchLoginActivity();
            return;
        }
        // The button label acts as the page state: after a successful delogo it reads 保存到本地, and
        // this branch saves instead of processing again.
        if (TextUtils.equals(btnCommit.getText().toString(), "保存到本地")) {
            HiManager.getBean(CommonMethods.class).consume(new BaseSubscriber<Object>() {
                @Override
                public void onNext(Object t) {
                    // Copies the file named by the last delogo run from outPath into the camera
                    // directory under the same name.
                    FileUtils.copyFile(getContext(), outPath + outName, FileUtils.getCameraDirectory(), outName);
                    Util.showToastTip("已保存到系统相册");
                }

                @Override
                public void onError(Throwable e) {
                    // When consume reports an error, a reward video activity opens instead. The
                    // ad_rd_num flag picks one of two activity classes and is then flipped, so
                    // consecutive errors alternate: false opens GdtRewardVideoActivity and stores
                    // true.
                    boolean isNum = HiManager.getBean(SharedPrefManager.class).getBooleanByKey("ad_rd_num", false);
                    if (isNum) {
                        ActivityUtil.launchActivity(mActivity, CsjRewardVideoActivity.class);
                    } else {
                        ActivityUtil.launchActivity(mActivity, GdtRewardVideoActivity.class);
                    }
                    HiManager.getBean(SharedPrefManager.class).saveBooleanValue("ad_rd_num", !isNum);
                }
            }, "视频去水印", null);
        } else {
            delogo();
        }
    }

    private void delogo() {
        // Playback is paused and the progress dialog opened before the command starts, so
        // onProgress has a dialog to update.
        pauseVideo();
        openProgressDialog();
        // A millisecond timestamp makes each run's output name differ, so a later run does not
        // overwrite the earlier file.
        outName = "delogo" + System.currentTimeMillis() + ".mp4";
        // The rectangle is in overlay pixels; CmdUtil.videoDelogo receives ratioW and ratioH with
        // it to relate it to the video's own pixel size.
        Rect rect = viewOverlay.getFrameRect();
        String[] commands = CmdUtil.videoDelogo(path, outPath + outName, rect, ratioW, ratioH);
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                // The dialog may be null, so each callback checks it before cancelling.
                if (mProgressDialog != null)
                    mProgressDialog.cancel();
                showDialog("处理成功");
                // Switching the label moves onViewClicked to its save branch; the processed file
                // is then loaded into the player for preview.
                btnCommit.setText("保存到本地");
                Uri uri = Uri.parse(outPath + outName);
                mVideoView.setVideoURI(uri);
                mVideoView.requestFocus();
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                if (mProgressDialog != null) {
                    mProgressDialog.setProgress(progress);
                    // Elapsed time since startTime in whole seconds; for example, 95000 ms gives
                    // 95 before formatting.
                    String time = Util.convertSecondsToTime((System.currentTimeMillis() - startTime) / 1000);
                    mProgressDialog.setMessage("耗时" + time + "秒");
                }
            }

            @Override
            public void onCancel() {
                if (mProgressDialog != null)
                    mProgressDialog.cancel();
                showDialog("已取消");
            }

            @Override
            public void onError(String message) {
                if (mProgressDialog != null)
                    mProgressDialog.cancel();
                // The FFmpeg error message is shown as it is, and the label stays unchanged, so
                // the next tap runs delogo again.
                showDialog("出错了 onError：" + message);
            }
        });
    }

}
