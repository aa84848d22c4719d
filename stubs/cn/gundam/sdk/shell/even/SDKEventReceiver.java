/*
 * Stand-in for the UC game SDK's event receiver, used only so that UCPlugin can run here.
 * A receiver declares its handlers as methods marked @Subscribe(event = N); UCGameSdk calls them.
 */
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
