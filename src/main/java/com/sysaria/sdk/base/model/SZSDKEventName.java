/*
 * String names for game progress events, plus the property key used to report a level with them.
 */
package com.sysaria.sdk.base.model;

public class SZSDKEventName {
    // 事件名称
    public static final String EVENT_LEVEL_ACHIEVED = "levelAchieved";

    public static final String EVENT_TUTORIAL_COMPLETION = "tutorialCompletion";

    public static final String EVENT_ENTER_GAME = "enterGame";

    // 事件属性
    public static final String LEVEL = "level";

}
