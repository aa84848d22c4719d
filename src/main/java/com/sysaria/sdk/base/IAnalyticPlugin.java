package com.sysaria.sdk.base;

import java.util.Map;

/***
 * 统计插件接口类
 */
public interface IAnalyticPlugin extends IPlugin {
    /**
     * 上传事件
     *
     * @param eventName 事件名
     * @param params    参数
     */
    void trackEvent(String eventName, Map<String, Object> params);
}
