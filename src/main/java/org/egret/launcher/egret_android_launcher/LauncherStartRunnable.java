/*
 * UI-thread task that reaches the launcher through the callback's field and calls its
 * handleCallback.
 */
package org.egret.launcher.egret_android_launcher;

/**
 * 在UI线程中通知启动核心
 */
class LauncherStartRunnable implements Runnable {
    final LauncherCallback callback;
    LauncherStartRunnable(LauncherCallback launcherCallback) {
        super();
        callback = launcherCallback;
    }
    @Override
    public void run() {
        callback.launcher.handleCallback();
    }
}
