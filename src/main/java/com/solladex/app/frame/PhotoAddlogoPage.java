/*
 * Watermark editor for one photo. The image at the bundle's "path" is fitted into cropImg inside a
 * StickerView, and the user lays two kinds of sticker over it: images picked from the gallery with
 * request code 188, and text typed into a dialog with a colour picker. The commit button works in
 * two stages. The first tap locks the stickers and relabels the button, and the second saves the
 * StickerView as a timestamped JPEG in the camera directory and then copies it with
 * FileUtils.copyFile. Users without cached user info are sent to login instead of either stage.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solladex.app.HiVideoPage;
import com.solladex.app.R;
import com.solladex.app.util.ActivityUtil;
import com.solladex.app.util.Util;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.util.FileUtils;
import com.solladex.base.util.ImageUtil;
import com.solladex.ui.base.permission.PermissionActivity;
import com.solladex.ui.picker.ColorPicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.socks.library.KLog;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.util.ArrayList;
import java.util.List;

public class PhotoAddlogoPage extends HiVideoPage {


    /**
     * Set on each save to the current time in milliseconds plus ".jpg".
     */
    String outName = "";
    /**
     * The camera directory; outName is appended to it directly, with no separator added.
     */
    String outPath = FileUtils.getCameraDirectory();


    // Views bound by the generated ButterKnife view binder
    AppCompatImageView cropImg;
    /**
     * Holds the photo and every sticker, and its save call writes the combined image.
     */
    StickerView photoLayout;
    TextView btnCommit;
    /**
     * Displayed size divided by bitmap size, set when the photo is fitted: a bitmap 2000 pixels
     * wide shown 1000 pixels wide gives ratioW 0.5.
     */
    float ratioH;
    float ratioW;

    public List<LocalMedia> selectList = new ArrayList<>();
    String localPath = "";

    public PhotoAddlogoPage(Activity context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frame_photo_addlogo, null);
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData() {
        // Unlocked so that stickers stay editable until the commit button locks the view.
        photoLayout.setLocked(false);
        photoLayout.setConstrained(true);
        // Posting defers the fit until after layout, so photoLayout's width and height are
        // measured values rather than 0.
        photoLayout.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = ImageUtil.loadBitmap(mBundle.getString("path"), true);
                ViewGroup.LayoutParams lp = cropImg.getLayoutParams();
                int bw = bitmap.getWidth();
                int bh = bitmap.getHeight();
                int screenWidth = photoLayout.getWidth();
                int screenHeight = photoLayout.getHeight();
                KLog.i(" screenWidth " + screenWidth);
                KLog.i("screenHeight" + screenHeight);
                /**
                 * 如果图片宽>高，按比例计算长宽 如果宽<高，则按比例计算
                 */
                if (bh > bw) {
                    // Tall bitmaps fill the view height and take their width from the aspect
                    // ratio; a width that overflows is clamped and the height recomputed. A
                    // 1000x1200 bitmap in an 800x1500 view first gets width 1250 and height 1500,
                    // then width 800 and height 960.
                    lp.height = screenHeight;
                    lp.width = (int) (lp.height * ((float) bw / bh));
                    if (lp.width > screenWidth) {
                        lp.width = screenWidth;
                        lp.height = (int) (lp.width * ((float) bh / bw));
                    }
                } else {
                    // Wide and square bitmaps fill the view width first, with the same clamp
                    // applied to the height: a 2000x1000 bitmap in a 1080x1500 view gets 1080x540.
                    lp.width = screenWidth;
                    lp.height = (int) (lp.width * ((float) bh / bw));
                    if (lp.height > screenHeight) {
                        lp.height = screenHeight;
                        lp.width = (int) (lp.height * ((float) bw / bh));
                    }

                }
                ratioW = (float) lp.width / bw;
                ratioH = (float) lp.height / bh;
                cropImg.setLayoutParams(lp);
                KLog.i("new lp.width " + lp.width);
                KLog.i("new lp.height " + lp.height);
                cropImg.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void flushAD() {
        // Runs initData again, which refits the photo and also unlocks the sticker view.
        super.flushAD();
        initData();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_water:
                // Storage permissions are checked first, and the picker opens only from the
                // superPermission callback.
                String permissions[] = {
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                };
                ((PermissionActivity) mActivity).checkPermission(new PermissionActivity.CheckPermListener() {

                    @Override
                    public void superPermission() {
                        // Request code 188 is the one that onActivityResult accepts.
                        Util.choosePhoto(mActivity, 188);
                    }

                }, R.string.perm_storage, permissions);
                break;
            case R.id.text_water:
                showTextDialog();
                break;
            case R.id.btn_commit:
                // With no cached user info neither stage runs, and the user is sent to login.
                if (HiManager.getBean(InfoCache.class).getUserInfo() == null) {
                    ActivityUtil.launchLoginActivity();
                } else {
                    // The button label marks the stage: it is compared with the exact text set in
                    // the else branch, so both literals must stay equal.
                    if (TextUtils.equals(btnCommit.getText().toString(), "保存到本地")) {
                        outName = System.currentTimeMillis() + ".jpg";
                        photoLayout.save(new java.io.File(outPath + outName));
                        FileUtils.copyFile(getContext(), outPath + outName, "", "");
                        Util.showToastTip("已保存到系统相册");
                    } else {
                        btnCommit.setText("保存到本地");
                        // Locking freezes sticker edits before the save stage.
                        photoLayout.setLocked(true);
                    }
                }
                break;
        }
    }

    private void showTextDialog() {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_text_view, null);
        final MaterialEditText editText = view.findViewById(R.id.content);
        ColorPicker picker = view.findViewById(R.id.picker);
        picker.setShowOldCenterColor(false);
        // The text starts in the picker's current colour and follows each colour change.
        editText.setTextColor(picker.getColor());
        picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                editText.setTextColor(color);
            }
        });
        // Both buttons get null listeners here and real ones in onShow, so that a positive click
        // with empty text leaves the dialog open instead of AlertDialog closing it.
        final AlertDialog mDialog = new AlertDialog.Builder(mActivity)
                .setView(view)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .create();
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // getButton only returns the buttons once the dialog is shown, which is why they
                // are wired in this listener.
                Button b = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button c = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        //对信息进行一系列验证。
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            Util.showToastTip("请输入文字");
                        } else {
                            TextSticker sticker = new TextSticker(getContext());
                            sticker.setText(editText.getText().toString());
                            // The colour is read back from the field, so the sticker matches the
                            // text the user saw.
                            sticker.setTextColor(editText.getCurrentTextColor());
                            sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                            sticker.resizeText();
                            photoLayout.addSticker(sticker);
                            mDialog.dismiss();
                        }
                    }
                });
                c.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        //取消操作
                        mDialog.dismiss();
                    }
                });
            }
        });

        mDialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request 188 that carry data are handled.
        if (data != null && !"".equals(data) && requestCode == 188) {
            int type = -1;
            // 图片、视频、音频选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                // Only the first selected item is used; with an empty list, type stays -1 and no
                // sticker is added.
                LocalMedia media = selectList.get(0);
                localPath = media.getPath();
                type = media.getMimeType();
            }
            if (TextUtils.isEmpty(localPath)) {
                return;
            }
            // Only image results become DrawableStickers, and other media types are ignored.
            if (type == PictureMimeType.ofImage()) {
                Drawable drawable = ImageUtil.bitmapToDrawable(ImageUtil.loadBitmap(localPath), getContext());
                photoLayout.addSticker(new DrawableSticker(drawable));
            }
        }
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

    @Override
    protected void loadingTask() {

    }
}
