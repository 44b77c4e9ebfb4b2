/*
 * Builds and fills a WebView through a Handler: a message with what 0 carries a Context and
 * creates and configures the view in the parent's b field, and a message with what 1 loads the
 * parent's h string into that view. A 0 message must be handled before any 1 message, because case
 * 1 uses the view that case 0 creates.
 */
package com.fyber.ads.interstitials.a;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.fyber.utils.StringUtils;

final class b implements Handler.Callback {
    final a interstitial;

    b(a parent) {
        interstitial = parent;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Only what 0 and 1 do anything; every other message value is ignored.
        switch (message.what) {
            case 0: //create and configure the web view
                 // The sender must put a Context in obj, or this cast throws ClassCastException.
                 Context context = (Context) message.obj;
                 this.interstitial.b = new WebView(context);
                 a.access$5500(this.interstitial, context);
                 this.interstitial.b.getSettings().setJavaScriptEnabled(true);
                 this.interstitial.b.setWebViewClient(a.access$5800(this.interstitial));
                 this.interstitial.b.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                 break;
            case 1: //load the HTML content
                // A null or empty h string leaves the view unchanged rather than loading a blank
                // page.
                if (StringUtils.notNullNorEmpty(this.interstitial.h)) {
                    this.interstitial.b.loadDataWithBaseURL(null, this.interstitial.h, null, "UTF-8", null);
                }
                break;
            default:
                break;
        }
        // Returning false means the message is not marked as consumed, so the Handler's own
        // handleMessage still runs after this one.
        return false;
    }
}
