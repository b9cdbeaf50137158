/*
 * Shows the course URL from the page bundle in a WebView and turns taps on its images into a
 * gallery screen. createContentView binds webView and calls loadHtmlData, which registers JsObject
 * as imagelistner and loads the URL. Once the page finishes, MyWebViewClient injects a script that
 * gives every img an onclick passing all image URLs to openImage, which starts
 * GalleryAnimationFrame with them.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.solladex.app.R;
import com.solladex.app.module.detail.GalleryAnimationFrame;
import com.solladex.ui.base.HiLoadablePage;

import java.util.ArrayList;

/**
 * 课程详情
 */
public class CourseDetailPage extends HiLoadablePage {

    public CourseDetailPage(Activity activity) {
        super(activity);
    }

    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.frame_agreement, null);
        // Binding must come before loadHtmlData, since webView stays null until the binder assigns
        // it.
        ButterKnife.bind(this, contentView);
        // The URL is read from the web_url entry of mBundle, so the bundle has to be set before
        // this view is created.
        loadHtmlData(mBundle.getString("web_url"));
        return contentView;
    }

    WebView webView;
    public void loadHtmlData(String web_url) {
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        // The name imagelistner must match window.imagelistner in the script that
        // addImageClickListener injects.
        webView.addJavascriptInterface(new JsObject(), "imagelistner");
        webView.loadUrl(web_url);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true);
        // This client is set after loadUrl, but loading continues asynchronously, so the page's
        // start and finish callbacks reach this client rather than the plain one set above.
        webView.setWebViewClient(new MyWebViewClient());
    }
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            WebSettings webSettings = view.getSettings();
            webSettings.setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is enabled again before the javascript: URL that addImageClickListener
            // loads, so the image handlers can be installed.
            WebSettings webSettings = view.getSettings();
            webSettings.setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // html加载完成之后，添加监听图片的点击js函数
            addImageClickListener();
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
    // 注入js函数监听
    private void addImageClickListener() {
        // 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，在点击的时候调用本地接口传递url过去
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\");" +
                "var imgurl='';" +
                " for(var i=0;i<objs.length;i++)  " +
                "{imgurl+=objs[i].src+',';" +
                "    objs[i].onclick=function()  " +
                "    {  " +
                "        window.imagelistner.openImage(imgurl);" + // openImage为JsObject类中声明的js接口函数名
                "      }" +
                "  }" +
                "})()");
    }
    // js通信接口
    class JsObject {
        @JavascriptInterface
        public void openImage(String imgUrls) {
            // The script appends a comma after every src, so "a.jpg,b.jpg," splits into two
            // entries because String.split drops the trailing empty string; every image passes the
            // whole list, not only its own URL.
            String[] imgArray = imgUrls.split(",");
            ArrayList<String> infoList = new ArrayList<String>();
            for (String linkItem : imgArray) {
                infoList.add(linkItem);
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra("infos",infoList);
            intent.setClass(getContext(), GalleryAnimationFrame.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }

    @Override
    protected boolean isNeedLoadTask() {
        return false;
    }

    @Override
    protected boolean isShowEmptyView() {
        return false;
    }

    @Override
    protected void loadingTask() {

    }

    @Override
    protected void loadingMoreItemTask() {

    }
}
