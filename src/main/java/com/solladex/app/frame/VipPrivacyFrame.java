/*
 * Toolbar screen that shows the VIP agreement, an HTML file packed in the app's assets, in a
 * WebView.
 */
package com.solladex.app.frame;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solladex.app.R;
import com.solladex.ui.base.HiToolbarFrame;

/**
 * The VIP service agreement, a page bundled in the assets.
 */
public class VipPrivacyFrame extends HiToolbarFrame {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_agreement);
        WebView webView = findViewById(R.id.webView);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        // Used when the page declares no charset, so its Chinese text is decoded as UTF-8.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.loadUrl("file:///android_asset/vip_agreement.html");
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "会员服务协议";
    }
}
