package org.egret.launcher.egretwebview;

import android.webkit.WebChromeClient;

/**
 * WebView Chrome 客户端
 */
class EgretChromeClient extends WebChromeClient {
}
