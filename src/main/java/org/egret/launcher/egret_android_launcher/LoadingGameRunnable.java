/*
 * UI-thread task that reports the "loadingGame" event, with value 0, to the callback held by the
 * launcher's NativeActivity.
 */
package org.egret.launcher.egret_android_launcher;

/**
 * 通知加载游戏
 */
class LoadingGameRunnable implements Runnable {
    final NativeLauncher launcher;
    LoadingGameRunnable(NativeLauncher launcher) {
        super();
        this.launcher = launcher;
    }
    @Override
    public void run() {
        ((NativeActivity) launcher.context).getCallback().onCallback("loadingGame", 0);
    }
}
