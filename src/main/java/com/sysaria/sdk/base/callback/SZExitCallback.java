package com.sysaria.sdk.base.callback;

public interface SZExitCallback {
    /**
     * 直接退出游戏
     */
    void onExitSuccess();

    /**
     * 退出游戏失败
     *
     * @param code    错误code
     * @param message 错误信息
     */
    void onExitFail(int code, String message);
}
