/*
 * Home page of the app's tools. It inflates its layout, lets the generated binder fill its view
 * fields and route clicks to onViewClicked, and loads banner data in loadingTask, which
 * initBannerData then shows or hides. A click on a tool asks the host PermissionActivity for
 * storage access, then either opens a screen directly or starts a photo or video picker with a
 * request code. onActivityResult matches that code, takes the chosen paths from PictureSelector
 * and opens the matching editing screen with them in a Bundle. The ad entry alternates between two
 * reward-video activities using a flag kept in shared preferences.
 */
package com.solladex.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.hzw.doodle.DoodleParams;

import com.solladex.app.R;
import com.solladex.app.ad.csj.CsjRewardVideoActivity;
import com.solladex.app.ad.gdt.GdtRewardVideoActivity;
import com.solladex.app.frame.DoodlePhotoFrame;
import com.solladex.app.frame.HiBannerAdPage;
import com.solladex.app.frame.MyProductFrame;
import com.solladex.app.frame.MyQQFrame;
import com.solladex.app.frame.PhotoAddlogoFrame;
import com.solladex.app.frame.VideoAddLogoFrame;
import com.solladex.app.frame.VideoComplexFrame;
import com.solladex.app.frame.VideoCompressFrame;
import com.solladex.app.frame.VideoConcatFrame;
import com.solladex.app.frame.VideoCutSizeFrame;
import com.solladex.app.frame.VideoDelogoFrame;
import com.solladex.app.frame.VideoFormatFrame;
import com.solladex.app.frame.VideoMP3Frame;
import com.solladex.app.frame.VideoMP4Frame;
import com.solladex.app.frame.VideoMirrorFrame;
import com.solladex.app.frame.VideoParseFrame;
import com.solladex.app.frame.VideoSpeedFrame;
import com.solladex.app.frame.VideoTransposeFrame;
import com.solladex.app.frame.VideoTrimmerFrame;
import com.solladex.app.util.ActivityUtil;
import com.solladex.app.util.Util;
import com.solladex.base.HiManager;
import com.solladex.base.entity.Banner;
import com.solladex.base.http.CommonMethods;
import com.solladex.base.http.subscribers.NoLoadingSubscriber;
import com.solladex.base.http.subscribers.SubscriberOnNextListener;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.ui.base.permission.PermissionActivity;
import com.solladex.ui.custom.banner.MBannerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class MainPage extends HiBannerAdPage {


    /**
     * These fields are left non-private so the generated MainPage$$ViewBinder in the same package
     * can assign them. They are filled in createContentView through ButterKnife.bind and set back
     * to null by the binder's unbind.
     */
    MBannerView bannerView;
    TextView mainMyQq;
    TextView myAd;
    RelativeLayout myAdView;

    /**
     * Holds the latest picker result, and each result case replaces it. localPath keeps the first
     * chosen path and is never reset between results. So when a result list comes back empty, the
     * next screen receives the previous path, or the initial empty string if nothing was picked
     * yet.
     */
    public List<LocalMedia> selectList = new ArrayList<>();
    String localPath = "";

    /**
     * No view work happens here; the layout is inflated later in createContentView.
     */
    public MainPage(Activity activity) {
        super(activity);

    }

    /**
     * Set to false on the first createContentView call; nothing else in this class reads it.
     */
    private boolean isFirst = true;




    @Override
    protected View createContentView() {
        // The layout is inflated without a parent and then bound. ButterKnife.bind runs
        // MainPage$$ViewBinder against this view, and it fails if any required id is missing from
        // fragment_water, so the layout and the binder must change together.
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.fragment_water, null);
        ButterKnife.bind(this, view);

        if (isFirst) {
            isFirst = false;//只执行一次
        }
        return view;
    }

    public void onResume() {

    }


    @Override
    protected boolean isNeedLoadTask() {
        return true;
    }

    @Override
    protected boolean isShowEmptyView() {
        return false;
    }

    @Override
    protected void loadingTask() {
        // Requests the banner list through the shared CommonMethods instance. Only onNext is
        // handled here, so the banner area changes only when a list actually arrives.
        HiManager.getBean(CommonMethods.class).getBanner(new NoLoadingSubscriber<List<Banner>>(new SubscriberOnNextListener<List<Banner>>() {
            @Override
            public void onNext(List<Banner> result) {
                initBannerData(result);//此处有banner数据
            }
        }));
    }

    @Override
    protected void loadingMoreItemTask() {

    }



    /**
     * Single click handler for every view the binder wires; it dispatches on the view id. Each
     * storage-dependent case casts mActivity to PermissionActivity, so the page must be hosted by
     * one. The real action sits in superPermission, the callback passed to checkPermission
     * together with R.string.perm_storage and the permission array.
     */
    public void onViewClicked(View view) {
        // Read and write access to external storage are requested together for every guarded case.
        final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        switch (view.getId()) {
            // This screen opens directly, with no permission check.
            case R.id.main_my_qq:
                ActivityUtil.launchActivity(getContext(), MyQQFrame.class);
                break;
            // Even cases that open a screen directly, such as MyProductFrame and VideoParseFrame,
            // still go through the storage check first.
            case R.id.main_my_product:
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        ActivityUtil.launchActivity(getContext(), MyProductFrame.class);
                    }
                }, R.string.perm_storage, permissions);
                break;

            case R.id.main_video_douyin:
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        ActivityUtil.launchActivity(getContext(), VideoParseFrame.class);
                    }
                }, R.string.perm_storage, permissions);
                break;

            // In the picker cases, the code given to Util.chooseVideo or Util.choosePhoto is the
            // one onActivityResult later switches on. Each code must therefore stay unique and
            // have a matching case there. For example, main_video_compress uses
            // VIDEO_LOCAL_REQUEST (10013), and that result opens VideoCompressFrame.
            case R.id.main_video_compress:
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.chooseVideo(mActivity, VIDEO_LOCAL_REQUEST);
                    }
                }, R.string.perm_storage, permissions);
                break;
            case R.id.main_video_cut_time:
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.chooseVideo(mActivity, VIDEO_CUT_TIME_REQUEST);
                    }
                }, R.string.perm_storage, permissions);
                break;
            case R.id.main_video_concat:
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        // Unlike the other video cases, this call passes an extra argument, 9. Its
                        // result is read as a list of several paths in the VIDEO_CONCAT_REQUEST
                        // case.
                        Util.chooseVideo(mActivity, 9, VIDEO_CONCAT_REQUEST);
                    }
                }, R.string.perm_storage, permissions);
                break;
            case R.id.main_video_delogo:
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.chooseVideo(mActivity, VIDEO_DELOGO_REQUEST);
                    }
                }, R.string.perm_storage, permissions);
                break;
            case R.id.main_video_complex:
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.chooseVideo(mActivity, VIDEO_COMPLEX_REQUEST);
                    }
                }, R.string.perm_storage, permissions);
                break;
            case R.id.main_video_addlogo:
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.chooseVideo(mActivity, VIDEO_ADDLOGO_REQUEST);
                    }
                }, R.string.perm_storage, permissions);
                break;

            // The two photo cases use Util.choosePhoto instead. PHOTO_ADD_REQUEST leads to
            // PhotoAddlogoFrame and PHOTO_DEL_REQUEST leads to DoodlePhotoFrame.
            case R.id.main_photo_addphoto:
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.choosePhoto(mActivity, PHOTO_ADD_REQUEST);
                    }
                }, R.string.perm_storage, permissions);
                break;
            case R.id.main_photo_delogo:
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.choosePhoto(mActivity, PHOTO_DEL_REQUEST);
                    }
                }, R.string.perm_storage, permissions);
                break;
            case R.id.main_video_cut_size:
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.chooseVideo(mActivity, VIDEO_CUT_SIZE_REQUEST);
                    }
                }, R.string.perm_storage, permissions);
                break;
            case R.id.main_video_speed:
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.chooseVideo(mActivity, VIDEO_SPEED_REQUEST);
                    }
                }, R.string.perm_storage, permissions);
                break;

            case R.id.main_video_mirror:
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.chooseVideo(mActivity, VIDEO_MIRROR_REQUEST);
                    }
                }, R.string.perm_storage, permissions);
                break;
            case R.id.main_video_trans:
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.chooseVideo(mActivity, VIDEO_TRANS_REQUEST);
                    }
                }, R.string.perm_storage, permissions);
                break;
            case R.id.main_video_format:
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.chooseVideo(mActivity, VIDEO_FORMAT_REQUEST);
                    }
                }, R.string.perm_storage, permissions);
                break;

            case R.id.main_video_mp3:
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.chooseVideo(mActivity, VIDEO_MP3_REQUEST);
                    }
                }, R.string.perm_storage, permissions);
                break;
            case R.id.main_video_mp4:
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Util.chooseVideo(mActivity, VIDEO_MP4_REQUEST);
                    }
                }, R.string.perm_storage, permissions);
                break;

            case R.id.my_ad_view:
                // Reads the ad_all_num count, defaulting to 10 when the key is absent. A value of
                // zero or less only shows a toast and launches nothing. This method reads the
                // count but never changes it.
                if (HiManager.getBean(SharedPrefManager.class).getIntByKey("ad_all_num", 10) <= 0) {
                    Util.showToastTip("恭喜您，今天都可以免费使用");
                } else {
                    // ad_rd_num picks which reward-video activity opens, and the inverted value is
                    // saved afterwards, so successive clicks alternate. With nothing stored, the
                    // first click reads false, opens GdtRewardVideoActivity and saves true; the
                    // second click then opens CsjRewardVideoActivity and saves false.
                    boolean ad_rd_num = HiManager.getBean(SharedPrefManager.class).getBooleanByKey("ad_rd_num",false);
                    if (ad_rd_num) {
                        ActivityUtil.launchActivity(mActivity, CsjRewardVideoActivity.class);
                    }else{
                        ActivityUtil.launchActivity(mActivity, GdtRewardVideoActivity.class);
                    }
                    HiManager.getBean(SharedPrefManager.class).saveBooleanValue("ad_rd_num",!ad_rd_num);
                }
                break;


        }
    }

    /**
     * Request codes for the pickers started in onViewClicked. All fifteen values are distinct, and
     * the switch in onActivityResult relies on that to tell the results apart.
     */
    private static final int VIDEO_LOCAL_REQUEST = 10013;
    private static final int VIDEO_CUT_TIME_REQUEST = 10014;
    private static final int VIDEO_CONCAT_REQUEST = 10015;
    private static final int VIDEO_DELOGO_REQUEST = 10016;
    private static final int VIDEO_COMPLEX_REQUEST = 10017;
    private static final int VIDEO_ADDLOGO_REQUEST = 10018;
    private static final int VIDEO_CUT_SIZE_REQUEST = 10019;
    private static final int VIDEO_SPEED_REQUEST = 10020;
    private static final int VIDEO_MIRROR_REQUEST = 10021;
    private static final int VIDEO_TRANS_REQUEST = 10022;
    private static final int VIDEO_FORMAT_REQUEST = 10024;
    private static final int VIDEO_MP3_REQUEST = 10025;
    private static final int VIDEO_MP4_REQUEST = 10026;


    private static final int PHOTO_ADD_REQUEST = 10012;
    private static final int PHOTO_DEL_REQUEST = 10011;


    /**
     * Turns a picker result into the next screen. Only a non-null data Intent is processed, and
     * resultCode is not read. Each single-file case overwrites selectList with
     * PictureSelector.obtainMultipleResult, copies the first item's path into localPath, and opens
     * that request's screen with the path under the "path" key.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && !"".equals(data)) {
            switch (requestCode) {

                case PHOTO_DEL_REQUEST:

                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (null != selectList && selectList.size() > 0) {
                        localPath = (selectList.get(0).getPath());
                    }

                    // DoodlePhotoFrame gets the path twice: once as "path" in the Bundle, and once
                    // as mImagePath inside the DoodleParams stored under key_doodle_params.
                    Bundle doodleBundle = new Bundle();
                    doodleBundle.putString("path", localPath);

                    DoodleParams doodleParams = new DoodleParams();
                    doodleParams.mImagePath = localPath;
                    // Painting setup handed to the doodle screen: paint unit size 30, white paint,
                    // item scaling turned off and a zoomer scale of 2.5.
                    doodleParams.mPaintUnitSize = 30;
                    doodleParams.mPaintColor = Color.WHITE;
                    doodleParams.mSupportScaleItem = false;
                    doodleParams.mZoomerScale = 2.5F;

                    doodleBundle.putParcelable("key_doodle_params", doodleParams);
                    ActivityUtil.launchActivity(mActivity, DoodlePhotoFrame.class, doodleBundle);
                    break;
                case PHOTO_ADD_REQUEST:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (null != selectList && selectList.size() > 0) {
                        localPath = (selectList.get(0).getPath());
                    }
                    Bundle photoBundle = new Bundle();
                    photoBundle.putString("path", localPath);
                    ActivityUtil.launchActivity(getContext(), PhotoAddlogoFrame.class, photoBundle);
                    break;
                // The remaining single-video cases repeat this pattern and differ only in the
                // target screen. For example, VIDEO_CUT_TIME_REQUEST opens VideoTrimmerFrame and
                // VIDEO_MP3_REQUEST opens VideoMP3Frame.
                case VIDEO_LOCAL_REQUEST:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (null != selectList && selectList.size() > 0) {
                        localPath = (selectList.get(0).getPath());
                    }
                    Bundle compressBundle = new Bundle();
                    compressBundle.putString("path", localPath);
                    ActivityUtil.launchActivity(getContext(), VideoCompressFrame.class, compressBundle);
                    break;
                case VIDEO_CUT_TIME_REQUEST:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (null != selectList && selectList.size() > 0) {
                        localPath = (selectList.get(0).getPath());
                    }
                    Bundle trimBundle = new Bundle();
                    trimBundle.putString("path", localPath);
                    ActivityUtil.launchActivity(getContext(), VideoTrimmerFrame.class, trimBundle);
                    break;
                case VIDEO_CONCAT_REQUEST:
                    // Collects every selected path in selection order. The list is stored with
                    // putStringArrayList under "path", so VideoConcatFrame must read it as a list,
                    // not as a string. An empty selection sends an empty list, and localPath is
                    // left unchanged.
                    ArrayList<String> videos = new ArrayList<>();
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (null != selectList && selectList.size() > 0) {
                        for (int i = 0; i < selectList.size(); i++) {
                            videos.add(selectList.get(i).getPath());
                        }
                    }
                    Bundle concatBundle = new Bundle();
                    concatBundle.putStringArrayList("path", videos);
                    ActivityUtil.launchActivity(getContext(), VideoConcatFrame.class, concatBundle);
                    break;
                case VIDEO_DELOGO_REQUEST:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (null != selectList && selectList.size() > 0) {
                        localPath = (selectList.get(0).getPath());
                    }
                    Bundle delogoBundle = new Bundle();
                    delogoBundle.putString("path", localPath);
                    ActivityUtil.launchActivity(getContext(), VideoDelogoFrame.class, delogoBundle);
                    break;
                case VIDEO_COMPLEX_REQUEST:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (null != selectList && selectList.size() > 0) {
                        localPath = (selectList.get(0).getPath());
                    }
                    Bundle complexBundle = new Bundle();
                    complexBundle.putString("path", localPath);
                    ActivityUtil.launchActivity(getContext(), VideoComplexFrame.class, complexBundle);
                    break;
                case VIDEO_ADDLOGO_REQUEST:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (null != selectList && selectList.size() > 0) {
                        localPath = (selectList.get(0).getPath());
                    }
                    Bundle addLogoBundle = new Bundle();
                    addLogoBundle.putString("path", localPath);
                    ActivityUtil.launchActivity(getContext(), VideoAddLogoFrame.class, addLogoBundle);
                    break;
                case VIDEO_CUT_SIZE_REQUEST:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (null != selectList && selectList.size() > 0) {
                        localPath = (selectList.get(0).getPath());
                    }
                    Bundle cutSizeBundle = new Bundle();
                    cutSizeBundle.putString("path", localPath);
                    ActivityUtil.launchActivity(getContext(), VideoCutSizeFrame.class, cutSizeBundle);

                    break;
                case VIDEO_MIRROR_REQUEST:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (null != selectList && selectList.size() > 0) {
                        localPath = (selectList.get(0).getPath());
                    }
                    Bundle mirrorBundle = new Bundle();
                    mirrorBundle.putString("path", localPath);
                    ActivityUtil.launchActivity(getContext(), VideoMirrorFrame.class, mirrorBundle);
                    break;

                case VIDEO_TRANS_REQUEST:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (null != selectList && selectList.size() > 0) {
                        localPath = (selectList.get(0).getPath());
                    }
                    Bundle transposeBundle = new Bundle();
                    transposeBundle.putString("path", localPath);
                    ActivityUtil.launchActivity(getContext(), VideoTransposeFrame.class, transposeBundle);
                    break;
                case VIDEO_SPEED_REQUEST:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (null != selectList && selectList.size() > 0) {
                        localPath = (selectList.get(0).getPath());
                    }
                    Bundle speedBundle = new Bundle();
                    speedBundle.putString("path", localPath);
                    ActivityUtil.launchActivity(getContext(), VideoSpeedFrame.class, speedBundle);
                    break;

                case VIDEO_FORMAT_REQUEST:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (null != selectList && selectList.size() > 0) {
                        localPath = (selectList.get(0).getPath());
                    }
                    Bundle formatBundle = new Bundle();
                    formatBundle.putString("path", localPath);
                    ActivityUtil.launchActivity(getContext(), VideoFormatFrame.class, formatBundle);

                    break;

                case VIDEO_MP3_REQUEST:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (null != selectList && selectList.size() > 0) {
                        localPath = (selectList.get(0).getPath());
                    }
                    Bundle mp3Bundle = new Bundle();
                    mp3Bundle.putString("path", localPath);
                    ActivityUtil.launchActivity(getContext(), VideoMP3Frame.class, mp3Bundle);
                    break;
                case VIDEO_MP4_REQUEST:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (null != selectList && selectList.size() > 0) {
                        localPath = (selectList.get(0).getPath());
                    }
                    Bundle mp4Bundle = new Bundle();
                    mp4Bundle.putString("path", localPath);
                    ActivityUtil.launchActivity(getContext(), VideoMP4Frame.class, mp4Bundle);
                    break;
            }
        }
    }

    /**
     * Shows the loaded banners or hides the banner view. size() is called directly, so the list
     * must be non-null. An empty list sets bannerView to GONE, and nothing in this class makes it
     * visible again.
     */
    private void initBannerData(final List<Banner> banners) {
        if (banners.size() > 0) {
            bannerView.setBanners(banners);
            bannerView.initView();
            // index goes straight into banners.get, so it must be a position in the same list
            // given to setBanners; the listener captures that final list.
            bannerView.setOnPosterClickListener(new MBannerView.IPosterClickListener() {
                @Override
                public void setOnPosterClick(int index) {
                    // Reports the click with the banner's id. The empty onNext means the reply is
                    // ignored, and the page action below runs without waiting for it.
                    HiManager.getBean(CommonMethods.class).clickBanner(new NoLoadingSubscriber(new SubscriberOnNextListener() {
                        @Override
                        public void onNext(Object result) {
                        }
                    }), banners.get(index).getId());

                    // Only the handle_page value "Web" does anything: handle_param is parsed as a
                    // Uri and opened with an ACTION_VIEW intent through mActivity, letting the
                    // system pick the app that shows it. Any other handle_page value leaves the
                    // click with only the report above.
                    switch (banners.get(index).getHandle_page()) {
                        case "Web":  //Type=Web，展示Url对应的网页
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(banners.get(index).getHandle_param());
                            intent.setData(content_url);
                            mActivity.startActivity(intent);
                            break;
                    }
                }
            });
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

}
