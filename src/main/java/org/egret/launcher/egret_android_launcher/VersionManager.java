/*
 * Thin wrapper over VersionController. Constructing one initializes the controller with the given
 * version, pack URL and context, after which checkVersion and updateVersion forward to it. The
 * static cache methods forward directly. NativePlayerHost calls setVersionCache with the
 * '|'-joined interface names, and InterfaceCounterCallback calls clearVersionCache with its
 * message.
 */
package org.egret.launcher.egret_android_launcher;

import android.content.Context;

import org.egret.launcher.versioncontroller1_0.VersionController;

/**
 * 版本控制器
 */
public class VersionManager {
    /**
     * 版本号
     * */
    private String version = "1.0.0";
    /**
     * 上下文
     * */
    private Context context;
    /**
     * 构造方法
     * */
    public VersionManager(String version, String versionPackUrl, Context context) {
        // The context is stored before init because initVersionController passes this field on.
        this.context = context;
        initVersionController(version, versionPackUrl);
    }
    /**
     * 初始化控制器
     * @param version        版本号
     * @param versionPackUrl 版本运行url
     * */
    private void initVersionController(String version, String versionPackUrl) {
        VersionController.init(version, versionPackUrl, context);
    }
    /**
     * 版本检查方法
     * */
    public void checkVersion() {
        VersionController.checkVersion();
    }
    /**
     * 版本更新方法
     * */
    public void updateVersion() {
        VersionController.updateVersion();
    }
    public static void clearVersionCache(String url) {
       VersionController.clearVersionCache(url);
    }
    public static void setVersionCache(String url) {
       VersionController.setVersionCache(url);
    }
}
