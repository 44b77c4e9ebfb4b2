// Stand-in for the Fyber SDK's interstitial holder that the committed b.java (its Handler
// callback) works on: the WebView b, the HTML h, and the two accessors b calls.
package com.fyber.ads.interstitials.a;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class a {
    WebView b;
    String h;
    Context context;
    private final WebViewClient client = new WebViewClient();

    // Keeps the context the web view was built with.
    static void access$5500(a interstitial, Context context) {
        interstitial.context = context;
    }

    static WebViewClient access$5800(a interstitial) {
        return interstitial.client;
    }
}
