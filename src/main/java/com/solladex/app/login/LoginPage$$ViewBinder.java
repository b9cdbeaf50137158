/*
 * Binds LoginPage's view fields and click handlers from its inflated layout. bind finds each
 * required view by id, casts it into the matching target field, and routes clicks on the login
 * button, the get-code view and the wx and qq views to the one onViewClicked method, which
 * switches on the view id. unbind clears the six fields so the page no longer holds its views.
 */
package com.solladex.app.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solladex.app.R;

public class LoginPage$$ViewBinder<T extends LoginPage> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind ( final ButterKnife.Finder finder, final T target, Object source ) {
    View view;
    // findRequiredView fails when the id is missing from the layout; the description string names
    // the field and method in that error.
    view = finder.findRequiredView ( source, R.id.btn_login,"field 'btnLogin' and method 'onViewClicked'" );
    target.btnLogin = finder.castView ( view, R.id.btn_login, "field 'btnLogin'" );
    // The debouncing listener drops a quick repeat click so onViewClicked does not run twice for
    // one tap.
    view.setOnClickListener ( new DebouncingOnClickListener () {
      @Override
      public void doClick ( View view ) {
        target.onViewClicked ( view );
      }
    } );
    target.etPhone = finder.castView ( finder.findRequiredView ( source, R.id.et_phone,"field 'etPhone'" ), R.id.et_phone, "field 'etPhone'" );
    target.etCode = finder.castView ( finder.findRequiredView ( source, R.id.et_code,"field 'etCode'" ), R.id.et_code, "field 'etCode'" );
    view = finder.findRequiredView ( source, R.id.get_code,"field 'getCode' and method 'onViewClicked'" );
    target.getCode = finder.castView ( view, R.id.get_code, "field 'getCode'" );
    view.setOnClickListener ( new DebouncingOnClickListener () {
      @Override
      public void doClick ( View view ) {
        target.onViewClicked ( view );
      }
    } );
    target.loginMsg = finder.castView ( finder.findRequiredView ( source, R.id.loginMsg,"field 'loginMsg'" ), R.id.loginMsg, "field 'loginMsg'" );
    target.loginCheck = finder.castView ( finder.findRequiredView ( source, R.id.loginCheck,"field 'loginCheck'" ), R.id.loginCheck, "field 'loginCheck'" );
    // wx and qq get only a click listener and no field, so unbind has nothing to clear for them.
    view = finder.findRequiredView ( source, R.id.wx,"method 'onViewClicked'" );
    view.setOnClickListener ( new DebouncingOnClickListener () {
      @Override
      public void doClick ( View view ) {
        target.onViewClicked ( view );
      }
    } );
    view = finder.findRequiredView ( source, R.id.qq,"method 'onViewClicked'" );
    view.setOnClickListener ( new DebouncingOnClickListener () {
      @Override
      public void doClick ( View view ) {
        target.onViewClicked ( view );
      }
    } );
  }

  @Override  public void unbind ( T target ) {
    target.btnLogin = null;
    target.etPhone = null;
    target.etCode = null;
    target.getCode = null;
    target.loginMsg = null;
    target.loginCheck = null;
  }
}
