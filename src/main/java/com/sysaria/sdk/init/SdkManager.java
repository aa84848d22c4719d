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

            boolean sandbox1 = DeviceUtil.getMetaDataBoolean(context,"IS_SANDBOX");
            boolean sandbox2 = JsonUtil.optBoolean(config, "sdkSandBox");
            sdkConfig.setSandbox(sandbox1|sandbox2);

            sdkConfig.setSdkVersion(JsonUtil.optString(config, "sdkVersion"));
            sdkConfig.setSdkDefault(JsonUtil.optString(config, "sdkDefault"));

            boolean logout = JsonUtil.optBoolean(config, "sdkLogout");
            sdkConfig.setLogout(logout);

            boolean pluginInitNotify = JsonUtil.optBoolean(config, "sdkPluginInitNotify");
            sdkConfig.setPluginInitNotify(pluginInitNotify);

            // Debug logging is turned on if either sandbox source or the sdkLogout flag is set.
            SGameLog.setDebugMode(sandbox1|logout|sandbox2);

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
                Object value = JsonUtil.optValue(config,key);
                extras.put(key,value);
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
     * accumulate. A name already in classNames is skipped, which keeps classNames and pluginNames
     * index-aligned and free of duplicates, but the pay channel is still added for every
     * occurrence. Null or empty input changes nothing. Entries are not trimmed, so "a, b"
     * registers " b". E.g. r "p" with "a,b" appends classNames a, b and pluginNames "p." +
     * capitalize("a") + "Plugin", then likewise for b.
     */
    private void registerPlugins(SdkConfig cfg,String r,String plugins, boolean pay){
        if(!TextUtils.isEmpty(plugins)){
            List<String> tempChannels = cfg.getChannelNames();
            if(pay&&tempChannels==null){
                tempChannels = new ArrayList<>();
            }
            List<String> tempCls = cfg.getClassNames();
            if(tempCls==null){
                tempCls = new ArrayList<>();
            }
            List<String> tempPns = cfg.getPluginNames();
            if(tempPns==null){
                tempPns = new ArrayList<>();
            }
            String[] loginPlugins = plugins.split(",");
            for (int i = 0; i < loginPlugins.length; i++) {
                final String name = loginPlugins[i];
                String pluginName = AppInfoUtil.capitalize(name)+"Plugin";
                if(!tempCls.contains(name)){
                    String pluginPath = r+"."+pluginName;
                    tempCls.add(name);
                    tempPns.add(pluginPath);
                }
                if(pay){
                    tempChannels.add(pluginName);
                }
            }
            if(pay) {
                cfg.setChannelNames(tempChannels);
            }
            cfg.setClassNames(tempCls);
            cfg.setPluginNames(tempPns);
        }
    }

    public SdkBaseInfo getSdkConfig(){
        return sdkConfig;
    }

    public SdkConfig getPluginConfig(){
        return pluginConfig;
    }
}
