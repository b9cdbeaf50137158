/*
 * Base for one-step video tools. createContentView builds a preview of the bundle's "path". A
 * commit tap asks the subclass for an ffmpeg command that writes into the cache folder, and run
 * executes it with RxFFmpeg under a progress dialog. On success the preview switches to the new
 * file and the commit button's text becomes "保存到本地". That text is the only state onViewClicked
 * checks to choose saving over running, and save copies the cached result to the camera folder
 * once the consume request succeeds. Subclasses supply getCommand, may add controls through
 * getOptionsLayout and may resize the preview in videoPrepared.
 */
package com.solladex.app;

import android.app.Activity;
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

import com.solladex.app.ad.csj.CsjRewardVideoActivity;
import com.solladex.app.ad.gdt.GdtRewardVideoActivity;
import com.solladex.app.ui.ZVideoView;
import com.solladex.app.util.ActivityUtil;
import com.solladex.app.util.Util;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.http.CommonMethods;
import com.solladex.base.http.subscribers.BaseSubscriber;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.base.util.FileUtils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

/**
 * A video tool page like VideoMP3Page: previews the bundle's "path", runs the subclass's ffmpeg
 * command into the cache folder, previews the result, and then saves it through consume.
 */
public abstract class HiVideoToolPage extends HiVideoPage {

    @Bind(R.id.linear_video)
    protected RelativeLayout mLinearVideo;
    @Bind(R.id.videoView)
    protected ZVideoView mVideoView;
    @Bind(R.id.play)
    TextView mPlayView;
    @Bind(R.id.btn_commit)
    TextView btnCommit;

    protected String path;
    /**
     * Name of the last result written by run; it is set only when a command actually starts, and
     * both save and the preview in onFinish use it.
     */
    String outName = "";
    /**
     * Result paths are built by plain concatenation with a file name, e.g. outPath +
     * "tool123456.mp4", both for the ffmpeg output and for the copy in save.
     */
    String outPath = FileUtils.getCamCacheDirectory();
    /**
     * Sent with each consume request in save; each subclass passes its tool title here.
     */
    private final String operationName;

    public HiVideoToolPage(Activity activity, String operationName) {
        super(activity);
        this.operationName = operationName;
    }

    /** The layout of the page's own controls, put under the preview; 0 for none. */
    protected int getOptionsLayout() {
        return 0;
    }

    /** The command writing the result to out, or null when the input is refused (after a toast). */
    protected abstract String[] getCommand(String out);

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frame_video_tool, null);
        // The extra controls are inflated into tool_options before ButterKnife.bind, so a
        // subclass's @Bind and @OnClick targets in that layout (such as choose_audio or
        // choose_logo) can be found.
        if (getOptionsLayout() != 0) {
            LayoutInflater.from(getContext()).inflate(getOptionsLayout(), (ViewGroup) view.findViewById(R.id.tool_options));
        }
        ButterKnife.bind(this, view);
        // The bundle must carry "path": it is the preview's source and also the input that
        // getCommand builds its command from.
        path = mBundle.getString("path");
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
                // Resets the label when playback reaches the end, because the click handler below
                // only updates it on taps.
                mPlayView.setText("播放");
            }
        });
        mPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback, then labels the button from isPlaying: "暂停" while playing,
                // "播放" otherwise.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    mVideoView.start();
                }
                mPlayView.setText(mVideoView.isPlaying() ? "暂停" : "播放");
            }
        });
        mVideoView.setVideoURI(Uri.parse(path));
        mVideoView.requestFocus();
        return view;
    }

    protected void videoPrepared(MediaPlayer mp) {
        // Default hook only rewinds to the first frame; VideoAddLogoPage overrides it to size the
        // preview first.
        mVideoView.seekTo(0);
    }

    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        // As on the rotate page, a refused input gets its toast before the login check.
        boolean saving = TextUtils.equals(btnCommit.getText().toString(), "保存到本地");
        // For example, "tool123456.mp4" when the clock reads 123456 ms. A name is made on every
        // tap, but outName keeps it only when run starts.
        String name = "tool" + System.currentTimeMillis() + ".mp4";
        String[] command = saving ? null : getCommand(outPath + name);
        if (!saving && command == null) {
            return;
        }
        // Without a logged-in user only the login screen opens; nothing is saved or run, and
        // outName is left unchanged.
        if (HiManager.getBean(InfoCache.class).getUserInfo() == null) {
            ActivityUtil.launchLoginActivity();
        } else if (saving) {
            save();
        } else {
            // Set before run so that onFinish and any later save refer to this run's output file.
            outName = name;
            run(command);
        }
    }

    private void save() {
        // consume decides the outcome: onNext copies the cached result into the camera folder
        // under the same name, and onError shows a reward video instead.
        HiManager.getBean(CommonMethods.class).consume(new BaseSubscriber<Object>() {
            @Override
            public void onNext(Object t) {
                FileUtils.copyFile(getContext(), outPath + outName, FileUtils.getCameraDirectory(), outName);
                Util.showToastTip("已保存到系统相册");
            }

            @Override
            public void onError(Throwable e) {
                // The two providers alternate through the "ad_rd_num" flag. It reads false at
                // first, so the first failure opens GdtRewardVideoActivity and stores true, and
                // the next failure opens CsjRewardVideoActivity and stores false.
                boolean csj = HiManager.getBean(SharedPrefManager.class).getBooleanByKey("ad_rd_num", false);
                ActivityUtil.launchActivity(mActivity, csj ? CsjRewardVideoActivity.class : GdtRewardVideoActivity.class);
                HiManager.getBean(SharedPrefManager.class).saveBooleanValue("ad_rd_num", !csj);
            }
        }, operationName, null);
    }

    private void run(String[] command) {
        // The preview is paused before ffmpeg starts, and the label is reset to match.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mPlayView.setText("播放");
        }
        openProgressDialog();
        RxFFmpegInvoke.getInstance().runCommandRxJava(command).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                mProgressDialog.cancel();
                showDialog("处理成功");
                // From here on the commit button saves instead of running; nothing in this class
                // sets the text back, so later taps save the same outName again.
                btnCommit.setText("保存到本地");
                // Loading the output makes onPrepared, and so videoPrepared, run again for the new
                // file.
                mVideoView.setVideoURI(Uri.parse(outPath + outName));
                mVideoView.requestFocus();
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                mProgressDialog.setProgress(progress);
                // Elapsed time comes from the inherited startTime and is cut to whole seconds
                // before formatting: 2500 ms becomes 2.
                mProgressDialog.setMessage("耗时" + Util.convertSecondsToTime((System.currentTimeMillis() - startTime) / 1000) + "秒");
            }

            @Override
            public void onCancel() {
                // Cancelling leaves the button text alone, so the next tap runs a command again.
                mProgressDialog.cancel();
                showDialog("已取消");
            }

            @Override
            public void onError(String message) {
                // An error likewise keeps run mode, and the message from RxFFmpeg is shown after
                // the fixed prefix.
                mProgressDialog.cancel();
                showDialog("出错了 onError：" + message);
            }
        });
    }
}
