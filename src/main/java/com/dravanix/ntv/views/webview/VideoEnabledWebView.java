/*
 * Adds no behaviour to WebView: its three constructors pass straight through, so it can be built
 * in code or inflated from a layout with attributes and a style.
 */
package com.dravanix.ntv.views.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView that {@link VideoEnabledWebChromeClient} shows a page's fullscreen video for.
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
