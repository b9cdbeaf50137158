/*
 * Home activity that stacks two custom pages and a fragment pane in one layout and uses a radio
 * group to pick which one is visible. onCreate builds all three before wiring the tabs, because
 * showTab touches every one of them. Activity results are passed on to both custom pages.
 */
package com.solladex.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.solladex.app.R;
import com.solladex.app.fragment.CourseFragment;
import com.solladex.app.fragment.MainPage;
import com.solladex.app.fragment.UserInfoPage;
import com.solladex.ui.base.HiBaseFrame;

/**
 * The home screen: tabs 首页 (MainPage), 教程 (CourseFragment) and 我的 (UserInfoPage). All three stay
 * attached, so each page keeps receiving GlobalHandler messages; the tabs only switch which is shown.
 */
public class MainTabFrame extends HiBaseFrame {

    private MainPage mainPage;
    private UserInfoPage userInfoPage;
    private View coursePane;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_main_tab);
        FrameLayout content = findViewById(R.id.main_content);
        coursePane = findViewById(R.id.main_course);
        mainPage = new MainPage(this);
        mainPage.initBaseView();
        content.addView(mainPage);
        userInfoPage = new UserInfoPage(this);
        userInfoPage.initBaseView();
        content.addView(userInfoPage);
        // After the activity is recreated, the fragment manager restores CourseFragment itself, so
        // adding it again would put a second copy in the pane.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_course, new CourseFragment()).commit();
        }
        RadioGroup tabs = findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
        // The listener fires only on later changes, so the tab checked at start is applied here.
        // If no button is checked, the id is View.NO_ID and all three views are hidden.
        showTab(tabs.getCheckedRadioButtonId());
    }

    /**
     * Each view is compared with its own tab id. The ones not chosen get GONE, so they take no
     * space in the layout.
     */
    private void showTab(int tabId) {
        mainPage.setVisibility(tabId == R.id.tab_home ? View.VISIBLE : View.GONE);
        coursePane.setVisibility(tabId == R.id.tab_course ? View.VISIBLE : View.GONE);
        userInfoPage.setVisibility(tabId == R.id.tab_me ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pages receive every result, so each must ignore request codes it did not start.
        mainPage.onActivityResult(requestCode, resultCode, data);
        userInfoPage.onActivityResult(requestCode, resultCode, data);
    }
}
