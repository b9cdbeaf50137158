/*
 * Connects AgreementFrame's webView field to the view with id webView inside source, which must
 * exist, and sets the field back to null on unbind.
 */
package com.solladex.app.frame;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.solladex.app.R;

public class AgreementFrame$$ViewBinder<T extends AgreementFrame> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
