/*
 * Rotates a local video with FFmpeg. The source path arrives in the page bundle and previews in a
 * ZVideoView; the commit button runs a transpose command chosen by the checked radio button. The
 * output goes into the camera cache directory under a timestamped name, replaces the preview, and
 * relabels the commit button. A later tap with that label copies the output into the camera
 * directory instead of running FFmpeg again. The button text is the state between the two steps,
 * and outName must survive from the processing run to the save step.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solladex.app.HiVideoPage;
import com.solladex.app.R;
import com.solladex.app.ui.ZVideoView;
import com.solladex.app.util.ActivityUtil;
import com.solladex.app.util.CmdUtil;
import com.solladex.app.util.Util;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.entity.User;
import com.solladex.base.util.FileUtils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

public class VideoTransposePage extends HiVideoPage {

    @Bind(R.id.mVideoView)
    ZVideoView mVideoView;
    @Bind(R.id.mPlayView)
    ImageView mPlayView;
    @Bind(R.id.btn_commit)
    TextView btnCommit;
    @Bind(R.id.btn_90)
    RadioButton btn90;
    @Bind(R.id.btn_180)
    RadioButton btn180;
    @Bind(R.id.btn_270)
    RadioButton btn270;
    @Bind(R.id.linear_video)
    RelativeLayout mLinearVideo;

    /**
     * path comes from the bundle key "path". outName stays empty until a run starts, and outPath
     * is fixed when the page is constructed.
     */
    String path;
    String outName = "";
    String outPath = FileUtils.getCamCacheDirectory();


    public VideoTransposePage(Activity fragment) {
        super(fragment);
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frame_video_trans, null);
        ButterKnife.bind(this, view);
        // mBundle is inherited and must already hold the source path, since it feeds Uri.parse
        // immediately.
        path = mBundle.getString("path");
        // Listeners are registered before setVideoURI so the prepared callback is in place when
        // preparation finishes.
        setUpListeners();
        Uri videoUri = Uri.parse(path);
        mVideoView.setVideoURI(videoUri);
        mVideoView.requestFocus();
        return view;
    }

    @Override
    protected void loadingTask() {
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
    protected void loadingMoreItemTask() {

    }

    /**
     * Same wiring as the parse page: prepare scales the video to fit and seeks to its start,
     * completion restores the play icon, and the play view toggles playback.
     */
    private void setUpListeners() {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                videoPrepared();
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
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
        setPlayPauseViewIcon(false);
    }

    private void setPlayPauseViewIcon(boolean isPlaying) {
        mPlayView.setImageResource(isPlaying ? R.drawable.ic_video_pause_black : R.drawable.ic_video_play_black);
    }

    /**
     * The icon follows isPlaying() after the call rather than the branch taken.
     */
    private void playVideoOrPause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
        setPlayPauseViewIcon(mVideoView.isPlaying());
    }

    private void videoPrepared() {
        mVideoView.seekTo(0);
    }

    /**
     * The checks run in order: a direction must be chosen, then a user must be logged in, and only
     * then does the tap either save or process.
     */
    @OnClick({R.id.btn_commit})
    public void onViewClicked() {

        if(!btn90.isChecked()&&!btn180.isChecked()&&!btn270.isChecked()){
            Util.showToastTip("请选择翻转方向");
            return;
        }
        User userInfo = HiManager.getBean(InfoCache.class).getUserInfo();
        if (userInfo == null) {
            ActivityUtil.launchLoginActivity();
            return;
        }
        // After a successful run, onFinish sets this exact label, so a matching label means the
        // tap copies outPath plus outName into the camera directory instead of processing again.
        if (TextUtils.equals(btnCommit.getText().toString(), "保存到本地")) {
            FileUtils.copyFile(getContext(), outPath + outName, FileUtils.getCameraDirectory(), outName);
            Util.showToastTip("已保存到系统相册");
            return;
        }

        openProgressDialog();
        // A new name is made for each run; for example, a clock value of 123456 gives
        // transpose123456.mp4 under outPath.
        outName = "transpose" + System.currentTimeMillis() + ".mp4";
        String[] commands = null;
        // The 270 choice passes 2 and the 90 choice passes 1, while 180 uses the overload without
        // a number. If more than one box were checked, the later assignment would win, so 90 would
        // take precedence.
        if (btn270.isChecked()) {
            commands = CmdUtil.transposeVideo(path, 2, outPath + outName);
        }
         if (btn180.isChecked()) {
            commands =CmdUtil.transposeVideo(path, outPath + outName);

        }
        if (btn90.isChecked()) {
            commands =CmdUtil.transposeVideo(path, 1,outPath + outName);
        }

        // commands is non-null here because the first check returned unless at least one direction
        // was checked.
        RxFFmpegInvoke.getInstance().runCommandRxJava(commands)
                .subscribe(new RxFFmpegSubscriber() {

                    @Override
                    public void onFinish() {
                        // onFinish closes the dialog, switches the button to save mode, and
                        // previews the rotated output in place of the source.
                        if (mProgressDialog != null) {
                            mProgressDialog.cancel();
                        }
                        showDialog("处理成功");
                        btnCommit.setText("保存到本地");
                        Uri videoUri = Uri.parse(outPath + outName);
                        mVideoView.setVideoURI(videoUri);
                        mVideoView.requestFocus();
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {
                        if (mProgressDialog != null) {

                            // FFmpeg reports whole-number progress. The message shows elapsed
                            // seconds since the inherited startTime; for example, 90000 ms becomes
                            // 90.
                            mProgressDialog.setProgress(progress);
                            String totalStr = Util.convertSecondsToTime((System.currentTimeMillis() - startTime) / 1000);
                            mProgressDialog.setMessage("耗时" + totalStr + "秒");
                        }


                    }

                    @Override
                    public void onCancel() {
                        // Cancel and error both close the dialog and report the outcome. The
                        // button label is unchanged, so the next tap runs the transpose again.
                        if (mProgressDialog != null) {
                            mProgressDialog.cancel();
                        }
                        showDialog("已取消");
                    }

                    @Override
                    public void onError(String message) {
                        if (mProgressDialog != null) {
                            mProgressDialog.cancel();
                        }
                        showDialog("出错了 onError：" + message);

                    }

                });
    }


}
