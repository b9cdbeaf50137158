/*
 * Finds the required R.id.calendar_view in the source, casts it to MonthPager and stores it in the
 * page's monthPager field; unbind sets that field back to null so the page no longer holds the
 * view.
 */
package com.solladex.app.frame;

import android.view.View;

import butterknife.ButterKnife;

import com.solladex.app.R;
import com.ldf.calendar.view.MonthPager;

public class MyStepsPage$$ViewBinder<T extends MyStepsPage> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.calendar_view, "field 'monthPager'");
        target.monthPager = finder.castView(view, R.id.calendar_view, "field 'monthPager'");
    }

    @Override
    public void unbind(T target) {
        target.monthPager = null;
    }
}
