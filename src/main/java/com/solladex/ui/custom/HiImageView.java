/*
 * An AppCompatImageView with the two usual constructors, whose asyncLoadImage hands a URL to Glide
 * to fetch and show.
 */
package com.solladex.ui.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;

/**
 * An image view that loads its picture from a URL.
 */
public class HiImageView extends AppCompatImageView {

    public HiImageView(Context context) {
        super(context);
    }

    public HiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void asyncLoadImage(String url) {
        // Glide.with(this) ties the load to the lifecycle of this view's host.
        Glide.with(this).load(url).into(this);
    }
}
