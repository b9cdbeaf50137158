/*
 * Shows the picture from the bundle's "path" entry fitted to its container and lets the user mark
 * one rectangle on an overlay. It sends the whole picture as URL-encoded Base64, with that
 * rectangle in bitmap pixels, to CommonMethods.picFix. initData stores ratioW and ratioH, which
 * turn overlay coordinates back into bitmap pixels. On success the returned image URL is kept in
 * outPath and shown in cropImg, the overlay is hidden and the label becomes "保存到本地". The next
 * click passes the consume request and downloads that URL with Glide into the camera directory.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.solladex.app.HiVideoPage;
import com.solladex.app.R;
import com.solladex.app.ui.FrameOverlayView;
import com.solladex.app.util.ActivityUtil;
import com.solladex.app.util.Util;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.entity.FixInfo;
import com.solladex.base.entity.PicFixData;
import com.solladex.base.http.CommonMethods;
import com.solladex.base.http.subscribers.BaseSubscriber;
import com.solladex.base.util.FileUtils;
import com.solladex.base.util.ImageUtil;
import com.solladex.base.util.JsonUtil;
import com.socks.library.KLog;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PhotoRepairPage extends HiVideoPage {

    AppCompatImageView cropImg;
    TextView btnCommit;
    FrameOverlayView viewOverlay;
    RelativeLayout photoLayout;

    // 保存到相册的文件名
    String outName = "";
    // 服务器生产的图片地址
    String outPath;

    public PhotoRepairPage(Activity frame) {
        super(frame);
    }

    /**
     * Inflates the same frame_photo_delogo layout the delogo page uses, then binds the views and
     * schedules the image fit.
     */
    @Override
    protected View createContentView() {
        //返回内容布局
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.frame_photo_delogo, null);
        ButterKnife.bind(this, contentView);
        initData();
        return contentView;
    }

    float ratioW;
    float ratioH;

    /**
     * Same fit as the delogo page. After layout the bitmap fills the container on height if it is
     * portrait, or on width otherwise, and shrinks if the other side overflows. For example, a
     * 3000x2000 bitmap in a 1080x1920 container becomes 1080x720, giving ratioW and ratioH of
     * 0.36.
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
                // These ratios are what the click handler divides the overlay rectangle by.
                ratioW = (float) layoutParams.width / width;
                ratioH = (float) layoutParams.height / height;
                cropImg.setLayoutParams(layoutParams);
                viewOverlay.setLayoutParams(layoutParams);
                cropImg.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Runs the fit again from the bundle path, so a fetched result shown in cropImg is replaced by
     * the original picture.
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
     * A user with no cached user info is sent to login and nothing more happens. The label "保存到本地"
     * is set only after picFix succeeds, so that branch saves the server image instead of sending
     * the picture again.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                // 判断是否登录
                if (HiManager.getBean(InfoCache.class).getUserInfo() == null) {
                    ActivityUtil.launchLoginActivity();
                    return;
                }
                if (TextUtils.equals(btnCommit.getText().toString(), "保存到本地")) {
                    HiManager.getBean(CommonMethods.class)
                            .consume(new BaseSubscriber<Object>() {
                                @Override
                                public void onNext(Object lists) {
                                    // outPath here is the URL that picFix returned. saveImgToLocal
                                    // downloads it and copies it into the camera directory.
                                    saveImgToLocal(outPath);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            }, "图片去水印", null);
                    return;
                }
                // URLEncoder.encode with "UTF-8" declares UnsupportedEncodingException, and this
                // try covers it along with anything else thrown while loading, encoding or
                // building the request.
                try {
                    String mPath = mBundle.getString("path");

                    Bitmap bitmap = ImageUtil.loadBitmap(mPath, true);
                    // URLEncoder turns the Base64 characters +, / and = into %2B, %2F and %3D.
                    String s = ImageUtil.bitmapToBase64(bitmap);
                    String encode = URLEncoder.encode(s, "UTF-8");
                    if (viewOverlay.isShown()) {
                        btnCommit.setText("开始去水印");
                        // The request takes a list, but only one rectangle is added: the one
                        // currently framed on the overlay.
                        List<FixInfo> fixInfos = new ArrayList<>();
                        FixInfo fixInfo = new FixInfo();
                        final Rect rect = viewOverlay.getFrameRect();
                        // Dividing by the ratios turns view pixels into bitmap pixels. Example:
                        // with ratioW 0.5, a rectangle from 100 to 300 gives x 200 and width 400.
                        fixInfo.setX((int) (rect.left / ratioW));
                        fixInfo.setY((int) (rect.top / ratioH));
                        fixInfo.setWidth((int) ((rect.right - rect.left) / ratioW));
                        fixInfo.setHeight((int) ((rect.bottom - rect.top) / ratioH));
                        fixInfos.add(fixInfo);
                        KLog.i(JsonUtil.toStringFromList(fixInfos));
                        HiManager.getBean(CommonMethods.class)
                                .picFix(new BaseSubscriber<PicFixData>() {
                                    @Override
                                    public void onNext(PicFixData data) {
                                        super.onNext(data);
                                        KLog.i("图片地址  " + data.getImage_url());
                                        // Kept for the save branch. Glide then shows the URL in
                                        // cropImg with centerCrop, high priority and all disk
                                        // caching.
                                        outPath = data.getImage_url();

                                        RequestOptions options = new RequestOptions()
                                                .centerCrop()
                                                .priority(Priority.HIGH)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                                        Glide.with(contentView.getContext())
                                                .load(data.getImage_url())
                                                .apply(options)
                                                .into(cropImg);
                                        btnCommit.setText("保存到本地");
                                        // Hiding the overlay makes viewOverlay.isShown false, so
                                        // the sending branch cannot run again from this state, and
                                        // the label change sends the next click to saving.
                                        viewOverlay.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                    }
                                }, encode, null, JsonUtil.toStringFromList(fixInfos));

                    }
                } catch (Exception e) {
                }
                break;
        }

    }

    /**
     * Downloads url to a file with Glide without showing it. preload starts the request, and the
     * listener reports the outcome. On success the file is copied into the camera directory under
     * a new timestamped outName and a toast confirms it. Returning false in both callbacks leaves
     * Glide's own handling in place.
     */
    private void saveImgToLocal(String url) {
        Glide.with(this)
                .downloadOnly()
                .load(url)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        Util.showToastTip("下载失败");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        KLog.i("path " + resource.getAbsolutePath());

                        outName = "delogo" + System.currentTimeMillis() + ".jpg";
                        FileUtils.copyFile(getContext(), resource.getAbsolutePath(), FileUtils.getCameraDirectory(), outName);
                        Util.showToastTip("已保存到系统相册");
                        return false;
                    }
                })
                .preload();
    }
}
