/*
 * Shows a web page in a WebView, with the URL taken from the arguments set by newInstance.
 * editView turns on JavaScript and exposes a JavaScriptInterface to page scripts under the name
 * "android". It keeps navigation inside the view with a plain WebViewClient and posts each page
 * title it receives to the host activity's bus.
 */
package com.belsaren.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.activity.BaseActivity;
import com.belsaren.ui.R;
import com.belsaren.util.JavaScriptInterface;

/**
 * 网页. The page title is posted on the host activity's bus (WebActivity shows it in its toolbar).
 */
public class WebFragment extends GSBFragment {

    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // editView reads "url" from these arguments, so the fragment has to be created through
        // newInstance.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getID() {
        return R.layout.fragment_web;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void editView() {
        WebView webView = (WebView) viewGroup.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // The cast needs a host that extends com.activity.BaseActivity; any other host throws
        // ClassCastException.
        webView.addJavascriptInterface(new JavaScriptInterface((BaseActivity) getActivity()), "android");
        // A default WebViewClient makes links open in this WebView rather than in an outside
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title is posted as a plain String, so every String subscriber on the host's
                // bus receives it.
                getBaseApp().getBus(getActivity()).post(title);
            }
        });
        webView.loadUrl(getArguments().getString("url"));
    }
}
