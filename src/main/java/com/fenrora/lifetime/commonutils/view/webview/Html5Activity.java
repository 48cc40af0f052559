/*
 * Builds a WebView screen from the Intent extras title, noTitle and url. The WebViewClient decides
 * for each link whether the WebView loads it or an outside app gets it. The WebChromeClient drives
 * the progress bar and the fallback title, and onBackPressed steps back through the WebView's
 * history before closing. The WebView is destroyed with the activity.
 */
package com.fenrora.lifetime.commonutils.view.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.R;
import com.fenrora.lifetime.commonutils.base.BaseActivity;

/**
 * Web page screen: loads the extra url, keeps web links inside and hands other schemes (tel:,
 * app links) to the system. The title bar shows the extra title, or the page's own title, and is
 * hidden when noTitle is true. Back goes back through the pages visited before closing.
 */
@Route(path = "/common/html5")
public class Html5Activity extends BaseActivity {

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mTitleView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html5);
        // Final so the chrome client can check it later: the page's title replaces the bar text
        // only when no title extra was given.
        final String title = getIntent().getStringExtra("title");
        mTitleView = (TextView) findViewById(R.id.toolbar_title);
        mTitleView.setText(title);
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        if (getIntent().getBooleanExtra("noTitle", false)) {
            findViewById(R.id.toolbar).setVisibility(View.GONE);
        }
        mProgressBar = (ProgressBar) findViewById(R.id.html5_progress);
        mWebView = (WebView) findViewById(R.id.html5_web);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https links itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    // Any other scheme goes to whatever app handles ACTION_VIEW for it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // No app takes this link: stay on the page.
                }
                // True in both cases, so the WebView never tries to load a scheme it can't show.
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar hides at 100, and a new page's progress shows it again.
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    mTitleView.setText(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            // trim drops surrounding spaces; a missing or empty url leaves the page blank.
            mWebView.loadUrl(url.trim());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left) {
            // Going through onBackPressed lets the toolbar button also step back through the
            // history.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView can't be used after this.
        mWebView.destroy();
        super.onDestroy();
    }
}
