/*
 * Stand-in for the UC game SDK's screen orientation setting, used only so that UCPlugin can run here.
 */
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    LANDSCAPE,
    PORTRAIT
}
