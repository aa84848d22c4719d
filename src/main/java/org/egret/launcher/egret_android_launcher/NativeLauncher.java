package org.egret.launcher.egret_android_launcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.egret.runtime.launcherInterface.INativePlayer;

/**
 * 启动核心 负责启动图、运行时的加载与启动以及与游戏之间的接口
 */
public class NativeLauncher {
    /**
     * 游戏入口Url的meta-data名称 (AndroidManifest.xml)
     */
    private static final String GAME_ENTRY_KEY = "EGRET_GAME_ENTRY";
    /**
     * 上下文
     */
    Context context;
    /**
     * 游戏启动后是否自动关闭启动图 (为1时关闭)
     */
    public int closeLoadingViewAutomatically = 0;
    /**
     * 清除游戏缓存 (为1时清除)
     */
    public int clearGameCache = 0;
    /**
     * 日志级别
     */
    public int logLevel = 0;
    /**
     * 是否使用启动页 (启动页EgretWebView加载完成后通过schedule进入下一步)
     */
    private boolean launchPageEnabled = true;
    /**
     * 承载显示框架
     */
    private FrameLayout rootLayout = null;
    /**
     * 启动图
     */
    private ImageView launchImageView = null;
    /**
     * 启动图显示的时刻和最短显示时间
     */
    private long launchImageShownAt;
    private int launchImageMillis;
    /**
     * 游戏入口Url
     */
    private String entry = null;
    /**
     * 原生播放器承载 startRuntime后生成
     */
    NativePlayerHost playerHost = null;

    /**
     * 构造方法
     *
     * @param context 上下文 (NativeActivity)
     */
    public NativeLauncher(Context context) {
        this.context = context;
    }

    /**
     * 初始化显示 显示启动图
     *
     * @param rootLayout  承载显示框架
     * @param launchImage 启动图资源
     * @param millis      启动图最短显示时间
     */
    public void initViews(FrameLayout rootLayout, int launchImage, int millis) {
        this.rootLayout = rootLayout;
        AlertHelper.init(context, rootLayout);
        launchImageView = new ImageView(context);
        launchImageView.setImageResource(launchImage);
        rootLayout.addView(launchImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        launchImageShownAt = SystemClock.uptimeMillis();
        launchImageMillis = millis;
    }

    /**
     * 不使用启动页
     */
    public void disableLaunchPage() {
        launchPageEnabled = false;
    }

    /**
     * 加载运行时 准备运行时版本 可以加载时通知加载游戏
     *
     * @param token 运行时令牌 (作为运行时版本)
     */
    public void loadRuntime(String token) {
        notifyProgress("loadingRuntime");
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            entry = appInfo.metaData.getString(GAME_ENTRY_KEY);
            VersionManager versionManager = new VersionManager(token, entry, context);
            versionManager.checkVersion();
            versionManager.updateVersion();
        } catch (Exception e) {
            e.printStackTrace();
            notifyProgress("loadRuntimeFailed");
            return;
        }
        if (!launchPageEnabled) {
            schedule(0L);
        }
    }

    /**
     * 启动运行时
     *
     * @param showFps 是否显示FPS
     */
    public void startRuntime(boolean showFps) {
        LaunchConfig config = new LaunchConfig();
        config.entry = entry;
        config.showFps = showFps;
        config.cleanCache = clearGameCache;
        config.cachePath = "";
        config.logLevel = logLevel;

        NativePlayerHost.registerInterface("@gameStarted", new LauncherCallback(this));
        NativePlayerHost.registerInterface("@gameUrlError", new GameUrlErrorCallback(this));
        playerHost = new NativePlayerHost(context, rootLayout, config);
    }

    /**
     * 注册游戏可调用的原生接口
     */
    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        NativePlayerHost.registerInterface(name, callback);
    }

    /**
     * 调用游戏暴露给原生的接口
     */
    public void callExternalInterface(String name, String message) {
        if (playerHost != null) {
            playerHost.callEgretInterface(name, message);
        }
    }

    /**
     * 游戏已启动 (LauncherCallback) 通知gameStarted 按设置在最短显示时间后关闭启动图
     */
    void handleCallback() {
        notifyProgress("gameStarted");
        if (closeLoadingViewAutomatically == 1) {
            rootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rootLayout.removeView(launchImageView);
                }
            }, launchImageMillis - (SystemClock.uptimeMillis() - launchImageShownAt));
        }
    }

    /**
     * 在给定延时后进入下一步: 加载游戏 (启动页EgretWebView加载完成或销毁时调用)
     *
     * @param delay 延时毫秒数
     */
    public void schedule(long delay) {
        rootLayout.postDelayed(new LoadingGameRunnable(this), delay);
    }

    /**
     * 通知启动进度
     */
    private void notifyProgress(String message) {
        ((NativeActivity) context).getCallback().onCallback(message, 0);
    }
}
