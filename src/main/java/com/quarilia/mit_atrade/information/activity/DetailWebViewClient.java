/*
 * Shows the details screen's progress bar when the WebView starts loading a page and hides it when
 * loading finishes.
 */
package com.quarilia.mit_atrade.information.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class DetailWebViewClient extends WebViewClient {
    final AtyInforDetails details;

    DetailWebViewClient(AtyInforDetails details) {
        this.details = details;
    }

    @Override
    public void onPageFinished(WebView view, String url) { // 页面下载完毕
        super.onPageFinished(view, url);
        details.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Called again for each new navigation in the WebView, so the bar reappears on every page
        // change.
        details.progressBar.setVisibility(View.VISIBLE);
    }

}
