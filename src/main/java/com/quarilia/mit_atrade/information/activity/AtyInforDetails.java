/*
 * Shows one article in a WebView. onPageReady looks up the back button, progress bar and WebView,
 * reads the article id from the "ID" intent extra, configures the WebView and loads the article
 * page from the server address held in a string resource. DetailWebViewClient shows and hides
 * progressBar as pages load, and BackClickListener closes the screen.
 */
package com.quarilia.mit_atrade.information.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quarilia.mit_atrade.AtyBaseMenu;
import com.quarilia.mit_atrade.E144.R;

public class AtyInforDetails extends AtyBaseMenu {

    @Override
    public int getLayoutId() {
        return R.layout.infor_details;
    }

    @Override
    public int getSelectedIndex() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    /**
     * Package-visible so DetailWebViewClient can show and hide it as pages start and finish.
     */
    ProgressBar progressBar;
    private ImageView backButton;
    private WebView webView;
    private String articleId;

    @Override
    protected void onPageReady() {

        backButton = (ImageView) findViewById(R.id.infor_detail_img_back);
        progressBar = (ProgressBar) findViewById(R.id.infor_detail_progressbar);
        webView = (WebView) findViewById(R.id.infor_detail_webView);

        backButton.setOnClickListener(backClickListener);

        // Null when the caller put no "ID" extra, and string concatenation then writes "null" into
        // the URL.
        articleId = getIntent().getStringExtra("ID");

        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // JavaScript, DOM storage and database storage are switched on before loadUrl, so the
        // first page already loads with them.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // Set before loadUrl so the first page's start and finish callbacks reach the client.
        webView.setWebViewClient(new DetailWebViewClient(this));
        webView.loadUrl(getString(R.string.csp_server) + "article_view?id=" + articleId);
    }

    @Override
    protected void onPageResume() {

    }

    /**
     * A field initialiser runs when the object is constructed, before onPageReady, so the listener
     * already exists when it is attached to backButton.
     */
    View.OnClickListener backClickListener = new BackClickListener(this);

}
