/*
 * Butter Knife binder for the about screen. bind assigns the version text, app name text and logo
 * image by id and routes clicks on the about view to onViewClicked. unbind clears the three
 * fields.
 */
package com.solladex.app.frame;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solladex.app.R;

// Generated code from Butter Knife. Do not modify!
public class AboutFrame$$ViewBinder<T extends AboutFrame> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_version, "field 'mVersion'");
    target.mVersion = finder.castView(view, R.id.menu_version, "field 'mVersion'");
    view = finder.findRequiredView(source, R.id.app_name, "field 'mAppName'");
    target.mAppName = finder.castView(view, R.id.app_name, "field 'mAppName'");
    view = finder.findRequiredView(source, R.id.logo_bg, "field 'logoBg'");
    target.logoBg = finder.castView(view, R.id.logo_bg, "field 'logoBg'");
    view = finder.findRequiredView(source, R.id.about, "method 'onViewClicked'");
    // The debouncing listener drops repeated taps in quick succession before passing the tapped
    // view to onViewClicked.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mVersion = null;
    target.mAppName = null;
    target.logoBg = null;
  }
}
