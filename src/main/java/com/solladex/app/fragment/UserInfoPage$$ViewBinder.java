/*
 * Connects a UserInfoPage to the views inside a given source view. Six views are looked up by id,
 * cast, and stored in the page's fields. Thirteen views get debounced click listeners that all
 * call the page's single onViewClicked(View), which then branches on the view id. bind must run
 * before the page reads any of those fields, and unbind sets the six fields back to null.
 */
package com.solladex.app.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solladex.app.R;
import com.solladex.ui.custom.HiImageView;

public class UserInfoPage$$ViewBinder<T extends UserInfoPage> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws if the id is not under source, and the quoted description is
   * used in that error message. castView casts the view to the target field's type and reports the
   * same description if the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.noticeFavor = finder.castView(finder.findRequiredView(source, R.id.notice_favor, "field 'noticeFavor'"), R.id.notice_favor, "field 'noticeFavor'");
    target.noticeName = finder.castView(finder.findRequiredView(source, R.id.notice_name, "field 'noticeName'"), R.id.notice_name, "field 'noticeName'");
    // One local is reused for every view that needs a listener, so each reassignment must come
    // before its setOnClickListener call.
    View view;
    // The description names both the field and the method because this one view is stored and also
    // given a listener.
    view = finder.findRequiredView(source, R.id.social_setting_logout, "field 'socialSettingLogout' and method 'onViewClicked'");
    target.socialSettingLogout = finder.castView(view, R.id.social_setting_logout, "field 'socialSettingLogout'");
    // DebouncingOnClickListener ignores further clicks until a re-enable runnable posted to the
    // main thread has run, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.useScore = finder.castView(finder.findRequiredView(source, R.id.use_score, "field 'useScore'"), R.id.use_score, "field 'useScore'");
    view = finder.findRequiredView(source, R.id.notice_buy_view, "field 'noticeBuyView' and method 'onViewClicked'");
    target.noticeBuyView = finder.castView(view, R.id.notice_buy_view, "field 'noticeBuyView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.useTime = finder.castView(finder.findRequiredView(source, R.id.use_time, "field 'useTime'"), R.id.use_time, "field 'useTime'");
    // From here on the views only get listeners and are not stored on the page, so their
    // descriptions mention only the method.
    view = finder.findRequiredView(source, R.id.notice_avatar_view, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // onViewClicked has no case for notice_share_view, so clicks on it pass through the switch
    // with no effect.
    view = finder.findRequiredView(source, R.id.notice_share_view, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.notice_privacy_view, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.notice_qq_group_view, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.notice_agreement_view, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.notice_update_view, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.notice_feedback_view, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.notice_qq_view, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.notice_wx_view, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.notice_about_view, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.notice_out_view, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the six stored fields are cleared. The click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.noticeFavor = null;
    target.noticeName = null;
    target.socialSettingLogout = null;
    target.useScore = null;
    target.noticeBuyView = null;
    target.useTime = null;
  }
}
