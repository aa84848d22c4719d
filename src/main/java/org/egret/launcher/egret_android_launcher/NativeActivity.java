package org.egret.launcher.egret_android_launcher;

import android.app.Activity;

/**
 * 承载启动核心的Activity 随Activity暂停、继续、退出播放器
 */
public class NativeActivity extends Activity {
    /**
     * 启动核心
     */
    protected NativeLauncher launcher = new NativeLauncher(this);
    /**
     * 启动进度回调
     */
    protected NativeCallback progressCallback = null;

    /**
     * 获取启动进度回调
     */
    public NativeCallback getCallback() {
        return progressCallback;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (launcher.playerHost != null) {
            launcher.playerHost.pausePlayer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (launcher.playerHost != null) {
            launcher.playerHost.resumePlayer();
        }
    }

    @Override
    protected void onDestroy() {
        if (launcher.playerHost != null) {
            launcher.playerHost.setExiting(true);
        }
        super.onDestroy();
    }
}
