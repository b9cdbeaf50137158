/*
 * Converts a video to another container format with an FFmpeg command run through RxFFmpeg, then
 * offers to save the result. createContentView shows the bundle's "path" in a Jzvd player with a
 * Glide thumbnail and fills formatList with six extensions. The choose_format button opens a
 * bottom sheet listing them and writes the pick into formatName. The commit button's label holds
 * the page state. Before conversion, a tap builds an output name from a timestamp and the chosen
 * extension, runs the command and loads the output into the player. After success the label reads
 * "保存到本地", and the next tap copies the output to the camera directory.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solladex.app.HiVideoPage;
import com.solladex.app.R;
import com.solladex.app.ad.csj.CsjRewardVideoActivity;
import com.solladex.app.ad.gdt.GdtRewardVideoActivity;
import com.solladex.app.util.ActivityUtil;
import com.solladex.app.util.CmdUtil;
import com.solladex.app.util.Util;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.http.CommonMethods;
import com.solladex.base.http.subscribers.BaseSubscriber;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.base.util.FileUtils;
import com.solladex.ui.custom.recycler.WrapContentLinearLayoutManager;
import com.solladex.ui.custom.recycler.base.BaseQuickAdapter;
import com.solladex.ui.custom.recycler.base.BaseViewHolder;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 视频格式转换
 */
public class VideoFormatPage extends HiVideoPage {
    @Bind(R.id.video_player)
    JzvdStd mVideoView;
    @Bind(R.id.btn_commit)
    TextView btnCommit;
    @Bind(R.id.format_name)
    TextView formatName;

    /**
     * Source video location from the bundle; it is used for playback, for the thumbnail and as the
     * FFmpeg input.
     */
    String path;
    /**
     * Name of the last converted file; it is empty until a conversion starts, and the save step
     * copies the file by this name.
     */
    String outName = "";
    String outPath = FileUtils.getCamCacheDirectory();
    /**
     * Extensions offered in the bottom sheet; their order matches the adapter positions used on
     * item click.
     */
    private List<String> formatList = new ArrayList<>();

    public VideoFormatPage(Activity context) {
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
        View v = LayoutInflater.from(getContext()).inflate(R.layout.frame_video_format, null);
        ButterKnife.bind(this, v);
        path = mBundle.getString("path");
        // The battery/time, back and fullscreen controls are hidden, leaving the player as an
        // inline preview in list mode.
        mVideoView.batteryTimeLayout.setVisibility(View.GONE);
        mVideoView.backButton.setVisibility(View.GONE);
        mVideoView.fullscreenButton.setVisibility(View.GONE);
        mVideoView.setUp(path, "", Jzvd.SCREEN_WINDOW_LIST);
        // Glide loads a frame of the video file into the player's thumbnail, center-cropped, gray
        // while loading, and caches both source and transformed data on disk.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.gray)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // 使用Glide框架
        Glide.with(getContext()).load(path).apply(options).into(mVideoView.thumbImageView);
        mVideoView.requestFocus();
        // The list is cleared before filling, so a repeated createContentView does not list each
        // format twice.
        formatList.clear();
        formatList.add("mp4");
        formatList.add("m4v");
        formatList.add("mkv");
        formatList.add("mov");
        formatList.add("avi");
        formatList.add("flv");
        return v;
    }

    @OnClick({R.id.btn_commit, R.id.choose_format})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_commit) {
            // Without a logged-in user, the login screen opens and nothing is converted or saved.
            if (HiManager.getBean(InfoCache.class).getUserInfo() == null) {
                ActivityUtil.launchLoginActivity();
                return;
            }

            // The button label acts as the page state: after a successful conversion it reads
            // 保存到本地, and this branch saves instead of converting again.
            if (TextUtils.equals(btnCommit.getText().toString(), "保存到本地")) {
                HiManager.getBean(CommonMethods.class).consume(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object t) {
                        // Copies the file named by the last conversion from outPath into the
                        // camera directory under the same name.
                        FileUtils.copyFile(getContext(), outPath + outName, FileUtils.getCameraDirectory(), outName);
                        Util.showToastTip("已保存到系统相册");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When consume reports an error, a reward video activity opens instead.
                        // The ad_rd_num flag picks one of two classes and is then flipped, so
                        // consecutive errors alternate between them.
                        boolean isNum = HiManager.getBean(SharedPrefManager.class).getBooleanByKey("ad_rd_num", false);
                        if (isNum) {
                            ActivityUtil.launchActivity(mActivity, CsjRewardVideoActivity.class);
                        } else {
                            ActivityUtil.launchActivity(mActivity, GdtRewardVideoActivity.class);
                        }
                        HiManager.getBean(SharedPrefManager.class).saveBooleanValue("ad_rd_num", !isNum);
                    }
                }, "视频格式转换", null);

            } else {
                openProgressDialog();
                // The extension comes from formatName's text. changeFormat receives only the two
                // paths, so the chosen format reaches it only through the output file's extension;
                // for example, mkv gives format<millis>.mkv.
                String format = formatName.getText().toString();
                outName = "format" + System.currentTimeMillis() + "." + format;
                String[] commands = CmdUtil.changeFormat(path, outPath + outName);
                RxFFmpegInvoke.getInstance()
                        .runCommandRxJava(commands).subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        // The dialog may be null, so each callback checks it before cancelling.
                        if (mProgressDialog != null)
                            mProgressDialog.cancel();
                        showDialog("处理成功");
                        // Switching the label sends the next tap to the save branch; the converted
                        // file then replaces the source in both the player and the thumbnail.
                        btnCommit.setText("保存到本地");
                        mVideoView.setUp(outPath + outName, "", Jzvd.SCREEN_WINDOW_LIST);
                        RequestOptions options = new RequestOptions()
                                .centerCrop()
                                .placeholder(R.color.gray)
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                        // 使用Glide框架
                        Glide.with(getContext()).load(outPath + outName).apply(options).into(mVideoView.thumbImageView);
                        mVideoView.requestFocus();
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {
                        if (mProgressDialog != null) {
                            mProgressDialog.setProgress(progress);
                            // Elapsed time since startTime in whole seconds; for example, 95000 ms
                            // gives 95 before formatting.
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
                        // The FFmpeg error message is shown as it is, and the label stays
                        // unchanged, so the next tap tries the conversion again.
                        showDialog("出错了 onError：" + message);
                    }
                });
            }
        } else if (id == R.id.choose_format) {
            // Opens the bottom-sheet format picker.
            handleGenderClick();
        }
    }

    // 选择格式
    public void handleGenderClick() {
        // Builds a new bottom sheet on each call, holding a vertical list over formatList.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.bottom_list_format, null);
        final BottomSheetDialog bottomDialog = new BottomSheetDialog(mActivity);
        bottomDialog.setContentView(view);
        RecyclerView mRecycler = view.findViewById(R.id.list);
        // The RecyclerView takes focus before its item views.
        mRecycler.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        WrapContentLinearLayoutManager localLayoutManager = new WrapContentLinearLayoutManager(getContext(), 1, false);
        // 1 is LinearLayoutManager.VERTICAL, the same orientation already given to the
        // constructor.
        localLayoutManager.setOrientation(1);
        mRecycler.setLayoutManager(localLayoutManager);
        BaseFormatAdapter formatAdapter = new BaseFormatAdapter(formatList);
        mRecycler.setAdapter(formatAdapter);
        formatAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes formatList directly because the adapter was built on that same
                // list; the sheet closes after one pick.
                formatName.setText(formatList.get(position));
                bottomDialog.dismiss();

            }
        });
        bottomDialog.show();
    }

    /**
     * Inflates item_format for each entry and shows the extension string in item_format_str.
     */
    public class BaseFormatAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public BaseFormatAdapter(List<String> data) {
            super(R.layout.item_format, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.item_format_str, item);
        }

    }

}
