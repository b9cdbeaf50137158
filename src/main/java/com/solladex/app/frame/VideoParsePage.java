/*
 * Lets the user paste or enter a short-video share link, sends it to the backend parse call, and
 * plays the returned video URL in a VideoView with a single play/pause toggle. onResume watches
 * the clipboard and offers new text through a confirm dialog, which requires a logged-in user
 * before calling parseVideo. A successful parse reveals the player and wires the commit button to
 * download that URL. From Android Q on, the download goes through the system DownloadManager into
 * DCIM; on older releases it goes through an OkHttp download shown in a progress dialog. A
 * separate bottom sheet offers reward-video and VIP buttons and loads one express banner ad into
 * its container.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.solladex.app.HiVideoPage;
import com.solladex.app.R;
import com.solladex.app.ad.csj.CsjRewardVideoActivity;
import com.solladex.app.ad.csj.TTAdManagerHolder;
import com.solladex.app.ad.gdt.GdtRewardVideoActivity;
import com.solladex.app.login.LoginFrame;
import com.solladex.app.util.ActivityUtil;
import com.solladex.app.util.Util;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.entity.ParseInfo;
import com.solladex.base.entity.User;
import com.solladex.base.http.CommonMethods;
import com.solladex.base.http.subscribers.LoadingSubscriber;
import com.solladex.base.http.subscribers.SubscriberOnNextListener;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.base.util.CallBackUtil;
import com.solladex.base.util.FileUtils;
import com.solladex.base.util.OkhttpUtil;
import com.socks.library.KLog;

import java.io.File;
import java.util.List;

import okhttp3.Call;

public class VideoParsePage extends HiVideoPage {

    @Bind(R.id.edt_content)
    AppCompatEditText contentView;
    @Bind(R.id.tip_view)
    LinearLayout tipView;
    @Bind(R.id.mVideoView)
    VideoView mVideoView;
    @Bind(R.id.mPlayView)
    ImageView mPlayView;
    @Bind(R.id.video_view)
    RelativeLayout videoView;
    @Bind(R.id.btn_commit)
    TextView btnCommit;
    @Bind(R.id.tip_text)
    TextView tipTextView;
    /**
     * Last clipboard text offered to the user. It starts empty, so the first non-empty clipboard
     * text is offered. Each resume compares against it, so the same text is not offered twice in a
     * row.
     */
    private String contentText = "";

    /**
     * Receives the rendered banner view. It stays null until showBottomView inflates the sheet,
     * which is why both ad callbacks check it before touching it.
     */
    private FrameLayout mBannerContainer;
    /**
     * Created in showBottomView just before loadBannerAd, which dereferences it, so that order
     * must be kept.
     */
    private TTAdNative mTTAdNative;
    /**
     * Holds the single ad taken from the last successful banner load.
     */
    private TTNativeExpressAd mTTAd;

    public VideoParsePage(Activity fragment) {
        super(fragment);
    }

    @Override
    protected View createContentView() {
        // ButterKnife.bind must run right after inflation so that every @Bind field is set before
        // onResume or a click handler reads it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frame_video_douyin, null);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    protected void loadingTask() {

    }

    /**
     * This page has no list to load: loadingTask and loadingMoreItemTask are empty, and neither
     * the load task nor the empty view is requested.
     */
    @Override
    protected boolean isNeedLoadTask() {
        return false;
    }

    @Override
    protected boolean isShowEmptyView() {
        return false;
    }

    /**
     * The clipboard check is posted to the view's UI-thread queue rather than run inline. For
     * example, if the clipboard holds "abc" on the first resume, it differs from the empty field,
     * so it is stored and the dialog opens. A second resume with "abc" still on the clipboard
     * matches the stored text and does nothing.
     */
    public void onResume() {
        contentView.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(Util.paste(getContext()))) {
                    return;
                }
                if (contentText.equals(Util.paste(getContext()))) {
                    return;
                }
                contentText = Util.paste(getContext());
                showTextDialog(contentText);
            }
        });
    }

    @Override
    protected void loadingMoreItemTask() {

    }

    @OnClick({R.id.collectBtn})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.collectBtn) {
            // An empty field only shows a toast asking for a link; nothing is sent to the backend.
            if (TextUtils.isEmpty(contentView.getText().toString())) {
                Util.showToastTip("请输入视频连接");
                return;
            }
            parseVideo(contentView.getText().toString());
        }
    }

    private void parseVideo(String contentText) {
        // The LoadingSubscriber wraps a listener that handles only onNext. The ParseInfo it
        // delivers supplies the one video URL used for both playback and download.
        HiManager.getBean(CommonMethods.class).parseVideo(new LoadingSubscriber<ParseInfo>(new SubscriberOnNextListener<ParseInfo>() {
            @Override
            public void onNext(final ParseInfo resultDTO) {
                // Swaps the tip area for the player and commit button. setVideoPath starts
                // preparation, and the prepared listener then seeks to the start without playing.
                tipView.setVisibility(View.GONE);
                Util.showToastTip("视频正在缓冲，请稍等下~");
                videoView.setVisibility(View.VISIBLE);
                btnCommit.setVisibility(View.VISIBLE);
                mVideoView.setVideoPath(resultDTO.getVideo_url());
                // Listeners are registered again on every successful parse; each registration
                // replaces the previous one on the same views.
                setUpListeners();

                // This listener captures this resultDTO and replaces any earlier one, so the
                // commit button downloads the most recently parsed video.
                btnCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HiManager.getBean(SharedPrefManager.class).getIntByKey("ad_all_num", 10);
                        HiManager.getBean(InfoCache.class).getChannelInfo();
                        downLoadFile(resultDTO.getVideo_url());


                    }
                });

            }
        }), contentText);
    }

    /**
     * Wires the three playback callbacks. On prepare, the video is scaled to fit and seeks to its
     * start; on completion, the icon shows play again; a tap on mPlayView toggles playback.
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
     * The icon is set from isPlaying() after start or pause, not from the branch taken, so it
     * reflects the player's actual state.
     */
    private void playVideoOrPause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
        setPlayPauseViewIcon(mVideoView.isPlaying());
    }

    /**
     * Shows the first frame once the video is prepared. Playback still waits for the play button.
     */
    private void videoPrepared() {
        mVideoView.seekTo(0);
    }

    /**
     * Changes the icon only when something was playing; it is called before the pre-Q download so
     * the video stops during the transfer.
     */
    private void pauseVideo() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            setPlayPauseViewIcon(mVideoView.isPlaying());
        }
    }

    private void downLoadFile(String path) {
        // The file name is the current epoch milliseconds plus ".mp4"; for example, a clock value
        // of 123456 gives 123456.mp4.
        final String fileName = System.currentTimeMillis() + ".mp4";
        // On Q and later, the system DownloadManager writes into public DCIM and shows a
        // notification when done. The early return means no pause and no progress dialog on this
        // path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(path));
            request.setDescription("下载");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM, fileName);
            downloadManager.enqueue(request);
            Util.showToastTip("下载中，请到相册查看");
            return;
        }
        pauseVideo();
        // openProgressDialog and mProgressDialog are inherited from HiVideoPage; every callback
        // below null-checks the dialog before using it.
        openProgressDialog();
        OkhttpUtil.okHttpDownloadFile(path, new CallBackUtil.CallBackFile(FileUtils.getCameraDirectory(), fileName) {
            @Override
            public void onFailure(Call call, Exception e) {
                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                }
                Util.showToastTip("下载失败");
            }

            @Override
            public void onProgress(float progress, long total) {
                if (mProgressDialog != null) {
                    // Progress is truncated to int, so 42.7 shows as 42. The message shows time
                    // elapsed since the inherited startTime; for example, 65000 ms passes 65
                    // seconds to convertSecondsToTime.
                    mProgressDialog.setProgress((int) progress);
                    String totalStr = Util.convertSecondsToTime((System.currentTimeMillis() - startTime) / 1000);
                    mProgressDialog.setMessage("耗时" + totalStr + "秒");
                }
            }

            @Override
            public void onResponse(File response) {
                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                }
                // This path is the camera directory plus fileName, the same location the download
                // callback was told to write to.
                FileUtils.copyFile(getContext(), FileUtils.getCameraDirectory() + fileName, "", "");
                Util.showToastTip("下载成功");
            }
        });
    }

    /**
     * Confirms clipboard text before using it. The negative button only dismisses; the positive
     * button fills the field and then needs a logged-in user.
     */
    public void showTextDialog(final String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("要提取剪贴板中的视频连接吗？");
        builder.setMessage(content);
        builder.setNegativeButton(getResources().getString(R.string.back_up), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {



                // Without a cached user, the text still lands in the field, a toast asks the user
                // to log in, and the login screen opens. parseVideo is not called.
                User userInfo = HiManager.getBean(InfoCache.class).getUserInfo();
                contentView.setText(content);
                if (userInfo == null) {
                    Util.showToastTip("请先登录账号");
                    ActivityUtil.launchActivity(getContext(), LoginFrame.class);
                    return;
                }
                contentView.setText(content);
                Util.getCompleteUrl(contentView.getText().toString());
                // Parses whatever the field holds after setText, which is the clipboard content
                // passed in.
                parseVideo(contentView.getText().toString());
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Builds a bottom sheet that is not cancelable, so back presses and outside taps do not close
     * it; only its three buttons dismiss it.
     */
    private void showBottomView() {

        View parseAdView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_ad_layout, null);
        mBannerContainer = parseAdView.findViewById(R.id.banner_container);
        ImageView closeBtn = parseAdView.findViewById(R.id.close);
        TextView watchBtn = parseAdView.findViewById(R.id.watch_ad);
        TextView buyVipBtn = parseAdView.findViewById(R.id.open_vip);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mActivity);
        bottomSheetDialog.setContentView(parseAdView);
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();
        watchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // alternate between the two reward video providers
                boolean onOff=HiManager.getBean(SharedPrefManager.class).getBooleanByKey("ad_rd_num", true);
                // The stored flag defaults to true. For example, the first tap opens the Gdt
                // reward activity and saves false; the next tap opens the Csj one and saves true.
                if(onOff){
                    ActivityUtil.launchActivity(getContext(), GdtRewardVideoActivity.class);
                }else{
                    ActivityUtil.launchActivity(getContext(), CsjRewardVideoActivity.class);

                }
                onOff=!onOff;
                HiManager.getBean(SharedPrefManager.class).saveBooleanValue("ad_rd_num",onOff);
                bottomSheetDialog.dismiss();
            }
        });
        buyVipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.launchActivity(getContext(), BuyVipFrame.class);
                bottomSheetDialog.dismiss();
            }
        });
        // The ad native must exist before loadBannerAd runs, because loadBannerAd calls it without
        // a null check.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getContext()); //load ad
        loadBannerAd("YOUR_BANNER_CODE_ID");

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();

            }
        });

    }

    private void loadBannerAd(String mCodeId) {
        // Requests exactly one express banner of 600 by 90 with deep-link support; the code id is
        // passed in by the caller.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(600, 90)
                .build();


        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                // A failed load clears any earlier banner, so the container is left empty rather
                // than stale.
                if (mBannerContainer != null) {
                    mBannerContainer.removeAllViews();
                }

                KLog.i("----------  message" + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty result is ignored, leaving the container unchanged.
                if (list == null || list.size() == 0)
                    return;
                mTTAd = list.get(0);
                //设置轮播的时间间隔
                mTTAd.setSlideIntervalTime(30 * 1000);
                bindAdListener(mTTAd);
                // startTime is the inherited field that the download progress also reads.
                // Resetting it here makes the render logs measure time from load to render.
                startTime = System.currentTimeMillis();

                mTTAd.render();
            }
        });

    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // On render success, the rendered view replaces whatever the container held; if
                // the sheet was never inflated, nothing is shown.
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                if (mBannerContainer != null) {
                    mBannerContainer.removeAllViews();
                    mBannerContainer.addView(view);
                }


            }
        });
        if (ad.getInteractionType() != 4) {
            return;
        }

    }
}
