/*
 * Loads the URL from the fragment arguments into a WebView with JavaScript on, and shows a
 * progress bar until the first page finishes. getBundle builds the arguments that onViewCreated
 * reads. The inner client keeps ordinary links inside the WebView and diverts store links to
 * HelperClass.showAppInPlayStore.
 */
package com.garronia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garronia.R;
import com.garronia.base_calsses.BaseFragment;
import com.garronia.services.GoogleAnalyticsHelper;
import com.garronia.utilities.HelperClass;

/**
 * Shows a web page (help, redeem, terms, privacy, html offers, offer walls) in a WebView; links to
 * the store are handed on to it.
 */
public class WebViewFragment extends BaseFragment {
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * onViewCreated reads "url" back; "frag_name" carries this class's name alongside it.
     */
    protected static Bundle getBundle(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("frag_name", WebViewFragment.class.getName());
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        getAllIds(view);
        return view;
    }

    private void getAllIds(View view) {
        webView = (WebView) view.findViewById(R.id.webview);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GoogleAnalyticsHelper.getInstance().sendScreenAnalytics(getActivity(), getClass().toString());
        // Without a client of its own, the WebView would hand clicked links to an outside app.
        // MyWebViewClient returns false for ordinary links, which keeps them loading here.
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        progressBar.setVisibility(View.VISIBLE);
        // The arguments must hold "url", as getBundle puts it.
        webView.loadUrl(getArguments().getString("url"));
    }

    /**
     * Pages load in this WebView; a store link opens the store instead.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String playStoreUrl = "https://play.google.com/store/apps/";
            String linkForPlayStore = "market://";
            if (url.startsWith(playStoreUrl)) {
                url = url.replace(playStoreUrl, linkForPlayStore);
            }
            if (url.startsWith(linkForPlayStore)) {
                HelperClass.showAppInPlayStore(getActivity(), url);
                // Returning true stops the WebView from loading the link itself.
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hidden when the first page finishes, and never shown again for later pages.
            progressBar.setVisibility(View.GONE);
        }
    }
}
