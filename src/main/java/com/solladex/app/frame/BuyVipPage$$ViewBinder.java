/*
 * Butter Knife binder for the VIP purchase page. bind stores the plan list, the two payment radio
 * buttons and the commit button in the page. It routes taps on both radio buttons, the commit
 * button and the agreement link to onViewClicked. unbind clears the four fields but leaves the
 * listeners in place.
 */
package com.solladex.app.frame;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solladex.app.R;

// Generated code from Butter Knife. Do not modify!
public class BuyVipPage$$ViewBinder<T extends BuyVipPage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.list, "field 'mRecyclerView'");
    // One lookup serves both the field and the click handler, so the same view is cast into the
    // field and then given the debouncing listener.
    view = finder.findRequiredView(source, R.id.stu_pay_ali, "field 'stuPayAli' and method 'onViewClicked'");
    target.stuPayAli = finder.castView(view, R.id.stu_pay_ali, "field 'stuPayAli'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.stu_pay_wx, "field 'stuPayWx' and method 'onViewClicked'");
    target.stuPayWx = finder.castView(view, R.id.stu_pay_wx, "field 'stuPayWx'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // The agreement view gets only a click handler and no field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.agreement, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.stuPayAli = null;
    target.stuPayWx = null;
    target.btnCommit = null;
  }
}
