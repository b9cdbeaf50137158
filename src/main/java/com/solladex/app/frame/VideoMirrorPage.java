/*
 * Plays the video named by the bundle's "path" entry and flips it with FFmpeg, horizontally or
 * vertically depending on which radio button is checked. The result then becomes the preview and
 * can be saved. A tap does nothing but show a tip until one direction is chosen, and it opens
 * login if no user is cached. After that, the button label picks between running the flip and
 * saving. The save branch copies the file directly, with no consume request.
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
import com.solladex.base.util.FileUtils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

public class VideoMirrorPage extends HiVideoPage {
    
    @Bind(R.id.linear_video)
    RelativeLayout mLinearVideo;
    @Bind(R.id.videoView)
    ZVideoView mVideoView;
    @Bind(R.id.play_image_view)
    ImageView mPlayView;
    @Bind(R.id.btnCommit)
    TextView btnCommit;
    
    
    /**
     * Source path from the bundle; parsed for preview and passed unparsed into the flip command.
     */
    String path;
    /**
     * Reassigned when a flip starts; onFinish and the save branch both rebuild the output path
     * from it.
     */
    String outName = "";
    /**
     * Flip output lands in the cam-cache folder and is copied to the camera folder on save.
     */
    String outPath = FileUtils.getCamCacheDirectory();
    /**
     * The two direction choices; the click handler reads their checked state directly, and
     * horizontal wins if both report checked.
     */
    @Bind(R.id.horizontal)
    RadioButton horizontalBtn;
    @Bind(R.id.vertical)
    RadioButton verticalBtn;
    
    public VideoMirrorPage(Activity activity) {
        super(activity);
    }
    
    @Override
    protected View createContentView() {
        // Binding must precede setUpListeners, which registers callbacks on the injected views.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frame_video_mirror, null);
        ButterKnife.bind(this, view);
        path = mBundle.getString("path");
        setUpListeners();
        // Uri.parse throws on null, so the bundle has to hold "path".
        Uri uri = Uri.parse(path);
        mVideoView.setVideoURI(uri);
        mVideoView.requestFocus();
        return view;
    }
    
    @Override
    protected boolean isNeedLoadTask() {
        return false;
    }
    
    private void setUpListeners() {
        // Prepared media is fit-scaled and rewound to zero before the user presses play.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                videoPrepared();
            }
        });
        // End of playback resets the icon to play so it matches the stopped video.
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
    
    @Override
    protected boolean isShowEmptyView() {
        return false;
    }
    
    @Override
    protected void loadingMoreItemTask() {
    }
    
    private void videoCompleted() {
        setPlayPauseViewIcon(false);
    }
    
    private void setPlayPauseViewIcon(boolean isPlaying) {
        mPlayView.setImageResource(isPlaying ? R.drawable.ic_video_pause_black : R.drawable.ic_video_play_black);
    }
    
    /**
     * The icon reflects isPlaying read after the toggle, not the state the tap started from.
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
    
    @Override
    protected void loadingTask() {
    }
    
    
    @OnClick(R.id.btnCommit)
    public void onViewClicked() {
        // With no direction checked the handler only shows a tip, so neither conversion nor save
        // can start.
        if (horizontalBtn.isChecked() ||
                verticalBtn.isChecked()) {
            if (HiManager.getBean(InfoCache.class).getUserInfo() == null) {
                ActivityUtil.launchLoginActivity();
            } else {
                
                // The label reaches this literal only through onFinish, so a tap saves only after
                // a successful flip.
                if (TextUtils.equals(btnCommit.getText().toString(), "保存到本地")) {
                    FileUtils.copyFile(getContext(), outPath + outName, FileUtils.getCameraDirectory(), outName);
                    Util.showToastTip("已保存到系统相册");
                    
                } else {
                    
                    openProgressDialog();
                    // A timestamp keeps runs apart, e.g. 12345 gives mirror12345.mp4.
                    outName = "mirror" +
                            System.currentTimeMillis() +
                            ".mp4";
                    
                    String[] command;
                    // Horizontal is tested first, so it decides the command whenever it is
                    // checked; otherwise the vertical flip is used.
                    if (horizontalBtn.isChecked()) {
                        command = CmdUtil.transposeHflipVideo(path, outPath + outName);
                    } else {
                        command = CmdUtil.transposeVflipVideo(path, outPath +
                                outName);
                    }
                    
                    RxFFmpegInvoke.getInstance()
                            .runCommandRxJava(command)
                            .subscribe(new RxFFmpegSubscriber() {
                                // Each terminal callback closes the dialog only if one was opened.
                                @Override
                                public void onFinish() {
                                    if (mProgressDialog != null) {
                                        mProgressDialog.cancel();
                                    }
                                    showDialog("处理成功");
                                    // The new label sends the next tap to the save branch, and the
                                    // preview swaps to the flipped file.
                                    btnCommit.setText("保存到本地");
                                    Uri uri = Uri.parse((outPath + outName));
                                    mVideoView.setVideoURI(uri);
                                    mVideoView.requestFocus();
                                }
                                
                                @Override
                                public void onProgress(int progress, long progressTime) {
                                    if (mProgressDialog != null) {
                                        mProgressDialog.setProgress(progress);
                                        // Elapsed ms since startTime are integer-divided, so 7800
                                        // ms shows as 7 seconds.
                                        String time = Util.convertSecondsToTime((System.currentTimeMillis() - startTime) / 1000);
                                        mProgressDialog.setMessage("耗时" + time + "秒");
                                    }
                                }
                                
                                @Override
                                public void onCancel() {
                                    if (mProgressDialog != null) {
                                        mProgressDialog.cancel();
                                    }
                                    // Cancel and error keep the label, so the next tap flips again
                                    // under a new name.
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
        } else {
            Util.showToastTip("请选择翻转方向");
        }
    }
}
