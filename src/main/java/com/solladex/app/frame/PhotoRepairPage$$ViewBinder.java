/*
 * Connects PhotoRepairPage to its layout. bind finds each required view by id, casts it into the
 * page's field and sends commit-button clicks to onViewClicked, and unbind clears those four
 * fields. Unlike the delogo binder, it attaches no listener to btn_more, so only the commit button
 * reaches the handler.
 */
package com.solladex.app.frame;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solladex.app.R;

public class PhotoRepairPage$$ViewBinder<T extends PhotoRepairPage> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.crop_img, "field 'cropImg'");
    target.cropImg = finder.castView(view, R.id.crop_img, "field 'cropImg'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.view_overlay, "field 'viewOverlay'");
    target.viewOverlay = finder.castView(view, R.id.view_overlay, "field 'viewOverlay'");
    view = finder.findRequiredView(source, R.id.photo_view, "field 'photoLayout'");
    target.photoLayout = finder.castView(view, R.id.photo_view, "field 'photoLayout'");
  }

  @Override
  public void unbind(T target) {
    target.cropImg = null;
    target.btnCommit = null;
    target.viewOverlay = null;
    target.photoLayout = null;
  }
}
