package com.fyber.ads.interstitials.a;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.fyber.utils.StringUtils;

final class b implements Handler.Callback {
    final a a_3;

    b(a parent) {
        a_3 = parent;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 0: //create and configure the web view
                 // Message 0 must carry a Context in obj. Any other type throws
                 // ClassCastException.
                 Context context = (Context) message.obj;
                 this.a_3.b = new WebView(context);
                 a.access$5500(this.a_3, context);
                 this.a_3.b.getSettings().setJavaScriptEnabled(true);
                 this.a_3.b.setWebViewClient(a.access$5800(this.a_3));
                 this.a_3.b.setScrollBarStyle(0);
                 break;
            case 1: //load the HTML content
                // Message 1 loads nothing when h is null or empty.
                if (StringUtils.notNullNorEmpty(this.a_3.h)) {
                    this.a_3.b.loadDataWithBaseURL(null, this.a_3.h, null, "UTF-8", null);
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this.
        return false;
    }
}
