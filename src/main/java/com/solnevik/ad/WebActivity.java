/*
 * Shows the page named by the "url_value" Intent extra in a WebView with a back button that
 * finishes the activity. A missing or empty extra finishes at once without loading. Otherwise the
 * settings are applied before loadUrl, so the first load already uses them.
 */
package com.solnevik.ad;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.unity3d.player.R;

public class WebActivity extends Activity {
    WebView webView;
    String url;
    private  void configureSettings() {
        WebSettings webSettings = webView.getSettings();

        // These two calls are made only on API 21 and above. Debugging is on in debuggable builds
        // only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // HTTPS pages may not load HTTP subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            // The FLAG_DEBUGGABLE bit of the app's own flags decides whether remote debugging of
            // page content is enabled.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        webSettings.setDefaultTextEncodingName("UTF -8");
        webSettings.setJavaScriptEnabled(true);
        // Text stays at 100 percent regardless of the system font size.
        webSettings.setTextZoom(100);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // This later call replaces the encoding set above, so UTF-8 is what takes effect.
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowContentAccess(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity_layout);
        webView = findViewById(R.id.solnevik_privacy_tv);
        url = getIntent().getStringExtra("url_value");
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The back listener is attached before this check, and the early return skips
        // configureSettings and loadUrl.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        configureSettings();
        webView.loadUrl(url);
    }
}
