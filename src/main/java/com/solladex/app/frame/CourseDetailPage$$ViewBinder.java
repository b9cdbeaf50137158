/*
 * ButterKnife binder for CourseDetailPage: bind looks up the required R.id.webView view in the
 * source and assigns it to the page's webView field, and unbind sets that field back to null.
 */
package com.solladex.app.frame;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.solladex.app.R;

public class CourseDetailPage$$ViewBinder<T extends CourseDetailPage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
