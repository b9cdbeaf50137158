/*
 * Shows a full-screen launch advert with a countdown skip button, then opens the main tab screen.
 * onCreate builds an advert with fixed values, loads its image, and makes a tap open its link when
 * its module type is 1. A one-second timer counts recLen down on the skip label. A handler
 * runnable, posted for three seconds, replaces this screen with the main screen. Tapping skip does
 * the same at once and removes that pending runnable, which onDestroy also removes.
 */
package com.solladex.app.frame;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solladex.app.R;
import com.solladex.app.main.MainTabFrame;
import com.solladex.app.util.ActivityUtil;
import com.solladex.base.entity.Advert;
import com.solladex.ui.base.HiBaseFrame;
import com.solladex.ui.custom.HiImageView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告页面
 */
public class ADActivity extends HiBaseFrame {

    /**
     * Delay in milliseconds before the main screen opens by itself.
     */
    private static final int PREVIEW_WAITING_TIME = 3000;

    HiImageView mLauncherAd;
    TextView skipView; // 跳过按钮

    /**
     * Starts at 3. The ticks at 1, 2 and 3 seconds show 2, 1 and 0, and the tick that takes it to
     * -1 cancels the timer and hides the button.
     */
    private int recLen = 3;
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // The timer runs its task on a background thread, so the label change is posted to the
            // UI thread.
            runOnUiThread(new Runnable() { // UI thread
                @Override
                public void run() {
                    recLen--;
                    skipView.setText("跳过 " + recLen);
                    if (recLen < 0) {
                        timer.cancel();
                        skipView.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** 设置全屏 **/
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.pager_launcher_ad);
        ButterKnife.bind(this);

        Advert info = new Advert();
        info.setImageUrl("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1583735116771&di=f1899cae6d6e85b1b577ae46671b57d4&imgtype=jpg&src=http%3A%2F%2Fimg4.imgtn.bdimg.com%2Fit%2Fu%3D3333140324%2C2062174871%26fm%3D214%26gp%3D0.jpg");
        info.setModuleParam("https://www.baidu.com");
        info.setModuleType(1);

        String url = info.getImageUrl();
        if (!TextUtils.isEmpty(url)) {
            mLauncherAd.asyncLoadImage(url);
            /** 广告点击 **/
            mLauncherAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only module type 1 acts on a tap: the module parameter is parsed as a URI
                    // and opened with a view intent. Other types ignore the tap.
                    if (info.getModuleType() == 1) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(info.getModuleParam());
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                }
            });
        }

        skipView.setText("跳过 " + recLen);
        timer.schedule(task, 1000, 1000);

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the posted runnable keeps the delayed task from opening the main screen
                // a second time.
                mHandler.removeCallbacks(runnable);
                ActivityUtil.launchActivity(ADActivity.this, MainTabFrame.class);
                finish();
            }
        });

        mHandler = new Handler();
        // 定义一个要延时执行的任务
        runnable = new Runnable() {
            public void run() {
                // 关闭本页面加载主页面
                ActivityUtil.launchActivity(ADActivity.this, MainTabFrame.class);
                finish();
            }
        };
        mHandler.postDelayed(runnable, PREVIEW_WAITING_TIME);// 开启定时器
    }

    private Handler mHandler;
    private Runnable runnable;

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

}
