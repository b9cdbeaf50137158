/*
 * Lets the user crop the picture of one video to a rectangle drawn on an overlay, then save the
 * result. createContentView attaches the listeners and then loads the bundle's path into the video
 * view. When playback is prepared, videoPrepared gives the video view and the overlay the same
 * fitted size and records ratioW and ratioH. For a logged-in user, the commit button builds an
 * FFmpeg crop command from the overlay's frame rect and those ratios and runs it. On success the
 * cropped file replaces the preview, and the button switches to saving through a CommonMethods
 * consume call.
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
 * 视频剪裁大小
 */
public class VideoCutSizePage extends HiVideoPage {

    /**
     * Name of the cropped output. Each crop run sets it and the save branch reads it.
     */
    String outName = "";
    String outPath = FileUtils.getCamCacheDirectory();
    @Bind(R.id.cam_player)
    TextView mPlayView;
    @Bind(R.id.cam_videoview)
    ZVideoView mVideoView;
    @Bind(R.id.btn_commit)
    TextView btnCommit;
    @Bind(R.id.view_frame)
    FrameOverlayView viewOverlay;
    @Bind(R.id.linear_video)
    RelativeLayout mLinearVideo;
    /**
     * View pixels per video pixel on each axis, set in videoPrepared. Before the first prepare,
     * both are 0.
     */
    float ratioW;
    float ratioH;
    /**
     * Source video from the bundle. Every crop reads this file, never an earlier result.
     */
    String path;

    public VideoCutSizePage(Activity activity) {
        super(activity);
    }

    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.frame_video_cut_size, null);
        ButterKnife.bind(this, contentView);
        path = mBundle.getString("path");
        // The listeners go on before setVideoURI, so the onPrepared that the load triggers is
        // caught.
        setUpListeners();

        // 加载视频
        Uri uri = Uri.parse(path);
        mVideoView.setVideoURI(uri);
        mVideoView.requestFocus();
        return contentView;
    }


    private void setUpListeners() {
        // When the video file ready for playback.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                videoPrepared(mediaPlayer);
            }
        });

        // When the video playback completes.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoCompleted();
            }
        });

        mPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playVideoOrPause();
            }
        });

    }

    private void videoCompleted() {
        setPlayPauseViewIcon(false);
    }

    private void setPlayPauseViewIcon(boolean isPlaying) {
        // This play view is a TextView, so the play state is shown by its label, not an icon.
        mPlayView.setText(isPlaying ? "暂停" : "播放");
    }

    private void playVideoOrPause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
        setPlayPauseViewIcon(mVideoView.isPlaying());
    }


    /**
     * Unlike playVideoOrPause, this never starts playback, and a view that is already paused is
     * left as it is.
     */
    private void pauseVideo() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            setPlayPauseViewIcon(mVideoView.isPlaying());
        }
    }

    // Fits the video view and the crop overlay into the container, keeping the aspect ratio
    private void videoPrepared(final MediaPlayer mp) {
        // Runs through the container's message queue, so its width and height are read on a later
        // pass rather than right away.
        mLinearVideo.post(new Runnable() {
            public void run() {
                ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
                int vWidth = mp.getVideoWidth();
                int vHeight = mp.getVideoHeight();

                int screenWidth = mLinearVideo.getWidth();
                int screenHeight = mLinearVideo.getHeight();

                KLog.i("videoWidth " + vWidth);
                KLog.i("videoHeight " + vHeight);
                KLog.i("screenWidth " + screenWidth);
                KLog.i("screenHeight " + screenHeight);

                // Portrait video fills the height first; any other video, square included, fills
                // the width first. The other side follows the aspect ratio and is clamped if it
                // spills. For example, 1080x1920 in a 1000x1500 box gives 843x1500, and 1920x1080
                // in the same box gives 1000x562.
                if (vHeight > vWidth) {
                    lp.height = screenHeight;
                    lp.width = (int) (lp.height * ((float) vWidth / vHeight));
                    // If the container is narrower than the fitted width, this fills the width and
                    // derives the height from it instead.
                    if (lp.width > screenWidth) {
                        lp.width = screenWidth;
                        lp.height = (int) (lp.width * ((float) vHeight / vWidth));
                    }
                } else {
                    lp.width = screenWidth;
                    lp.height = (int) (lp.width * ((float) vHeight / vWidth));
                    if (lp.height > screenHeight) {
                        lp.height = screenHeight;
                        lp.width = (int) (lp.height * ((float) vWidth / vHeight));
                    }
                }
                // For 843x1500 from 1080x1920, ratioW is about 0.7806 and ratioH is 0.78125.
                // Truncation can make the two differ slightly, so each axis keeps its own value.
                ratioW = lp.width / (float) vWidth;
                ratioH = lp.height / (float) vHeight;
                mVideoView.setLayoutParams(lp);
                // The overlay gets the same LayoutParams object, so it is sized and placed exactly
                // like the video view.
                viewOverlay.setLayoutParams(lp);
                mVideoView.seekTo(0);
            }
        });
    }


    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        if (HiManager.getBean(InfoCache.class).getUserInfo() == null) {
            ActivityUtil.launchLoginActivity();
        } else {
            // The label becomes the save text only after a successful crop, so this branch always
            // has a finished output to copy.
            if (TextUtils.equals(btnCommit.getText().toString(), "保存到本地")) {
                // The copy runs only when consume delivers onNext. On error, no file is copied and
                // a reward video screen opens instead.
                HiManager.getBean(CommonMethods.class).consume(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object object) {
                        FileUtils.copyFile(VideoCutSizePage.this.getContext(), outPath + outName, FileUtils.getCameraDirectory(), outName);
                        Util.showToastTip("已保存到系统相册");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Alternates between the two reward video providers
                        boolean adNum = HiManager.getBean(SharedPrefManager.class).getBooleanByKey("ad_rd_num", false);
                        // The stored flag starts false, so the first error opens
                        // GdtRewardVideoActivity and flips the flag; the next error opens
                        // CsjRewardVideoActivity.
                        if (adNum) {
                            ActivityUtil.launchActivity(mActivity, CsjRewardVideoActivity.class);
                        } else {
                            ActivityUtil.launchActivity(mActivity, GdtRewardVideoActivity.class);
                        }
                        HiManager.getBean(SharedPrefManager.class).saveBooleanValue("ad_rd_num", !adNum);
                    }
                }, "剪裁大小", null);

            } else {
                // Stops playback before the dialog opens and updates the play label to match.
                pauseVideo();
                openProgressDialog();
                // The timestamped name makes each crop write a new file instead of overwriting the
                // previous one.
                outName = "size" + System.currentTimeMillis() + ".mp4";

                Rect frameRect = viewOverlay.getFrameRect();
                // The overlay rectangle goes in with the ratios that relate view pixels to video
                // pixels. Before the first prepare, both ratios are still 0.
                String[] commands = CmdUtil.cutSizeVideo(path, outPath + outName, frameRect, ratioW, ratioH);
                RxFFmpegInvoke.getInstance()
                        .runCommandRxJava(commands)
                        .subscribe(new RxFFmpegSubscriber() {
                            @Override
                            public void onFinish() {
                                if (mProgressDialog != null) {
                                    mProgressDialog.cancel();
                                }

                                showDialog("处理成功");
                                btnCommit.setText("保存到本地");
                                // Loading the result fires onPrepared again. That resizes both
                                // views and recomputes ratioW and ratioH for the cropped video.
                                Uri uri = Uri.parse(outPath + outName);
                                mVideoView.setVideoURI(uri);
                                mVideoView.requestFocus();

                            }

                            @Override
                            public void onProgress(final int progress, final long progressTime) {
                                if (mProgressDialog != null) {
                                    mProgressDialog.setProgress(progress);
                                    // Whole seconds since startTime, which this class does not
                                    // declare. For example, 9999 ms gives 9.
                                    long waste = (System.currentTimeMillis() - startTime) / 1000;
                                    String expectTime = Util.convertSecondsToTime(waste);
                                    mProgressDialog.setMessage("耗时" + expectTime + "秒");
                                }
                            }

                            @Override
                            public void onCancel() {
                                if (mProgressDialog != null) {
                                    mProgressDialog.cancel();
                                }

                                showDialog("已取消");
                            }

                            @Override
                            public void onError(String message) {
                                // Cancel and error only close the dialog and report. The button
                                // keeps its label, so another click retries with a new output
                                // name.
                                if (mProgressDialog != null) {
                                    mProgressDialog.cancel();
                                }

                                showDialog("出错了 onError：" + message);
                            }
                        });
            }
        }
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

}
