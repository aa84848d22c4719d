package org.egret.launcher.egretwebview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.egret.launcher.egret_android_launcher.AlertHelper;

/**
 * WebView客户端
 *
 */
public class EgretWebViewClient extends WebViewClient {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 运行模式
     * */
    private boolean inRuntimeMode = false;

    /**
     * 构造方法
     * @param context 上下文
     * */
    EgretWebViewClient(Context context) {
        super();
        this.context = context;
    }
    /**
     * 设置是否运行模式 (运行模式下加载出错时显示错误提示)
     * @param inRuntimeMode 是否运行模式
     * */
    void setInRuntimeMode(boolean inRuntimeMode) {
        this.inRuntimeMode = inRuntimeMode;
    }
    /**
     * URL解释方法 (重定向请求)
     * @param view View实例
     * @param url 请求URL
     * */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled = false;

        // 非http链接
        if (!url.startsWith("http")) {

            try {
                // 交给系统应用打开
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                this.context.startActivity(intent);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            // 标识逻辑已经处理
            handled = true;
        }

        return handled;
    }
    /**
     * 装载完成方法
     * @param view View实例
     * @param url 请求URL
     * */
    @Override
    public void onPageFinished(WebView view, String url) {
        // 在UI线程中调用
        new Handler().post(new PageFinishedRunnable(this, view));
    }
    /**
     * 接收错误方法
     * @param view View实例
     * @param request 请求对象
     * @param error 错误
     * */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (inRuntimeMode && request.isForMainFrame()) {
            AlertHelper.showError("Startup url is not set or non-existent");
        }

    }

}
