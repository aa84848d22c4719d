/*
 * Callback that NativePlayerHost.attachInterfaces adds under the key "@interfaceCounter". It
 * passes each message without an '@' to VersionManager.clearVersionCache.
 */
package org.egret.launcher.egret_android_launcher;

import org.egret.runtime.launcherInterface.INativePlayer;

class InterfaceCounterCallback implements INativePlayer.INativeInterface {
    final NativePlayerHost host;
    /**
     * 构造方法
     *
     * @param host 承载core
     */
    InterfaceCounterCallback(NativePlayerHost host) {
        super();
        this.host = host;
    }

    @Override
    public void callback(String message) {
        // Names containing '@' are treated as internal, matching how registerInterface keeps them
        // out of its name list.
        if(!message.contains("@")){
            VersionManager.clearVersionCache(message);
        }
    }
}
