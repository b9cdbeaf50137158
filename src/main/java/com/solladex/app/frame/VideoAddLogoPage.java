/*
 * Adds a logo-overlay tool to HiVideoToolPage. createContentView layers an empty ImageView and a
 * FrameOverlayView over the preview. videoPrepared sizes the preview to the video's shape and
 * records ratioW and ratioH, and each overlay move or touch re-places the ImageView on the
 * overlay's frame. chooseLogo opens the picker, and onActivityResult keeps the first picked file
 * as logoPath and shows it. getCommand refuses until a logo is picked and then hands
 * CmdUtil.addLogoVideo the source, the logo, the frame rectangle and both ratios.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.solladex.app.HiVideoToolPage;
import com.solladex.app.R;
import com.solladex.app.ui.FrameOverlayView;
import com.solladex.app.util.CmdUtil;
import com.solladex.app.util.Util;

import java.util.List;

/**
 * 视频加水印: the picked picture is shown in a frame over the preview, and overlaid on the video at
 * that place and size (view pixels over ratioW/ratioH, as on VideoDelogoPage).
 */
public class VideoAddLogoPage extends HiVideoToolPage {
    /**
     * Request code sent with the picker in chooseLogo and matched in onActivityResult; the two
     * uses must agree.
     */
    private static final int LOGO_REQUEST = 10031;

    ImageView logoView;
    FrameOverlayView viewOverlay;
    String logoPath;
    /**
     * Displayed size divided by video size, set in videoPrepared; both stay 0 until a video has
     * been prepared.
     */
    float ratioW, ratioH;

    public VideoAddLogoPage(Activity activity) {
        super(activity, "视频加水印");
    }

    @Override
    protected int getOptionsLayout() {
        return R.layout.frame_video_addlogo;
    }

    @Override
    protected View createContentView() {
        View view = super.createContentView();
        logoView = new ImageView(getContext());
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Added before the overlay, so the overlay is drawn above the picture and receives the
        // touches. The picture is 0×0 until placeLogo sizes it.
        mLinearVideo.addView(logoView, new RelativeLayout.LayoutParams(0, 0));
        viewOverlay = new FrameOverlayView(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, 0);
        // The overlay is also 0×0 at first; videoPrepared replaces these params with a copy of the
        // video view's.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLinearVideo.addView(viewOverlay, lp);
        // The picture follows the frame when the overlay moves or resizes and after each drag.
        viewOverlay.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                // Only real bound changes re-place the picture. Dragging the frame inside the
                // overlay does not change the overlay's bounds, which is why touches are handled
                // too.
                if (l != ol || t != ot || r != or || b != ob) {
                    placeLogo();
                }
            }
        });
        viewOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                placeLogo();
                // Returning false lets the overlay handle the touch itself, and placeLogo posts
                // its work so the frame is read after that handling.
                return false;
            }
        });
        return view;
    }

    private void placeLogo() {
        // The new params carry no rules, so the picture is placed by margins from mLinearVideo's
        // top-left corner. For example, overlay left 40 plus frame left 30 gives leftMargin 70,
        // and the picture takes the frame's width and height.
        post(new Runnable() {
            @Override
            public void run() {
                Rect rect = viewOverlay.getFrameRect();
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(rect.width(), rect.height());
                lp.leftMargin = viewOverlay.getLeft() + rect.left;
                lp.topMargin = viewOverlay.getTop() + rect.top;
                logoView.setLayoutParams(lp);
            }
        });
    }

    @Override
    protected void videoPrepared(final MediaPlayer mp) {
        // Posted so that the box's width and height are read on a later pass of the UI thread
        // rather than inside the prepare callback.
        mLinearVideo.post(new Runnable() {
            @Override
            public void run() {
                // The video fits the box keeping its shape; the overlay covers just the video.
                int videoWidth = mp.getVideoWidth(), videoHeight = mp.getVideoHeight();
                // Example: box 1080×600 and video 1920×1080 give scale = min(0.5625, 0.5556) =
                // 0.5556 and a size of 1066×600. Then ratioW = 1066/1920 ≈ 0.5552 and ratioH =
                // 600/1080 ≈ 0.5556; the ratios use the truncated sizes actually shown.
                float scale = Math.min((float) mLinearVideo.getWidth() / videoWidth, (float) mLinearVideo.getHeight() / videoHeight);
                ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
                lp.width = (int) (videoWidth * scale);
                lp.height = (int) (videoHeight * scale);
                ratioW = (float) lp.width / videoWidth;
                ratioH = (float) lp.height / videoHeight;
                mVideoView.setLayoutParams(lp);
                // The overlay gets its own copy of the video view's params, so later changes to
                // one view's params do not affect the other.
                viewOverlay.setLayoutParams(new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) lp));
                mVideoView.seekTo(0);
            }
        });
    }

    @OnClick(R.id.choose_logo)
    public void chooseLogo() {
        Util.choosePhoto(mActivity, LOGO_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled picks are ignored, and any logo picked before is kept.
        if (requestCode != LOGO_REQUEST || resultCode != Activity.RESULT_OK) {
            return;
        }
        List<LocalMedia> picked = PictureSelector.obtainMultipleResult(data);
        // Only the first picked item is used; an empty list leaves logoPath as it was.
        if (!picked.isEmpty()) {
            logoPath = picked.get(0).getPath();
            logoView.setImageBitmap(BitmapFactory.decodeFile(logoPath));
        }
    }

    @Override
    protected String[] getCommand(String out) {
        if (logoPath == null) {
            Util.showToastTip("请先选择水印图片");
            return null;
        }
        // The frame rectangle is read at the moment of the tap, so the last drag decides where the
        // logo goes.
        return CmdUtil.addLogoVideo(path, logoPath, out, viewOverlay.getFrameRect(), ratioW, ratioH);
    }
}
