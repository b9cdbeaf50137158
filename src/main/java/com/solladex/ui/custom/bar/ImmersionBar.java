/*
 * Builder for a window's system bar look. with() wraps an Activity, or a Fragment's host activity,
 * the setters store colour resources and flags, and init applies them. Each with() call gives a
 * fresh builder, so settings must be chained on the same object before init.
 */
package com.solladex.ui.custom.bar;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Sets the status and navigation bar colours of a screen's window.
 */
public class ImmersionBar {

    private final Activity mActivity;
    /**
     * 0 means unset, and init then leaves that bar's colour alone.
     */
    private int mStatusBarColorRes;
    private int mNavigationBarColorRes;
    private boolean mDarkFont;
    private boolean mFitsSystemWindows;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        // getActivity is null for a fragment that is not attached, so this needs an attached
        // fragment.
        return new ImmersionBar(fragment.getActivity());
    }

    public ImmersionBar statusBarColor(int colorRes) {
        mStatusBarColorRes = colorRes;
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        mNavigationBarColorRes = colorRes;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        mDarkFont = darkFont;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
        return this;
    }

    public void init() {
        // Bar colours exist from API 21, dark status bar icons from API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = mActivity.getWindow();
        if (mStatusBarColorRes != 0) {
            // Resource ids are turned into colour values against the activity before use.
            window.setStatusBarColor(ContextCompat.getColor(mActivity, mStatusBarColorRes));
        }
        if (mNavigationBarColorRes != 0) {
            window.setNavigationBarColor(ContextCompat.getColor(mActivity, mNavigationBarColorRes));
        }
        if (mDarkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // OR-ing keeps the flags already on the decor view; nothing is cleared, so a false
            // mDarkFont leaves an existing light-status-bar flag in place.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The first child of android.R.id.content is the layout given to setContentView, so init
        // must follow setContentView for fitsSystemWindows to take effect.
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        if (mFitsSystemWindows && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(true);
        }
    }
}
