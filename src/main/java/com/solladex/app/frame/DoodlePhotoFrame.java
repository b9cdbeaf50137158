/*
 * onCreate loads the picture named by the DoodleParams extra into one Bitmap, which is given to
 * the DoodleView and later encoded for the request. The done button runs repair. repair turns each
 * painted stroke into a FixInfo box and stops with a toast when there are none. Otherwise it sends
 * the Base64 picture and the boxes as JSON through picFix, and the answer's image_url opens
 * PhotoResultFrame.
 */
package com.solladex.app.frame;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.solladex.app.R;
import com.solladex.app.util.ActivityUtil;
import com.solladex.app.util.Util;
import com.solladex.base.HiManager;
import com.solladex.base.entity.FixInfo;
import com.solladex.base.entity.PicFixData;
import com.solladex.base.http.CommonMethods;
import com.solladex.base.http.subscribers.LoadingSubscriber;
import com.solladex.base.http.subscribers.SubscriberOnNextListener;
import com.solladex.base.util.ImageUtil;
import com.solladex.base.util.JsonUtil;
import com.solladex.ui.base.HiToolbarFrame;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.DoodleParams;
import cn.hzw.doodle.DoodleView;

/**
 * The picture of "key_doodle_params" to paint over the mark on. Done sends the picture and each
 * stroke's bounds (picture pixels) to picFix, and PhotoResultFrame shows the repaired picture.
 */
public class DoodlePhotoFrame extends HiToolbarFrame {

    private DoodleView doodleView;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_doodle_photo);
        // The extra is required here; its mImagePath names the file that becomes both the canvas
        // and the uploaded picture.
        DoodleParams params = getIntent().getParcelableExtra("key_doodle_params");
        bitmap = ImageUtil.loadBitmap(params.mImagePath, true);
        doodleView = new DoodleView(this, bitmap, params);
        ((FrameLayout) findViewById(R.id.doodle_container)).addView(doodleView);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repair();
            }
        });
    }

    private void repair() {
        List<FixInfo> fixInfos = new ArrayList<>();
        // Each stroke's bounding Rect becomes one box: Rect(10, 20, 60, 45) gives x 10, y 20,
        // width 50, height 25.
        for (Rect rect : doodleView.getStrokeBounds()) {
            FixInfo fixInfo = new FixInfo();
            fixInfo.setX(rect.left);
            fixInfo.setY(rect.top);
            fixInfo.setWidth(rect.width());
            fixInfo.setHeight(rect.height());
            fixInfos.add(fixInfo);
        }
        // With no strokes nothing is sent, so the service never receives an empty box list.
        if (fixInfos.isEmpty()) {
            Util.showToastTip("请先涂抹水印");
            return;
        }
        // LoadingSubscriber wraps the request; the third argument is passed as null, and the box
        // list goes as JSON text.
        HiManager.getBean(CommonMethods.class).picFix(new LoadingSubscriber<>(
                new SubscriberOnNextListener<PicFixData>() {
                    @Override
                    public void onNext(PicFixData data) {
                        Bundle bundle = new Bundle();
                        // PhotoResultFrame receives the repaired picture's URL from the answer,
                        // not a local file, under "path".
                        bundle.putString("path", data.getImage_url());
                        ActivityUtil.launchActivity(DoodlePhotoFrame.this, PhotoResultFrame.class, bundle);
                    }
                }), ImageUtil.bitmapToBase64(bitmap), null, JsonUtil.toStringFromList(fixInfos));
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "图片去水印";
    }
}
