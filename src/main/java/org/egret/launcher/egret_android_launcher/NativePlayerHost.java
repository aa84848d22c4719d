/*
 * Loads and drives the native player through reflection. The constructor queues PlayerInitRunnable
 * on the UI thread, which loads the player class from a dex jar and fills nativePlayer and
 * nativePlayerClass. Interfaces from registerInterface are kept in one static map. Once the player
 * exists, attachInterfaces hands each of them to the player and records the public names with
 * VersionManager. Pause, resume, exit and JS calls look up the player's method by name on every
 * call.
 */
package org.egret.launcher.egret_android_launcher;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.egret.runtime.launcherInterface.INativePlayer;

/**
 * 原生播放器承载 主要负责播放器的加载、运行时的相关管理
 */
public class NativePlayerHost {
    /**
     * 日志标示符
     */
    final String logTag = "Egret Launcher";
    /**
     * 原生播放器对象 反射加载后生成
     */
    Object nativePlayer = null;
    /**
     * 原生播放器类 反射加载后生成
     */
    Class<?> nativePlayerClass = null;
    /**
     * 显示框架 显示原生游戏元素
     */
    FrameLayout frameLayout = null;
    /**
     * 上下文
     */
    Context context;
    /**
     * 需要向原生播放器注册的外界接口列表
     */
    private static HashMap<String, INativePlayer.INativeInterface> nativeInterfaces = new HashMap<>();
    /**
     * 注册的接口名称
     */
    private static String interfaceNames="";
    /**
     * 构造方法 尝试加载原生播放器
     *
     * @param context     上下文
     * @param hostLayout  承载显示框架
     * @param launchConfig 游戏配置参数
     */
    NativePlayerHost(Context context, FrameLayout hostLayout, LaunchConfig launchConfig) {

        // Only the context is set here; nativePlayer and nativePlayerClass stay null at least
        // until the queued task has run.
        this.context = context;
        // 在UI线程中运行
        ((NativeActivity) this.context).runOnUiThread(new PlayerInitRunnable(this, launchConfig, hostLayout));
    }
    /**
     * 注册方法 记录需要向NativePlayer注册的接口
     * @param name 注册方法名
     * @param callback 注册的方法回调
     * */
    public static void registerInterface(String name, INativePlayer.INativeInterface callback) {
        // The first registration of a name wins; a later duplicate is logged and dropped.
        if (nativeInterfaces.containsKey(name)) {
            Log.w("Egret Launcher",name+" already exists.");
            return;
        }
        nativeInterfaces.put(name, callback);
        // Names containing '@' stay out of interfaceNames. Each other name is appended with a
        // leading '|', so registering "a" then "b" gives "|a|b".
        if(!name.contains("@")){
            interfaceNames+="|"+name;
        }
    }

    /**
     * 获取注册的所有方法
     * */
    public static HashMap<String, INativePlayer.INativeInterface> getInterfaces() {
        return nativeInterfaces;
    }
    /**
     * 调用Egret暴露给原生接口
     * @param name   egret暴露的方法名
     * @param params 传递给该方法的参数
     * */
    public void callEgretInterface(String name, String params) {
        // Does nothing until the player class is set. A missing method or a failing call is
        // printed, not rethrown.
        if (nativePlayerClass != null) {
            try {
                nativePlayerClass.getMethod("callEgretInterface", new Class[]{String.class, String.class}).invoke(nativePlayer, name, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 暂停播放器
     * */
    public void pausePlayer() {
        try {
            nativePlayerClass.getMethod("pause").invoke(nativePlayer);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 继续播放器
     * */
    void resumePlayer() {
        if (nativePlayerClass != null) {
            try {
                nativePlayerClass.getMethod("resume").invoke(nativePlayer);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * 通知运行项目退出
     * */
    void setExiting(boolean isExiting) {
        try {
            nativePlayerClass.getMethod("setGameExiting", new Class[]{boolean.class}).invoke(nativePlayer, isExiting);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 附加接口 向Native Player注册内部方法
     * */
    final void attachInterfaces() {
        // Returns early when no player was created or nothing was registered; in that case the
        // counter callback is not added either.
        if (nativePlayer==null|| nativeInterfaces.isEmpty()) {
            return;
        }
        // Put again on every call that reaches this point, replacing the earlier entry under the
        // same key.
        nativeInterfaces.put("@interfaceCounter",new InterfaceCounterCallback(this));

        try {
            //通过反射,注册内部方法
            Method method = nativePlayerClass.getMethod("setRuntimeInterface", new Class[]{String.class, INativePlayer.INativeInterface.class});
            // Every entry, '@' ones included, is passed to the player. A failure stops the loop
            // and skips the version-cache update below.
            for (Map.Entry<String, INativePlayer.INativeInterface> entry : nativeInterfaces.entrySet()) {
                method.invoke(nativePlayer, entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        VersionManager.setVersionCache(interfaceNames);
    }
    /**
     * 加载原生播放器Dex版本jar包
     * */
    Class<?> loadPlayerClass(String fileName) {
        Class clazz = null;
        // The jar is expected at the files directory plus fileName, for example the files
        // directory plus /egret-dex.jar for the call from PlayerInitRunnable.
        String dataDir = context.getFilesDir().getAbsolutePath();
        String jarPath = dataDir + '/' + fileName;

        // Failing to mark the file executable is only logged; loading still goes ahead.
        boolean isExecutable = new File(jarPath).setExecutable(true, false);
        if (!isExecutable) {
            Log.e("NativePlayer", "setExecutable failed");
        }

        try {
            // Optimized output goes to the jar's own directory, native libraries are searched in
            // the files directory's lib/ folder, and the host's class loader is the parent.
            DexClassLoader classLoader = new DexClassLoader(jarPath, new File(jarPath).getParent(), dataDir + '/' + "lib/", getClass().getClassLoader());
            clazz = classLoader.loadClass("org.egret.runtime.launcherInterface.NativePlayer");
        } catch (Exception e) {
            Log.e(logTag, "need dex format jar");
            e.printStackTrace();
        }
        // Null when loading failed; PlayerInitRunnable then hits an exception at newInstance and
        // its catch ends setup.
        return clazz;
    }
}
