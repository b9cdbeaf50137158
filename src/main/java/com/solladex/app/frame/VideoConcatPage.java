/*
 * Lets the user merge several videos into one with RxFFmpeg, then save the result to the camera
 * directory. For a logged-in user, a click on the commit button copies the bundle's paths and
 * hands them to compressVideo. compressVideo compresses one clip per FFmpeg run and starts the
 * next run from onFinish. After the last clip, concatVideo writes a list file of the compressed
 * outputs and runs one more command that joins them. Its onFinish loads the joined file into the
 * video view and relabels the button, so the same button then copies that file instead of
 * processing.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.solladex.base.GlobalHandler;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.util.FileUtils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频合并
 */
public class VideoConcatPage extends HiVideoPage {

    /**
     * Replaced by the bundle's "path" list in createContentView. Each run compresses a copy, so
     * this list keeps every input for a later run.
     */
    ArrayList<String> pathList = new ArrayList<>();
    /**
     * Name of the joined file. concatVideo sets it and the save branch reads it; compressVideo's
     * local variable of the same name never touches it.
     */
    String outName = "";
    String outPath = FileUtils.getCamCacheDirectory();
    @Bind(R.id.tip_textview)
    TextView tipTextView;
    @Bind(R.id.cam_player)
    ImageView mPlayView;
    @Bind(R.id.cam_videoview)
    ZVideoView mVideoView;
    @Bind(R.id.linear_video)
    RelativeLayout mLinearVideo;
    @Bind(R.id.btn_commit)
    TextView btnCommit;
    /**
     * Paths of the compressed clips, in input order. compressVideo fills it and concatVideo reads
     * it as the list to join.
     */
    List<String> nameList = new ArrayList<>();

    public VideoConcatPage(Activity activity) {
        super(activity);
    }

    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.frame_video_cancat, null);
        ButterKnife.bind(this, contentView);
        pathList = mBundle.getStringArrayList("path");
        HiManager.getBean(GlobalHandler.class).post(new Runnable() {
            @Override
            public void run() {
                setUpListeners();
            }
        });

        return contentView;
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
        mPlayView.setImageResource(isPlaying ? R.drawable.ic_video_pause_black : R.drawable.ic_video_play_black);
    }

    /**
     * The icon follows isPlaying() after the call, not the branch taken, so it shows the view's
     * actual state.
     */
    private void playVideoOrPause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
        setPlayPauseViewIcon(mVideoView.isPlaying());
    }


    private void videoPrepared(MediaPlayer mediaPlayer) {
        // Moves to the first frame only; playback waits for a tap on the play view.
        mVideoView.seekTo(0);
    }


    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        // Both actions need a logged-in user; without one, only the login screen opens.
        if (HiManager.getBean(InfoCache.class).getUserInfo() == null) {
            ActivityUtil.launchLoginActivity();
        } else {
            // The label doubles as state: it reads the save text only after concatVideo's onFinish
            // has set it.
            if (TextUtils.equals(btnCommit.getText().toString(), "保存到本地")) {
                // Copies the last joined file, outPath + outName, into the camera directory under
                // the same name.
                FileUtils.copyFile(getContext(), outPath + outName, FileUtils.getCameraDirectory(), outName);
                Util.showToastTip("已保存到系统相册");
            } else {
                btnCommit.setText("合成视频");
                openProgressDialog();
                // A fresh run each time: compressVideo empties the list it gets, and a failed run
                // may have left clips in nameList.
                nameList.clear();
                compressVideo(new ArrayList<>(pathList));
            }
        }
    }

    // Compresses the videos one by one, then concatenates the compressed results
    private void compressVideo(List<String> mPaths) {
        // An empty list starts no command, so no callback fires and concatVideo is never reached.
        if (mPaths.size() > 0) {
            // Names count down with the remaining list size, so three inputs give compress3.mp4,
            // compress2.mp4 and compress1.mp4, in input order, and no two names in a run clash.
            String outName = "compress" + mPaths.size() + ".mp4";
            String mPath = mPaths.get(0);
            String[] commands = CmdUtil.compressVideo(mPath, outPath + outName);
            RxFFmpegInvoke.getInstance().runCommandRxJava(commands)
                    .subscribe(new RxFFmpegSubscriber() {
                        @Override
                        public void onFinish() {
                            nameList.add(outPath + outName);
                            // Removing the finished head makes the recursive call take the next
                            // clip. The next run starts only from this callback, so clips are
                            // processed strictly one at a time.
                            mPaths.remove(mPath);
                            if (mPaths.size() > 0) {
                                compressVideo(mPaths);
                            } else {
                                concatVideo(nameList);
                            }
                        }

                        // Compression progress is not shown; only the join stage updates the
                        // dialog.
                        @Override
                        public void onProgress(int progress, long progressTime) {

                        }

                        @Override
                        public void onCancel() {
                            // A cancel or error ends the chain here: neither the next clip nor
                            // concatVideo runs.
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


    private void concatVideo(List<String> list) {
        // The millisecond timestamp gives each run a new output name, so a later join does not
        // reuse an earlier file name.
        outName = "concat" + System.currentTimeMillis() + ".mp4";
        String fileCacheDirectory = FileUtils.getFileCacheDirectory();
        String listText = "";
        for (String s : list) {
            // Writes one line per clip in the form file '<path>', in list order. Two clips give
            // file '.../compress2.mp4' and then file '.../compress1.mp4', each ended by a newline.
            listText += "file " + "'" + s + "'" + "\n";
        }
        // 写入文本文件
        FileUtils.writeTxtToFile(listText, fileCacheDirectory, "fileText.txt");

        // The command reads the list file written just above, so the write must come first. The
        // file is rewritten under the same name on every run.
        String[] commands = CmdUtil.concatPathVideo(fileCacheDirectory + "fileText.txt", outPath + outName);
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        if (mProgressDialog != null) {
                            mProgressDialog.cancel();
                        }

                        showDialog("处理成功");
                        // Only at this point is the player area shown in place of the tip text.
                        mLinearVideo.setVisibility(View.VISIBLE);
                        tipTextView.setVisibility(View.GONE);
                        btnCommit.setText("保存到本地");
                        // Loads the joined file into the player; onPrepared then seeks to the
                        // start.
                        Uri uri = Uri.parse(outPath + outName);
                        mVideoView.setVideoURI(uri);
                        mVideoView.requestFocus();

                    }

                    @Override
                    public void onProgress(final int progress, final long progressTime) {
                        if (mProgressDialog != null) {
                            mProgressDialog.setProgress(progress);
                            // Elapsed whole seconds since startTime, which this class does not
                            // declare. For example, 125400 ms gives 125.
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
                        // Hides the player area and brings back the tip, so a failed join leaves
                        // nothing to play.
                        mLinearVideo.setVisibility(View.GONE);
                        tipTextView.setVisibility(View.VISIBLE);
                        if (mProgressDialog != null) {
                            mProgressDialog.cancel();
                        }

                        showDialog("出错了 onError：" + message);
                    }
                });
    }
}
