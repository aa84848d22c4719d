/*
 * Main-thread task that loads the given javascript: URL into the web view; invokeJsCallback uses
 * it when called off the main thread.
 */
package org.egret.launcher.egretwebview;

class LoadUrlRunnable implements Runnable {
    final EgretWebView webView;
    final String script;
    LoadUrlRunnable(EgretWebView webView, String script) {
        super();
        this.webView = webView;
        this.script = script;
    }
    @Override
    public void run() {
        webView.loadUrl(script);
    }
}
