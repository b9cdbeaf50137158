package com.solladex.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.solladex.app.HiVideoPage;
import com.solladex.app.R;
import com.solladex.app.frame.CourseDetailFrame;
import com.solladex.app.util.ActivityUtil;

public class CourseNewPage extends HiVideoPage {
    private boolean isFirst = true;
    public CourseNewPage(Activity a) {
        super(a);
    }

    @Override
    protected View createContentView() {
        // Inflated with no parent. The view is returned as the page's content.
        View v=   LayoutInflater.from(getContext()).inflate(R.layout.fragment_new_course,null);

        // Runs CourseNewPage$$ViewBinder on this view, so the buttons only respond after this
        // call.
        ButterKnife.bind(this,v);

        return v;
    }

    /**
     * Empty, as there is no list data to fetch.
     */
    @Override
    protected void loadingTask() {

    }

    @Override
    protected void loadingMoreItemTask() {

    }

    @Override
    protected boolean isShowEmptyView() {
        return false;
    }

    @Override
    protected boolean isNeedLoadTask() {
        return false;
    }

    /**
     * Holds the most recently chosen page address. Each case sets it before opening the detail
     * screen.
     */
    String url;

    // 点击事件由 CourseNewPage$$ViewBinder 绑定
    public void onViewClicked(View view) {
        // An ID not listed here falls through and does nothing.
        switch (view.getId()) {
            case R.id.douyin:
                url = "file:///android_asset/video_parse_course.html";
                goToDetail(url);
                break;
            case R.id.photo_del:
                url = "file:///android_asset/photo_del_course.html";
                goToDetail(url);
                break;
            case R.id.photo_add:
                url = "file:///android_asset/photo_add_course.html";
                goToDetail(url);
                break;
            case R.id.video_del:
                url = "file:///android_asset/video_del_course.html";
                goToDetail(url);
                break;
            case R.id.video_add:
                url = "file:///android_asset/video_add_course.html";
                goToDetail(url);
                break;
            case R.id.video_cut_time:
                url = "file:///android_asset/video_ct_course.html";
                goToDetail(url);
                break;
            case R.id.video_cut_size:
                url = "file:///android_asset/video_cs_course.html";
                goToDetail(url);
                break;
            case R.id.video_complex:
                url = "file:///android_asset/video_con_course.html";
                goToDetail(url);
                break;
            case R.id.video_compress:
                url = "file:///android_asset/video_press_course.html";
                goToDetail(url);
                break;
        }
    }

    private void goToDetail(String url) {
        Bundle bundle = new Bundle();
        // CourseDetailFrame receives the asset page under the key web_url.
        bundle.putString("web_url", url);
        ActivityUtil.launchActivity(getContext(), CourseDetailFrame.class, bundle);
    }
}
