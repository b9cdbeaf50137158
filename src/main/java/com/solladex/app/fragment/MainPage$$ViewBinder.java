/*
 * Generated ButterKnife binder that connects MainPage's layout to the page. bind looks up each
 * view by resource id in source and stores four of them in the page's fields. It also attaches a
 * click listener to nineteen views, and each listener forwards to the same onViewClicked, which
 * then switches on the clicked view's id. unbind clears only the four fields, so the listeners set
 * in bind stay attached to their views. Because every lookup is required, bind needs a fully
 * inflated layout that holds every id named here.
 */
package com.solladex.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solladex.app.R;

/**
 * The type parameter lets one binder serve MainPage and its subclasses, since it only touches
 * fields and a method that MainPage declares.
 */
public class MainPage$$ViewBinder<T extends MainPage> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reused for every lookup. Each id must exist in the inflated layout,
   * or findRequiredView fails and uses the quoted description to name the missing field or method
   * in its error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner, "field 'bannerView'");
    target.bannerView = finder.castView(view, R.id.banner, "field 'bannerView'");
    // This view is both stored and made clickable, so its description names both the field and the
    // method. castView checks the view against the field's declared type and reports a mismatch
    // with the same kind of description.
    view = finder.findRequiredView(source, R.id.main_my_qq, "field 'mainMyQq' and method 'onViewClicked'");
    target.mainMyQq = finder.castView(view, R.id.main_my_qq, "field 'mainMyQq'");
    // DebouncingOnClickListener drops repeated clicks that arrive before it re-enables itself, so
    // a quick double tap starts one picker or screen rather than two. doClick passes the clicked
    // view on so onViewClicked can read its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // my_ad is only stored and gets no listener; clicks on the ad area are handled through
    // my_ad_view just below.
    view = finder.findRequiredView(source, R.id.my_ad, "field 'myAd'");
    target.myAd = finder.castView(view, R.id.my_ad, "field 'myAd'");
    view = finder.findRequiredView(source, R.id.my_ad_view, "field 'myAdView' and method 'onViewClicked'");
    target.myAdView = finder.castView(view, R.id.my_ad_view, "field 'myAdView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the views are not kept in fields and only receive a listener, which is why
    // their descriptions mention the method alone.
    view = finder.findRequiredView(source, R.id.main_video_compress, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_video_cut_time, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_video_concat, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_photo_delogo, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_video_delogo, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_video_complex, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_video_addlogo, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_photo_addphoto, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_video_cut_size, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_video_mp3, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_video_mp4, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_video_format, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_video_speed, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_video_trans, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_video_douyin, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_video_mirror, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_my_product, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Drops the page's references to the four stored views. No listener is removed, and views bound
   * without a field are not touched.
   */
  @Override public void unbind(T target) {
    target.bannerView = null;
    target.mainMyQq = null;
    target.myAd = null;
    target.myAdView = null;
  }
}
