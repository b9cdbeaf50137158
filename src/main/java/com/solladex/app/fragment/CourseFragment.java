/*
 * Hosts a single CourseNewPage and reuses it each time the fragment's view is rebuilt. It also
 * gives the screen white status and navigation bars with dark status icons.
 */
package com.solladex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solladex.app.R;
import com.solladex.ui.base.HiBaseFragment;
import com.solladex.ui.custom.bar.ImmersionBar;

public class CourseFragment extends HiBaseFragment {
    private CourseNewPage layout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
            // The page is built and set up once per fragment instance, so it keeps its state
            // across view recreation.
            if (layout == null) {
                layout = new CourseNewPage(getActivity());
                layout.initBaseView();
            }

            // A View can have only one parent, so the page must be detached from the old container
            // before it is returned again.
            ViewGroup viewParent = (ViewGroup) layout.getParent();
            if (viewParent != null) {
                viewParent.removeView(layout);
            }
            return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time the view is created, so the bar colours are applied again after
        // recreation.
        ImmersionBar.with(this)
                .navigationBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .init();
    }
}
