/*
 * Stand-in for the UC game SDK's call parameters, used only so that UCPlugin can run here.
 */
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
