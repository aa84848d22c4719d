/*
 * Analytics plugin that only logs: init keeps the activity, exit does nothing, and trackEvent
 * writes the event name and its parameter map to the info log.
 */
package com.sysaria.sdk.external.payment;

import android.app.Activity;

import com.sysaria.sdk.base.IAnalyticPlugin;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;

import java.util.Map;

public class TrackPlugin implements IAnalyticPlugin {
    private Activity activity;
    public TrackPlugin(){
    }

    @Override
    public void init(Activity activity, IPluginCallback callback) {
        this.activity = activity;
    }

    @Override
    public void exit(Activity activity, IPluginCallback callback) {

    }

    @Override
    public void trackEvent(String eventName, Map<String, Object> eventValues) {
        // A null map prints as "null".
        SGameLog.i("trackEvent:" + eventName + " params:" + eventValues);
    }
}
