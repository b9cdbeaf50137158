/*
 * Screen base that puts a centred TextView holding getActionBarCenterTitle() in place of the
 * action bar's own title and makes the home arrow act as a back press.
 */
package com.solladex.ui.base;

import android.os.Bundle;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solladex.app.R;

/**
 * Screen under the window's action bar, which shows a back arrow and a centred title. The
 * theme must provide the action bar (AppTheme does).
 */
public abstract class HiToolbarFrame extends HiBaseFrame {

    protected abstract String getActionBarCenterTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar bar = getSupportActionBar();
        // The bar's themed context and the AppCompat title appearance make the custom title look
        // like the bar's own.
        TextView title = new TextView(bar.getThemedContext());
        TextViewCompat.setTextAppearance(title, R.style.TextAppearance_AppCompat_Widget_ActionBar_Title);
        title.setText(getActionBarCenterTitle());
        bar.setCustomView(title, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        bar.setDisplayShowCustomEnabled(true);
        // The built-in title is hidden so only the centred one shows.
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it behaves like the system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
