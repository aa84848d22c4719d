/*
 * Loads the stored url into the stored web view, unless that view has been destroyed.
 */
package org.egret.launcher.egretwebview;

class DelayedLoadRunnable implements Runnable {
    String url;
    EgretWebView webView;

    public void run() {
        // 在WebView未销毁的情况下才加载
        if (!webView.destroyed) {
            webView.loadUrl(url);
        }
    }
}
