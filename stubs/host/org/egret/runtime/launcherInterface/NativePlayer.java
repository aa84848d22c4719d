/*
 * Stand-in for the engine runtime's native player, which the launcher loads by name and drives by
 * reflection. It keeps the launch options and the interfaces registered with it, and when started
 * prints the launch config it got and calls the launcher's callbacks as a started game does
 * ("@gameStarted", or "@gameUrlError" without an entry URL). gameCall plays the game's part by
 * calling a registered interface (e.g. "login", "pay", "callNative"); what the app sends back
 * through callEgretInterface is printed as "[runtime] <name>: <message>".
 */
package org.egret.runtime.launcherInterface;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.HashMap;

public class NativePlayer implements INativePlayer {
    /** The player last initialised. */
    private static NativePlayer current;

    private final HashMap<String, INativeInterface> interfaces = new HashMap<>();
    private HashMap<String, String> options;
    private FrameLayout frameLayout;
    private boolean cacheCleaned = false;

    public static NativePlayer getCurrent() {
        return current;
    }

    @SuppressWarnings("unchecked")
    public void initAndSetCurrent(Context context, HashMap options) {
        this.options = options;
        this.frameLayout = new FrameLayout(context);
        current = this;
        // The game starts once the launcher has attached its interfaces.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                start();
            }
        });
    }

    private void start() {
        String entry = options.get("Entry");
        System.out.println("[runtime] started: entry=" + entry + ", logLevel=" + options.get("egret.setLogLevel")
                + ", cleanCache=" + cacheCleaned);
        if (entry == null || entry.isEmpty()) {
            call("@gameUrlError", "");
        } else {
            call("@gameStarted", entry);
        }
    }

    public void cleanGameCache() {
        cacheCleaned = true;
    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    public void setRuntimeInterface(String name, INativeInterface callback) {
        interfaces.put(name, callback);
    }

    public void callEgretInterface(String name, String message) {
        System.out.println("[runtime] " + name + ": " + message);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void setGameExiting(boolean exiting) {
    }

    /**
     * Plays the game's part: calls the interface registered under name, then reports the call to
     * the launcher's "@interfaceCounter".
     */
    public void gameCall(String name, String message) {
        call(name, message);
        call("@interfaceCounter", name);
    }

    private void call(String name, String message) {
        INativeInterface callback = interfaces.get(name);
        if (callback != null) {
            callback.callback(message);
        }
    }
}
