// Stand-in for the TopOn SDK's template web view (an ad service): a plain WebView.
package com.anythink.expressad.atsignalcommon.windvane;

import android.content.Context;
import android.webkit.WebView;

public class WindVaneWebView extends WebView {
    public WindVaneWebView(Context context) {
        super(context);
    }
}
