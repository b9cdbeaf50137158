/*
 * Fills PhotoAddlogoPage's cropImg, photoLayout and btnCommit from source, and routes taps on
 * btn_commit, image_water and text_water to its onViewClicked(View). All six views must be present
 * in source.
 */
package com.solladex.app.frame;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solladex.app.R;

public class PhotoAddlogoPage$$ViewBinder<T extends PhotoAddlogoPage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.crop_img, "field 'cropImg'");
    target.cropImg = finder.castView(view, R.id.crop_img, "field 'cropImg'");
    view = finder.findRequiredView(source, R.id.photo_layout, "field 'photoLayout'");
    target.photoLayout = finder.castView(view, R.id.photo_layout, "field 'photoLayout'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    // One debouncing listener serves all three views. It passes on the tapped view, which is all
    // onViewClicked receives to tell them apart.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    view.setOnClickListener(click);
    view = finder.findRequiredView(source, R.id.image_water, "method 'onViewClicked'");
    view.setOnClickListener(click);
    view = finder.findRequiredView(source, R.id.text_water, "method 'onViewClicked'");
    view.setOnClickListener(click);
  }

  /**
   * Only the three field references are cleared; the click listener stays set on the views.
   */
  @Override public void unbind(T target) {
    target.cropImg = null;
    target.photoLayout = null;
    target.btnCommit = null;
  }
}
