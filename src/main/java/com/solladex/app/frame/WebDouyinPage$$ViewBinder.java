/*
 * Butter Knife binder for WebDouyinPage. bind looks up the webView and progressBar views in source
 * and assigns them to the page's fields. unbind sets both fields back to null.
 */
package com.solladex.app.frame;

import android.view.View;

import butterknife.ButterKnife;

import com.solladex.app.R;

public class WebDouyinPage$$ViewBinder<T extends WebDouyinPage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, naming the field in its message.
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
    target.progressBar = null;
  }
}
