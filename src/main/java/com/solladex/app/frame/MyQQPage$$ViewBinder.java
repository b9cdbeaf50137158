/*
 * Binds MyQQPage. The R.id.my_server view must be present in the source, and its taps reach
 * onViewClicked through a debouncing listener that drops rapid repeat clicks. No fields are bound,
 * so unbind has nothing to clear.
 */
package com.solladex.app.frame;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solladex.app.R;

public class MyQQPage$$ViewBinder<T extends MyQQPage> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.my_server, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
    }
}
