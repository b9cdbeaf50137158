/*
 * Connects PhotoDelogoPage to its inflated layout. bind looks up each required view by id, casts
 * it into the page's field, and sends clicks on the commit and more buttons to the page's one
 * onViewClicked handler. unbind clears the fields again.
 */
package com.solladex.app.frame;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solladex.app.R;

public class PhotoDelogoPage$$ViewBinder<T extends PhotoDelogoPage> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is not in the layout, so every
    // id bound here must be present.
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
    // btn_more gets only a click listener and no field, which is why unbind clears four fields
    // rather than five.
    view = finder.findRequiredView(source, R.id.btn_more, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.cropImg = null;
    target.btnCommit = null;
    target.viewOverlay = null;
    target.photoLayout = null;
  }
}
