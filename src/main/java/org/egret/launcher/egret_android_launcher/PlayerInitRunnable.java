/*
 * UI-thread task that builds the native player for NativePlayerHost. It passes screen size and
 * LaunchConfig values as a string map to initAndSetCurrent, optionally clears the game cache,
 * attaches registered interfaces and adds the player's FrameLayout to the host layout. Any
 * exception is printed, and the remaining steps are skipped.
 */
package org.egret.launcher.egret_android_launcher;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.HashMap;

/**
 * 播放器初始化任务
 */
class PlayerInitRunnable implements Runnable {
    /**
     * 承载core
     * */
    final NativePlayerHost host;
    /**
     * 启动配置参数
     * */
    final LaunchConfig config;
    /**
     * 显示的框架
     * */
    final FrameLayout layout;
    /**
     * 构造方法
     * */
    PlayerInitRunnable(NativePlayerHost host, LaunchConfig config, FrameLayout layout) {
        super();
        this.host = host;
        this.config = config;
        this.layout = layout;
    }
    /**
     * 运行方法
     * */
    @Override
    public void run() {
        host.nativePlayerClass = host.loadPlayerClass("egret-dex.jar");
        try {
            host.nativePlayer = host.nativePlayerClass.newInstance();

            // 获得分辨率
            int width = host.context.getResources().getDisplayMetrics().widthPixels;
            int height = host.context.getResources().getDisplayMetrics().heightPixels;

            // initAndSetCurrent receives the context and this map. Every value is a string, so a
            // loadingTimeout of 30000 is sent as "30000".
            Class[] param = {Context.class, HashMap.class};
            HashMap map = new HashMap();
            map.put("egret.runtime.screenWidth", String.valueOf(
                    width
            ));
            map.put("egret.runtime.screenHeight", String.valueOf(
                    height
            ));

            map.put("Entry", config.entry);
            map.put("egret.frameworkVersion", config.frameworkVersion);
            map.put("nativeRender", config.nativeRender);
            map.put("loadingTimeout", config.loadingTimeout + "");

            map.put("preloadPath", config.preloadPath);
            map.put("renderLabelWithFreeType", String.valueOf(
                    config.renderLabelWithFreeType
            ));

            // egret.showFPS is sent only when true, and cachePath only when non-empty; the other
            // keys are always sent.
            if (config.showFps) {
                map.put("egret.showFPS", "true");
            }
            // cachePath must not be null, or the exception here ends setup before
            // initAndSetCurrent is called.
            if (config.cachePath.length() > 0) {
                map.put("cachePath", config.cachePath);
            }
            map.put("egret.fpsLogTime", new Long(config.fpsLogTime).toString());
            map.put("egret.setLogLevel", "" + config.logLevel);

            host.nativePlayerClass.getMethod("initAndSetCurrent", param).invoke(host.nativePlayer, host.context, map);
            // Only the value 1 clears the cache, and the clearing happens after initAndSetCurrent.
            if (config.cleanCache == 1) {
                host.nativePlayerClass.getMethod("cleanGameCache").invoke(host.nativePlayer);
            }
            Object frameLayoutValue = host.nativePlayerClass.getMethod("getFrameLayout").invoke(host.nativePlayer);
            // Called only now, because attachInterfaces returns early while nativePlayer is null.
            host.attachInterfaces();
            host.frameLayout = (FrameLayout) frameLayoutValue;
            // Index 0 places the player's view first, so views already in the host layout are
            // drawn above it.
            this.layout.addView(host.frameLayout, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
