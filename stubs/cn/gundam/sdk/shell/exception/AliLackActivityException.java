/*
 * Stand-in for the UC game SDK's exception for a call made without an Activity, used only so that
 * UCPlugin can run here.
 */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {

    public AliLackActivityException(String message) {
        super(message);
    }
}
