/*
 * Shows one fixed web page in a WebView, with a progress bar until loading ends, and opens the
 * page's images in a gallery screen when one is tapped. createContentView binds the views, sets up
 * the WebView, registers a JsObject under the name "imagelistner", loads the page and installs
 * both clients. When a page finishes, MyWebViewClient runs addImageClickListener, whose script
 * makes each image call back into JsObject.openImage, which starts GalleryAnimationFrame with the
 * image list. goToBack steps back through WebView history before closing the page, and the base
 * page's loading tasks and empty view are turned off.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.solladex.app.R;
import com.solladex.app.module.detail.GalleryAnimationFrame;
import com.solladex.ui.base.HiLoadablePage;

import java.util.ArrayList;

/**
 * webview
 */

public class WebDouyinPage extends HiLoadablePage {
    WebView     mWebView;
    ProgressBar progressBar;

    private String url = "";

    public WebDouyinPage( Activity activity ) {
        super( activity );
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from( getContext() ).inflate( R.layout.frame_web_detail, null );
        ButterKnife.bind( this, view );
        // The address is a fixed non-empty literal, so the isEmpty check below always passes.
        url = "http://www.site.example/m/index.html";
        if ( !TextUtils.isEmpty( url ) ) {
            final WebSettings settings = mWebView.getSettings();
            // 设置与Js交互的权限
            settings.setJavaScriptEnabled( true );
            settings.setUserAgentString("suijishu#" + settings.getUserAgentString() + "01234560");
            // Single-column layout, wide viewport and overview mode together fit the page to the
            // screen width.
            settings.setLayoutAlgorithm( WebSettings.LayoutAlgorithm.SINGLE_COLUMN );
            settings.setUseWideViewPort( true );
            settings.setLoadWithOverviewMode( true );
            //支持缩放
            settings.setSupportZoom( true );
            settings.setDomStorageEnabled(true);
            //不显示webview缩放按钮
            settings.setBuiltInZoomControls( false );
            //注册图片点击的JS接口
            mWebView.addJavascriptInterface( new JsObject(), "imagelistner" );
            //设置WebView不显示水平滚动
            mWebView.setHorizontalScrollBarEnabled( false );
            //设置WebView显示垂直滚动
            mWebView.setVerticalScrollBarEnabled( true );
            //加载url。
            mWebView.loadUrl( url );
            mWebView.setWebChromeClient( new MyWebChromeClient() );
            mWebView.setWebViewClient( new MyWebViewClient() );

        }
        return view;
    }


    private void addImageClickListener() {
        // The script joins every img src into one string with a trailing comma; for images a and b
        // it gives "a,b,". Because imgurl is shared and the loop has finished before any tap,
        // every image passes the whole list to openImage, not just its own URL.
        mWebView.loadUrl( "javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\");" +
                //下面的window.imagelistner.openImage就是JS与java的交互接口
                "var imgurl=''; " +
                "for(var i=0;i<objs.length;i++) " +
                " " +
                "{imgurl+=objs[i].src+',';" +
                "    objs[i].onclick=function() " +
                "     " +
                "{ " +
                "         " +
                "window.imagelistner.openImage(imgurl);" +
                "     " +
                " }  " +
                "}" +
                "})()" );
    }

    /**
     * 优先返回到上一页面而不是直接退栈
     */
    public void goToBack() {
        // Steps back through WebView history first and closes the page only when there is no
        // history left.
        if ( mWebView.canGoBack() )
            mWebView.goBack();
        else
            finish();
    }


    class JsObject {
        /**
         * Without this annotation the method cannot be called from page JavaScript on newer
         * Android versions.
         */
        @JavascriptInterface
        public void openImage( String imageUrls ) {
            // String.split drops trailing empty strings, so "a,b," becomes ["a","b"] and the
            // trailing comma adds no empty entry.
            String[] params = imageUrls.split( "," );
            ArrayList<String> urls = new ArrayList<>();
            for ( String param : params ) {
                urls.add( param );
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra( "infos", urls );
            intent.setClass( getContext(), GalleryAnimationFrame.class );
            // NEW_TASK lets startActivity work even when the context is not an Activity.
            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            getContext().startActivity( intent );
        }
    }


    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading( WebView view, String url ) {
            // Returning false makes the WebView load each link itself instead of handing it to
            // another app.
            return false;
        }

        @Override
        public void onPageFinished( WebView view, String url ) {
            view.getSettings().setJavaScriptEnabled( true );
            super.onPageFinished( view, url );
            // The script has to run after the page finishes so its img elements exist; it runs
            // again after every page that finishes inside this WebView.
            addImageClickListener();
            // The progress bar is hidden here and not at 100 percent in onProgressChanged.
            progressBar.setVisibility( View.GONE );
            mWebView.setVisibility( View.VISIBLE );
        }

        @Override
        public void onPageStarted( WebView view, String url, Bitmap facIcon ) {
            view.getSettings().setJavaScriptEnabled( true );
            super.onPageStarted( view, url, facIcon );
        }

        @Override
        public void onReceivedError( WebView view, int errorCode, String description, String failingUrl ) {
            // On error only the progress bar is hidden; the WebView's visibility is left
            // unchanged.
            progressBar.setVisibility( View.GONE );
            super.onReceivedError( view, errorCode, description, failingUrl );
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged( WebView view, int newProgress ) {
            // Progress 100 is skipped because onPageFinished hides the bar.
            if ( newProgress != 100 ) {
                progressBar.setProgress( newProgress );
            }
            super.onProgressChanged( view, newProgress );
        }
    }

    @Override
    protected boolean isShowEmptyView() {
        return false;
    }

    @Override
    protected void loadingMoreItemTask() {

    }

    @Override
    protected void loadingTask() {

    }

    @Override
    protected boolean isNeedLoadTask() {
        return false;
    }

}
