/*
 * Fans WebView page events out to the WebView listeners that registered ad loaders provide; the
 * listeners are collected once, when the dispatcher is built.
 */
package com.solnevik.nad;

import android.graphics.Bitmap;
import android.webkit.WebView;

import java.util.Collection;
import java.util.HashSet;

public class WebViewAdDispatcher {

    /**
     * Being a set, it calls a listener returned by several loaders only once per event; iteration
     * order is unspecified.
     */
    private HashSet<WebViewAdListener> listeners;
    public WebViewAdDispatcher(){
        listeners=new HashSet<>();
        loadListeners();
    }

    /**
     * Loaders registered after construction are not picked up.
     */
    private void loadListeners(){
        Collection<AdLoader> loaders= AdModuleRegistry.getLoaders();
        if (loaders==null||loaders.isEmpty()){
            return;
        }

        for(AdLoader loader:loaders){
            WebViewAdListener l= loader.getWebViewListener();
            if (l!=null){
                listeners.add(l);
            }
        }
    }

    public void onPageFinished(WebView webView){
        // Exceptions from listeners are swallowed here and end the loop early; the other events
        // let them propagate.
        try{
            for(WebViewAdListener l:listeners){
                if (l!=null){
                    l.onPageFinished(webView);
                }
            }
        }catch (Throwable e){
        }
    }
    /**
     * Stops at the first listener that returns true.
     */
    public boolean shouldOverrideUrl(WebView view, String url) {
        for(WebViewAdListener l:listeners){
            if (l!=null&&l.shouldOverrideUrlLoading(view,url)){
                return true;
            }
        }
        return false;
    }
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        for(WebViewAdListener l:listeners){
            if (l!=null){
                l.onPageStarted(view,url,favicon);
            }
        }
    }
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        for(WebViewAdListener l:listeners){
            if (l!=null){
                l.onReceivedError(view,errorCode,description,failingUrl);
            }
        }
    }


}
