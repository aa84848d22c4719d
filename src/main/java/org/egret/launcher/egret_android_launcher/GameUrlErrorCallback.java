/*
 * Native-interface callback that shows a fixed game-url error dialog through AlertHelper each time
 * it fires, whatever message it receives.
 */
package org.egret.launcher.egret_android_launcher;

import org.egret.runtime.launcherInterface.INativePlayer;

/**
 * 游戏Url错误回调类
 *
 */
class GameUrlErrorCallback implements INativePlayer.INativeInterface {
    /**
     * 启动核心
     */
    final NativeLauncher launcher;
    /**
     * 构造方法
     *
     * @param launcher 启动核心
     */
    GameUrlErrorCallback(NativeLauncher launcher) {
        super();
        this.launcher = launcher;
    }
    /**
     * 回调方法
     */
    @Override
    public void callback(String message) {
        // Requires AlertHelper.init to have run, since showError posts to the stored host layout.
        AlertHelper.showError("Game url is not set or non-existent");
    }
}
