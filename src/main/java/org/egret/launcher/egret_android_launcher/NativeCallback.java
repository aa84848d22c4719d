package org.egret.launcher.egret_android_launcher;

/**
 * 启动进度回调 (loadingRuntime, loadRuntimeFailed, loadingGame, gameStarted)
 */
public interface NativeCallback {
    /**
     * 回调方法
     *
     * @param message 进度消息
     * @param data    附带数据
     */
    void onCallback(String message, int data);
}
