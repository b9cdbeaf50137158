/*
 * Shows the service agreement in an embedded WebView, choosing the document address from the app's
 * channel id. loadHtmlData maps each listed channel to its own page and keeps the initial address
 * for ysoppo, ysxiaomi and ysvivo. Any other channel falls back to a copy bundled in the app's
 * assets, and the chosen address is then loaded.
 */
package com.solladex.app.frame;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.solladex.app.R;
import com.solladex.app.util.AppChannelUtil;
import com.solladex.ui.base.HiToolbarFrame;

public class AgreementFrame extends HiToolbarFrame {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_agreement);
        ButterKnife.bind(this);

        loadHtmlData();
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "服务协议";
    }

    public void loadHtmlData() {

        String url = "http://www.site-one.example/doc/YStpqsyyhxy.html";
        // Cases match the channel id exactly, including case; ids not listed here reach the
        // default asset page.
        switch (AppChannelUtil.getChannelId()) {
            case "jchuawei":
                url = "http://www.site-one.example/doc/jczpqsyyhxy%20.html";
                break;
            case "jcxiaomi":
                url = "http://www.site-two.example/doc/jcxiaomiqsyrjyhxy.html";
                break;
            case "jcoppo":
                url = "http://www.site-two.example/doc/jcoppozpqsyyhxy.html";
                break;
            case "jcvivo":
                url = "http://www.site-two.example/doc/jcvivozpqsywhyhxy.html";
                break;
            case "rfhuawei":
                url = "http://www.site-one.example/doc/rfmfqsyyhxy.html";
                break;
            case "rfxiaomi":
                url = "http://www.site-three.example/doc/rfxiaomimfqsyyhxy.html";
                break;
            case "rfoppo":
                url = "http://www.site-one.example/doc/rfopmfqsyyhxy.html";
                break;
            case "rfvivo":
                url = "http://www.site-one.example/doc/rfvivorfspqsymfyhxy.html";
                break;
            case "rfother":
                url = "http://www.site-three.example/doc/rfyybspqsymfyhxy.html";
                break;
            // These three channels leave url at its initial value, so they share the first
            // document.
            case "ysoppo":
                break;
            case "ysxiaomi":
                break;
            case "ysvivo":
                break;
            case "yshuawei":
                url = "http://www.site-one.example/doc/YSspqsymfyszc.html";
                break;
            default:
                url = "file:///android_asset/user_agreement.html";
                break;
        }
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        // UTF-8 is used to decode pages that declare no charset of their own.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.loadUrl(url);
    }

}
