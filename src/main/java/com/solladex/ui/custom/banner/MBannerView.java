/*
 * A ViewPager showing one centre-cropped HiImageView per Banner. setBanners and
 * setOnPosterClickListener only store values. initView then installs a PagerAdapter that reads
 * mBanners and mListener when pages are built and tapped, so the list should be set before
 * initView. A page's tap reports its index in the list.
 */
package com.solladex.ui.custom.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solladex.base.entity.Banner;
import com.solladex.ui.custom.HiImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through banner pictures; a tap reports the banner's index.
 */
public class MBannerView extends ViewPager {

    /**
     * Starts empty, so initView without setBanners shows no pages.
     */
    private List<Banner> mBanners = new ArrayList<>();
    private IPosterClickListener mListener;

    public interface IPosterClickListener {
        void setOnPosterClick(int index);
    }

    public MBannerView(Context context) {
        super(context);
    }

    public MBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBanners(List<Banner> banners) {
        // The list object itself is held, not copied.
        mBanners = banners;
    }

    public void setOnPosterClickListener(IPosterClickListener listener) {
        mListener = listener;
    }

    /**
     * Shows the banners given to setBanners.
     */
    public void initView() {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mBanners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is keyed by its own view, which instantiateItem returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                HiImageView image = new HiImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The URL is read when the page is built; Glide fetches the picture afterwards.
                image.asyncLoadImage(mBanners.get(position).getImage_url());
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // position is the page's index in mBanners, fixed when this page was
                            // built; mListener is read at tap time, so a listener set later still
                            // works.
                            mListener.setOnPosterClick(position);
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes a page the pager no longer keeps.
                container.removeView((View) object);
            }
        });
    }
}
