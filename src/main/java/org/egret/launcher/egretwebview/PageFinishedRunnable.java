/*
 * Posted from onPageFinished, it casts the finished view to EgretWebView and calls onStartup, so a
 * view of another type would throw ClassCastException.
 */
package org.egret.launcher.egretwebview;

import android.webkit.WebView;

class PageFinishedRunnable implements Runnable {
    final EgretWebViewClient client;
    final WebView view;
    PageFinishedRunnable(EgretWebViewClient client, WebView view) {
        super();
        this.client = client;
        this.view = view;
    }
    @Override
    public void run() {
        EgretWebView egretWebView = (EgretWebView) view;
        egretWebView.onStartup();
    }
}
