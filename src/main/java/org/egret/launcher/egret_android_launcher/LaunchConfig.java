package org.egret.launcher.egret_android_launcher;

/**
 * 游戏启动配置对象
 * */
class LaunchConfig {
    /**
     * 启动引导Url
     */
    String entry;
    /**
     * 框架版本号
     */
    String frameworkVersion;
    /**
     * 原生渲染模式可选值
     */
    String nativeRender;
    /**
     * 加载超时时间
     */
    long loadingTimeout;
    /**
     * 预加载路径
     */
    String preloadPath;
    /**
     * 是否使用freeType渲染文字
     */
    int renderLabelWithFreeType;
    /**
     * 是否显示FPS
     */
    boolean showFps;
    /**
     * 显示FPSLog的周期
     */
    long fpsLogTime;
    /**
     * 清除游戏缓存 (为1时清除)
     */
    int cleanCache;
    /**
     * 缓存路径
     */
    String cachePath;
    /**
     * 日志级别
     */
    int logLevel;
}
