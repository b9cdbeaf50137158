/*
 * Full-screen image viewer. The adapter creates a zoomable PhotoView for each page on demand,
 * loads its URL with Glide, and removes the view when the pager discards that page. A page
 * listener keeps the position label in step.
 */
package com.solladex.app.module.detail;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solladex.app.R;
import com.solladex.ui.base.HiBaseFrame;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Shows the "infos" image URLs one a page, swiped between, with "n/total" below.
 */
public class GalleryAnimationFrame extends HiBaseFrame {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the action bar so the images fill the screen.
        getSupportActionBar().hide();
        setContentView(R.layout.frame_gallery);
        // The launching intent must carry "infos"; getCount and the labels read this list
        // directly.
        final List<String> infos = getIntent().getStringArrayListExtra("infos");
        final TextView index = findViewById(R.id.gallery_index);
        ViewPager pager = findViewById(R.id.gallery_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return infos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own view, since instantiateItem returns the
                // PhotoView.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView image = new PhotoView(container.getContext());
                Glide.with(GalleryAnimationFrame.this).load(infos.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing discarded views keeps only the pages near the current one in the
                // container.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the third image of five shows 3/5.
                index.setText((position + 1) + "/" + infos.size());
            }
        });
        // onPageSelected does not fire for the first page, so its label is set here.
        index.setText("1/" + infos.size());
    }
}
