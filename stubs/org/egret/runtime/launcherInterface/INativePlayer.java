/*
 * Stand-in for the engine runtime's player interface (the runtime itself is not part of this
 * project). It carries the nested callback type through which the app and the launcher register
 * the interfaces that the game calls.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    /**
     * An interface registered with the player under a name; the game calls it with a message.
     */
    interface INativeInterface {
        void callback(String message);
    }
}
