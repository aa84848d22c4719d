/*
 * Turns the startup config JSON and app meta-data into an SdkBaseInfo plus a plugin registry in
 * SdkConfig, both held by a lazily created process-wide singleton. initConfig does its work only
 * on the first call; later calls return without reading their arguments, and both getters return
 * null until it has run. Plugin names come from three comma-separated support lists.
 * registerPlugins merges them into one registry in login, pay, analytic order, and only the pay
 * list also records channel names.
 */
package com.sysaria.sdk.init;

import android.content.Context;
import android.text.TextUtils;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.config.SdkConfig;
import com.sysaria.sdk.util.AppInfoUtil;
import com.sysaria.sdk.util.DeviceUtil;
import com.sysaria.sdk.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SdkManager {
    private static SdkManager instance;
    //渠道sdk配置信息
    private SdkBaseInfo sdkConfig;
    //渠道插件信息
    private SdkConfig pluginConfig;

    /**
     * Synchronized so that concurrent first callers all receive the same instance.
     */
    public static synchronized SdkManager getInstance() {
        if(instance==null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public void initConfig(Context context, JSONObject config){
        // This guard makes configuration one-shot: a second config passed in later is ignored.
        if(sdkConfig==null) {
            sdkConfig = new SdkBaseInfo();
            pluginConfig = new SdkConfig();
            int sgameId = DeviceUtil.getMetaDataInt(context, "SZ_GAME_ID");
            sdkConfig.setGameIdString(sgameId+"");

            boolean metaDataSandbox = DeviceUtil.getMetaDataBoolean(context,"IS_SANDBOX");
            boolean configSandbox = JsonUtil.optBoolean(config, "sdkSandBox");
            sdkConfig.setSandbox(metaDataSandbox|configSandbox);

            sdkConfig.setSdkVersion(JsonUtil.optString(config, "sdkVersion"));
            sdkConfig.setSdkDefault(JsonUtil.optString(config, "sdkDefault"));

            boolean logout = JsonUtil.optBoolean(config, "sdkLogout");
            sdkConfig.setLogout(logout);

            sdkConfig.setPluginInitNotify(JsonUtil.optBoolean(config, "sdkPluginInitNotify"));

            // Debug logging is turned on if either sandbox source or the sdkLogout flag is set.
            SGameLog.setDebugMode(metaDataSandbox|logout|configSandbox);

            sdkConfig.setSdkDefaultPackageName(JsonUtil.optString(config, "sdkDefaultPackageName"));

            sdkConfig.setPackageChannel(JsonUtil.optString(config, "packageChannel"));
            sdkConfig.setPackagePluginName(JsonUtil.optString(config, "packagePluginName"));
            sdkConfig.setGameId(JsonUtil.optInt(config, "packageId"));

            sdkConfig.setSdkSupportPackageName(JsonUtil.optString(config, "sdkSupportPackageName"));
            sdkConfig.setSdkLoginSupport(JsonUtil.optString(config, "sdkLoginSupport"));
            sdkConfig.setSdkPaySupport(JsonUtil.optString(config, "sdkPaySupport"));
            sdkConfig.setSdkAnalyticSupport(JsonUtil.optString(config, "sdkAnalyticSupport"));

            // Must run after sdkDefaultPackageName is set; e.g. package "com.x" with sdkDefault
            // "foo" becomes "com.x." + capitalize("foo") + "SDK".
            String defPluginName = AppInfoUtil.capitalize(sdkConfig.getSdkDefault())+"SDK";
            sdkConfig.setSdkDefault(sdkConfig.getSdkDefaultPackageName()+"."+defPluginName);

            Map<String, Object> extras = new HashMap<String, Object>();
            // Copies every key, so extras also carries the values already parsed above.
            Iterator<String> it = config.keys();

            while(it.hasNext()){
                String key = it.next();
                extras.put(key, JsonUtil.optValue(config,key));
            }
            sdkConfig.setExtras(extras);

            String loginSupport = sdkConfig.getSdkLoginSupport();
            String paySupport = sdkConfig.getSdkPaySupport();
            String analyticSupport = sdkConfig.getSdkAnalyticSupport();

            // The login and analytic lists only add classes, while passing true for the pay list
            // also records each entry as an allowed pay channel.
            registerPlugins(pluginConfig, sdkConfig.getSdkSupportPackageName(), loginSupport,false);

            registerPlugins(pluginConfig,sdkConfig.getSdkSupportPackageName(),paySupport,true);

            registerPlugins(pluginConfig,sdkConfig.getSdkSupportPackageName(),analyticSupport,false);
        }
    }

    /**
     * Reads the current lists from cfg, appends to them and writes them back, so successive calls
     * accumulate. A name already in shortNames is skipped, which keeps shortNames and pluginClassNames
     * index-aligned and free of duplicates, but the pay channel is still added for every
     * occurrence. Null or empty input changes nothing. Entries are not trimmed, so "a, b"
     * registers " b". E.g. packageName "p" with "a,b" appends shortNames a, b and pluginClassNames "p." +
     * capitalize("a") + "Plugin", then likewise for b.
     */
    private void registerPlugins(SdkConfig cfg,String packageName,String plugins, boolean pay){
        if(!TextUtils.isEmpty(plugins)){
            List<String> channelNames = cfg.getChannelNames();
            if(pay&&channelNames==null){
                channelNames = new ArrayList<>();
            }
            List<String> shortNames = cfg.getShortNames();
            if(shortNames==null){
                shortNames = new ArrayList<>();
            }
            List<String> pluginClassNames = cfg.getPluginClassNames();
            if(pluginClassNames==null){
                pluginClassNames = new ArrayList<>();
            }
            String[] names = plugins.split(",");
            for (int i = 0; i < names.length; i++) {
                final String name = names[i];
                String pluginName = AppInfoUtil.capitalize(name)+"Plugin";
                if(!shortNames.contains(name)){
                    String pluginPath = packageName+"."+pluginName;
                    shortNames.add(name);
                    pluginClassNames.add(pluginPath);
                }
                if(pay){
                    channelNames.add(pluginName);
                }
            }
            if(pay) {
                cfg.setChannelNames(channelNames);
            }
            cfg.setShortNames(shortNames);
            cfg.setPluginClassNames(pluginClassNames);
        }
    }

    public SdkBaseInfo getSdkConfig(){
        return sdkConfig;
    }

    public SdkConfig getPluginConfig(){
        return pluginConfig;
    }
}
