/*
 * Module hooks with the same parameters as the matching WebViewClient callbacks: page start and
 * finish, the decision to override a URL, and load errors.
 */
package com.solnevik.nad;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * A module's listener of WebView callbacks, which WebViewAdDispatcher forwards.
 */
public interface WebViewAdListener {
    void onPageFinished(WebView webView);

    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
