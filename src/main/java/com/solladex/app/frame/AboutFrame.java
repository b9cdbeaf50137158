/*
 * Toolbar screen that shows the app name and version, and opens a fixed external web page through
 * a view intent when the about view is tapped.
 */
package com.solladex.app.frame;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solladex.app.R;
import com.solladex.base.util.ApkUtil;
import com.solladex.ui.base.HiToolbarFrame;

public class AboutFrame extends HiToolbarFrame {

    TextView mVersion;
    TextView mAppName;
    ImageView logoBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_about);
        ButterKnife.bind(this);
        // The version name fills the version_colon string resource, and the result is shown after
        // the literal prefix 版本.
        mVersion.setText("版本 " + getString(R.string.version_colon, ApkUtil.getVersionName(this)));

        mAppName.setText(ApkUtil.getAppName(this));
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "关于我们";
    }

    public void onViewClicked(View view) {
        // Only the about id is handled; any other view id passed here does nothing.
        switch (view.getId()) {
            case R.id.about:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");//系统自带的，显示
                Uri content_url = Uri.parse("https://beian.miit.gov.cn/");
                intent.setData(content_url);
                startActivity(intent);
                break;
        }
    }
}
