/*
 * Handles the launcher's native-interface call by switching to the UI thread, where
 * LauncherStartRunnable calls launcher.handleCallback; the message is not used. launcher.context
 * must be a NativeActivity, because it is cast to one.
 */
package org.egret.launcher.egret_android_launcher;

import org.egret.runtime.launcherInterface.INativePlayer;

/**
 * 启动核心的原生接口回调
 */
class LauncherCallback implements INativePlayer.INativeInterface {
    /**
     * 启动核心
     */
    final NativeLauncher launcher;
    /**
     * 构造方法
     *
     * @param launcher 启动核心
     */
    LauncherCallback(NativeLauncher launcher) {
        super();
        this.launcher = launcher;
    }
    /**
     * 回调方法
     */
    @Override
    public void callback(String message) {
        // 在UI线程中运行
        ((NativeActivity) launcher.context).runOnUiThread(new LauncherStartRunnable(this));
    }
}
