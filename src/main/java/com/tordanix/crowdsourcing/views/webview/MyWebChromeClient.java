package com.tordanix.crowdsourcing.views.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * The app's chrome client; keeps the context of the screen showing the page for subclasses.
 */
public class MyWebChromeClient extends WebChromeClient {
    /**
     * Kept for this client's whole life.
     */
    protected final Context context;

    public MyWebChromeClient(Context context) {
        this.context = context;
    }
}
