/*
 * Shows the picture named by the bundle's "path" entry fitted to its container, lets the user mark
 * a rectangle on an overlay, and runs an RxFFmpeg command built by CmdUtil.photoDelogo that writes
 * a result into the camera cache directory. initData sizes the image and the overlay alike and
 * stores ratioW and ratioH, which the click handler passes with the rectangle to that command. The
 * commit button's text holds the state: after the command finishes it reads "保存到本地", and the next
 * click goes through the consume request and copies the result to the camera directory instead of
 * running again.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solladex.app.HiVideoPage;
import com.solladex.app.R;
import com.solladex.app.ad.csj.CsjRewardVideoActivity;
import com.solladex.app.ad.gdt.GdtRewardVideoActivity;
import com.solladex.app.ui.FrameOverlayView;
import com.solladex.app.util.ActivityUtil;
import com.solladex.app.util.CmdUtil;
import com.solladex.app.util.Util;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.http.CommonMethods;
import com.solladex.base.http.subscribers.BaseSubscriber;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.base.util.FileUtils;
import com.solladex.base.util.ImageUtil;
import com.socks.library.KLog;

import iknow.android.utils.thread.BackgroundExecutor;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

public class PhotoDelogoPage extends HiVideoPage {

    public static final int REQ_CODE_DOODLE = 101;
    AppCompatImageView cropImg;
    TextView btnCommit;
    FrameOverlayView viewOverlay;
    RelativeLayout photoLayout;

    /**
     * Empty until a run starts. Each run sets a new timestamped name, and both onFinish and the
     * save branch read outPath + outName, so they use the most recent output.
     */
    String outName = "";
    String outPath = FileUtils.getCamCacheDirectory();

    public PhotoDelogoPage(Activity frame) {
        super(frame);
    }

    @Override
    protected View createContentView() {
        //返回内容布局
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.frame_photo_delogo, null);
        ButterKnife.bind(this, contentView);
        initData();
        return contentView;
    }

    /**
     * Display pixels per bitmap pixel, set by initData. Both stay 0 until the posted task has run.
     */
    float ratioW;
    float ratioH;

    /**
     * Posted to photoLayout so that the container has been laid out and reports its real size. The
     * bitmap is fitted inside the container with its aspect ratio kept. Example: a 1000x2000
     * bitmap in a 1080x1920 container is portrait, so height becomes 1920 and width 960, which
     * fits. A 2000x1000 bitmap takes the else branch and becomes 1080x540, and so do square
     * bitmaps.
     */
    private void initData() {
        photoLayout.post(new Runnable() {
            @Override
            public void run() {
                String mPath = mBundle.getString("path");
                Bitmap bitmap = ImageUtil.loadBitmap(mPath, true);
                ViewGroup.LayoutParams layoutParams = cropImg.getLayoutParams();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int screenWidth = photoLayout.getWidth();
                int screenHeight = photoLayout.getHeight();
                KLog.i(" screenWidth " + screenWidth);
                KLog.i("screenHeight" + screenHeight);
                if (height > width) {
                    layoutParams.height = screenHeight;
                    layoutParams.width = (int) (layoutParams.height * ((float) width / height));
                    // The height-first fit was too wide, so width is pinned to the container and
                    // height is recomputed from the bitmap's ratio.
                    if (layoutParams.width > screenWidth) {
                        layoutParams.width = screenWidth;
                        layoutParams.height = (int) (layoutParams.width * ((float) height / width));
                    }
                } else {
                    layoutParams.width = screenWidth;
                    layoutParams.height = (int) (layoutParams.width * ((float) height / width));
                    if (layoutParams.height > screenHeight) {
                        layoutParams.height = screenHeight;
                        layoutParams.width = (int) (layoutParams.height * ((float) width / height));
                    }
                }
                // The sizes were truncated to int, so ratioW and ratioH can differ slightly. In
                // the 1000x2000 example both are 0.96, and for 2000x1000 both are 0.54.
                ratioW = (float) layoutParams.width / width;
                ratioH = (float) layoutParams.height / height;
                cropImg.setLayoutParams(layoutParams);
                // The overlay gets the same params as the image, so a rectangle drawn on it is in
                // the same view coordinates that the ratios convert from.
                viewOverlay.setLayoutParams(layoutParams);
                cropImg.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Runs the fit again from the bundle path, so a processed result shown in cropImg is replaced
     * by the original picture.
     */
    @Override
    public void flushAD() {
        super.flushAD();
        initData();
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
    protected boolean isNeedLoadTask() {
        return false;
    }

    /**
     * Only btn_commit has a case, so a click sent here from btn_more does nothing. A user with no
     * cached user info is sent to login and nothing else happens.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                // 判断是否登录
                if (HiManager.getBean(InfoCache.class).getUserInfo() == null) {
                    ActivityUtil.launchLoginActivity();
                    return;
                }
                // The label gets this text only in onFinish, so this branch runs after a
                // successful command. On success, consume leads to the output file being copied
                // into the camera directory under the same outName.
                if (TextUtils.equals(btnCommit.getText().toString(), "保存到本地")) {
                    HiManager.getBean(CommonMethods.class)
                            .consume(new BaseSubscriber<Object>() {
                                @Override
                                public void onNext(Object lists) {
                                    FileUtils.copyFile(getContext(), outPath + outName, FileUtils.getCameraDirectory(), outName);
                                    Util.showToastTip("已保存到系统相册");
                                }

                                // On failure a reward video screen opens, alternating through the
                                // stored ad_rd_num flag. With the flag false the Gdt activity
                                // opens and true is stored, so the next failure opens the Csj one.
                                @Override
                                public void onError(Throwable e) {
                                    boolean ad_rd_num = HiManager.getBean(SharedPrefManager.class).getBooleanByKey("ad_rd_num", false);
                                    if (ad_rd_num) {
                                        ActivityUtil.launchActivity(mActivity, CsjRewardVideoActivity.class);
                                    } else {
                                        ActivityUtil.launchActivity(mActivity, GdtRewardVideoActivity.class);
                                    }
                                    HiManager.getBean(SharedPrefManager.class).saveBooleanValue("ad_rd_num", !ad_rd_num);
                                }
                            }, "图片去水印", null);
                    return;
                }
                // Processing runs only while the overlay is visible. The label is set before the
                // run, so a failed or cancelled command leaves the button on processing rather
                // than saving.
                if (viewOverlay.isShown()) {
                    btnCommit.setText("开始去水印");
                    // Final so the background task can capture it. It is in view pixels and goes
                    // with ratioW and ratioH into the command.
                    final Rect rect = viewOverlay.getFrameRect();
                    KLog.i("left " + rect.left);
                    KLog.i("top " + rect.top);
                    // This dialog is closed in each of onFinish, onCancel and onError.
                    showLoadingDialog();
                    BackgroundExecutor.execute(
                            new BackgroundExecutor.Task("", 0L, "") {
                                @Override
                                public void execute() {
                                    String mPath = mBundle.getString("path");
                                    // A rotated source is loaded and written to tempImage.jpg in
                                    // the image cache directory, and that copy's path replaces
                                    // mPath for the command.
                                    int degree = ImageUtil.getDegree(mPath);
                                    // 有旋转角度时先重新存图
                                    if (degree != 0) {
                                        Bitmap bitmap = ImageUtil.loadBitmap(mPath, true);
                                        mPath = ImageUtil.saveBitmapToLocal(FileUtils.getImageCacheDirectory(), bitmap, "tempImage.jpg");
                                    }
                                    // Set before the command is built, because the command's
                                    // output path and the later save both depend on this name.
                                    outName = "delogo" + System.currentTimeMillis() + ".jpg";
                                    String[] cmd = CmdUtil.photoDelogo(mPath, outPath + outName, rect, ratioW, ratioH);
                                    RxFFmpegInvoke.getInstance()
                                            .runCommandRxJava(cmd)
                                            .subscribe(new RxFFmpegSubscriber() {

                                                @Override
                                                public void onFinish() {
                                                    // Changing the label arms the save branch for the
                                                    // next click, and the output file replaces the
                                                    // original in cropImg.
                                                    btnCommit.setText("保存到本地");
                                                    Bitmap bitmap = ImageUtil.loadBitmap(outPath + outName, true);
                                                    cropImg.setImageBitmap(bitmap);
                                                    hideLoadingDialog();
                                                }

                                                @Override
                                                public void onProgress(int progress, long progressTime) {
                                                }

                                                @Override
                                                public void onCancel() {
                                                    hideLoadingDialog();
                                                }

                                                @Override
                                                public void onError(String message) {
                                                    hideLoadingDialog();
                                                    Util.showToastTip("出错了 onError：" + message);
                                                }
                                            });
                                }
                            }
                    );
                }
                break;
        }

    }

    /**
     * Acts only on RESULT_OK with non-null data that carries a non-empty key_image_path extra.
     * That file is decoded and passed to saveImageToGallery, and any other result code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null)
            return;
        switch (resultCode) {
            case Activity.RESULT_OK:
                String result = data.getStringExtra("key_image_path");
                if (TextUtils.isEmpty(result)) return;
                Bitmap bitmap = BitmapFactory.decodeFile(result);
                ImageUtil.saveImageToGallery(result, mActivity, bitmap);
                break;
        }
    }
}
