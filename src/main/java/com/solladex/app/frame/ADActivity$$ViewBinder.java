/*
 * Wires the ad screen's two views: bind looks up the launcher image and the skip label by id and
 * stores them in the activity, and unbind clears both fields again.
 */
package com.solladex.app.frame;

import android.view.View;

import butterknife.ButterKnife;

import com.solladex.app.R;

// Generated code from Butter Knife. Do not modify!
public class ADActivity$$ViewBinder<T extends ADActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.launcher_ad, "field 'mLauncherAd'");
    target.mLauncherAd = finder.castView(view, R.id.launcher_ad, "field 'mLauncherAd'");
    view = finder.findRequiredView(source, R.id.launcher_skip, "field 'skipView'");
    target.skipView = finder.castView(view, R.id.launcher_skip, "field 'skipView'");
  }

  @Override public void unbind(T target) {
    target.mLauncherAd = null;
    target.skipView = null;
  }
}
