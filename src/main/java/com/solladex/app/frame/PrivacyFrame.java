/*
 * Shows the privacy policy page in a WebView, choosing the page address by the app's channel id
 * and falling back to a generic page for unknown ids.
 */
package com.solladex.app.frame;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solladex.app.R;
import com.solladex.app.util.AppChannelUtil;
import com.solladex.ui.base.HiToolbarFrame;

public class PrivacyFrame extends HiToolbarFrame {
    @Bind(R.id.webView)
    WebView webView;

    @Override
    protected String getActionBarCenterTitle() {
        return "隐私政策";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_agreement);
        ButterKnife.bind(this);

        loadHtmlData();
    }


    public void loadHtmlData() {
        // Starting value that the channels with no address of their own (ysoppo, ysvivo, ysxiaomi)
        // keep; the default branch replaces it for every unlisted id.
        String url = "http://www.docs-one.example/doc/YStpqsyyszc.html";
        // A switch on a String calls its hashCode, so getChannelId must not return null here.
        switch (AppChannelUtil.getChannelId()) {
            case "jchuawei":
                url = "http://www.docs-one.example/doc/jczpqsyysxy.html";
                break;
            case "jcoppo":
                url = "http://www.docs-two.example/doc/jczpqsyyszc.html";
                break;
            case "jcvivo":
                url = "http://www.docs-two.example/doc/jczpqsywhyszc.html";
                break;
            case "jcxiaomi":
                url = "http://www.docs-two.example/doc/jcqsyrjyszc.html";
                break;
            case "yshuawei":
                url = "http://www.docs-one.example/doc/YSspqsymfyszc.html";
                break;
            case "ysoppo":
            case "ysvivo":
            case "ysxiaomi":
                break;
            case "rfhuawei":
                url = "http://www.docs-one.example/doc/rfmfqsyyszc.html";
                break;
            case "rfoppo":
                url = "http://www.docs-one.example/doc/rfopmfqsyyszc.html";
                break;
            case "rfvivo":
                url = "http://www.docs-one.example/doc/rfvivospqsymfyszc.html";
                break;
            case "rfxiaomi":
                url = "http://www.docs-three.example/doc/rfxiaomimfqsyyszc.html";
                break;
            case "rfother":
                url = "http://www.docs-one.example/doc/rfyybspqsymfyszc.html";
                break;
            default:
                url = "http://docs-four.example/m/JCzpqsy.html";
                break;
        }
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // UTF-8 is used only for pages that don't declare their own charset.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.loadUrl(url);
    }

}
