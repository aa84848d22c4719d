/*
 * WebView that loads a game page and exposes a JsBridge named ExternalInterface, through which
 * page scripts call interfaces registered with NativePlayerHost. Native-to-JS callbacks run by
 * loading a javascript: URL. When a page finishes loading, onStartup passes 500 to the launcher's
 * schedule; destroy passes 0 and marks the view so delayed loads are skipped.
 */
package org.egret.launcher.egretwebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.HashMap;

import org.egret.launcher.egret_android_launcher.NativeLauncher;
import org.egret.launcher.egret_android_launcher.NativePlayerHost;
import org.egret.runtime.launcherInterface.INativePlayer;

/**
 * WebView视图
 * */
public class EgretWebView extends WebView {
    /**
     * 启动完成标识
     */
    private boolean startupComplete = false;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 启动核心
     * */
    private NativeLauncher launcher;

    /**
     * Web Chrome 客户端
     * */
    private EgretChromeClient chromeClient;

    /**
     * 是否已销毁
     * */
    boolean destroyed = false;

    /**
     * WebView客户端
     * */
    private EgretWebViewClient webViewClient;

    /**
     * JS交互对象
     * */
    private JsBridge jsBridge = null;

    /**
     * 构造方法 初始化WebView
     *
     * @param context 上下文
     */
    public EgretWebView(Context context) {
        super(context);

        initWebView(context);
    }

    @Override
    public void destroy() {

        // Without a launcher, meaning loadGame was never called, nothing is scheduled.
        if (launcher != null) {
            launcher.schedule(0L);
        }

        // Set before the WebView is torn down, so a DelayedLoadRunnable still queued skips its
        // load.
        destroyed = true;
        super.destroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(Context context) {

        this.context = context;
        this.chromeClient = new EgretChromeClient();
        this.webViewClient = new EgretWebViewClient(context);

        // 布局参数
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);

        // 设置布局参数
        this.setLayoutParams(layoutParams);

        // 获得WebView设置
        WebSettings webSettings = this.getSettings();

        // WebView设置

        // 允许WebView加载文件
        webSettings.setAllowFileAccess(true);

        // 允许WebView从文件网址加载数据
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // This setting exists only from API 16, hence the version check.
            webSettings.setAllowFileAccessFromFileURLs(true);
        }

        // 允许WebView使用缓存
        webSettings.setAppCacheEnabled(true);

        // 设置WebView缓存
        webSettings.setAppCachePath(context.getCacheDir().getAbsolutePath());

        // 设置WebView DOM储存
        webSettings.setDomStorageEnabled(true);

        // 设置WebView可以执行JavaScript
        webSettings.setJavaScriptEnabled(true);

        // 设置WebView载入符合当前窗口
        webSettings.setLoadWithOverviewMode(true);

        // 设置WebView视角
        webSettings.setUseWideViewPort(true);

        // 设置WebView代理UA
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ";EgretWebView");

        // 设置WebChromeClient
        this.setWebChromeClient(this.chromeClient);

        // 设置WebViewClient
        this.setWebViewClient(this.webViewClient);

        // 实例化JS交互对象
        this.jsBridge = new JsBridge();

        // 附加JS交互对象
        this.addJavascriptInterface(this.jsBridge, "ExternalInterface");

        // 标记为未销毁
        this.destroyed = false;
    }

    /**
     * 设置WebView为运行模式
     *
     * @param inRuntimeMode true:运行模式
     */
    public void setInRuntimeMode(boolean inRuntimeMode) {
        this.webViewClient.setInRuntimeMode(inRuntimeMode);
    }

    /**
     * 加载游戏
     *
     * @param url      游戏地址
     * @param launcher 启动器
     */
    public void loadGame(String url, NativeLauncher launcher) {
        // The launcher is stored after the load starts. onStartup runs later, from the posted
        // page-finished task, and needs this launcher to be set.
        loadUrl(url);
        this.launcher = launcher;
    }

    /**
     * 启动方法
     */
    public void onStartup() {
        startupComplete = true;
        this.launcher.schedule(500L);
    }

    /**
     * 调用JS回调方法
     * @param name         回调方法名
     * @param args         回调参数列表Schema
     * */
    public void invokeJsCallback(String name, String args) {
        // 过滤参数
        name = escapeJsString(name);
        // Both values go into single-quoted JS literals. A null stays null and is concatenated as
        // the text null.
        args = escapeJsString(args);

        // 组装JS代码
        String js = "";

        // 调用
        js += "var egret = egret;";
        // Calls egret.ExternalInterface.invokeCallback when an egret global exists, otherwise
        // window[name], otherwise logs an error. For example, name "onPay" with args "{}" runs
        // window['onPay']('{}') on the fallback path.
        js += "if (egret) {";
        js += "egret.ExternalInterface.invokeCallback('" + name + "','" + args + "');";
        js += "} else {";
        js += "if (window['" + name + "']) {";
        js += "window['" + name + "']('" + args + "');";
        js += "} else {";
        js += "console.error('window[\"" + name + "\"] is undefined!');";
        js += "}";
        js += "}";

        // 组装JS函数
        js = "javascript:" + js;

        // 在UI线程中注入JS
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // WebView calls must run on the main thread, so any other thread posts a
            // LoadUrlRunnable instead.
            loadUrl(js);
        } else {
            this.post(new LoadUrlRunnable(this, js));
        }

    }

    /**
     * 转义字符串 以便放入单引号的JS字符串中
     * */
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again. For example, it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * JS交互类
     *
     */
    private class JsBridge {
        /**
         * JS调用回调方法
         *
         * @param method 方法名
         * @param args   参数列表schema
         */
        @JavascriptInterface
        public void call(String method, String args) {
            // 过滤参数
            if (method == null) {
                // Android runs JavascriptInterface methods on a WebView background thread, so the
                // callback below runs off the UI thread.
                return;
            }

            // 检测方法
            HashMap<String, INativePlayer.INativeInterface> nativeInterfaces = NativePlayerHost.getInterfaces();
            if (nativeInterfaces == null) {
                return;
            }
            // The lookup covers every key in the map, '@' entries included; an unknown name is
            // ignored.
            INativePlayer.INativeInterface callback = nativeInterfaces.get(method);
            // A null args is passed to the callback as an empty string.
            if (callback == null) {
                return;
            }

            // 调用
            callback.callback(args == null ? "" : args);
        }
    }
}
