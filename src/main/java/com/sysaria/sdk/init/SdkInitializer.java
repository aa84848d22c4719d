/*
 * Drives startup: start reads the asset config, has SdkManager build the registry, instantiates
 * every registered plugin by reflection, then forwards the Application creation to plugins that
 * implement IApplication. initPlugins is a later, separate step that passes an Activity and a
 * callback to each plugin's init. If the config file cannot be read, no plugins are created, and
 * the later steps find a null plugin list and return.
 */
package com.sysaria.sdk.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.sysaria.sdk.base.IApplication;
import com.sysaria.sdk.base.IPlugin;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.config.SdkConfig;
import com.sysaria.sdk.util.PropertiesReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SdkInitializer {

    /**
     * Set when config loading begins; not read by the code here.
     */
    private static long startTime = 0L;

    public static void start(Application application){
        loadConfig(application);
        dispatchAppCreate(application);
    }

    private static void loadConfig(Context context){
        startTime = System.currentTimeMillis();
        JSONObject sdkConfig = PropertiesReader.readAssetProperties(context, "SysaRiaSDKConfig.txt");
        if(sdkConfig==null){
            SGameLog.e("read file failed:SysaRiaSDKConfig.txt");
            return;
        }
        SdkManager.getInstance().initConfig(context,sdkConfig);
        createPlugins();
    }

    /**
     * Calls init on every instantiated plugin in registration order, with the same activity and
     * callback; logs and returns if the plugins were never created.
     */
    public static void initPlugins(final Activity activity,final IPluginCallback callback){
        SdkConfig pluginConfig = SdkManager.getInstance().getPluginConfig();
        List<IPlugin> plugins = pluginConfig == null ? null : pluginConfig.getPlugins();
        if(plugins==null){
            SGameLog.e("pluginList is null,check initConfig.");
            return;
        }
        for (int i = 0; i < plugins.size(); i++) {
            plugins.get(i).init(activity,callback);
        }
    }

    private static void createPlugins(){
        SdkConfig sdkConfig = SdkManager.getInstance().getPluginConfig();
        List<String> names = sdkConfig.getShortNames();
        List<String> clzNames = sdkConfig.getPluginClassNames();
        List<String> createdNames = new ArrayList<>();
        List<String> createdClassNames = new ArrayList<>();
        if(names==null||names.size()==0){
            return;
        }
        List<IPlugin> plugins = sdkConfig.getPlugins();
        if(plugins==null){
            plugins = new ArrayList<>();
        }
        // Plugins that fail to instantiate are dropped, and shortNames and pluginClassNames are rebuilt
        // from the survivors, so all three lists stay index-aligned.
        for (int i = 0; i < names.size(); i++) {
            IPlugin plugin = (IPlugin) ReflectUtil.newInstanceByName(clzNames.get(i));
            if(plugin!=null){
                plugins.add(plugin);
                createdNames.add(names.get(i));
                createdClassNames.add(clzNames.get(i));
            }
        }
        // After this write-back, the two getter calls below build and cache the analytic and pay
        // lists from this plugin list; their return values are discarded.
        sdkConfig.setPlugins(plugins);
        sdkConfig.setShortNames(createdNames);
        sdkConfig.setPluginClassNames(createdClassNames);
        //组装数据数据收集,支付插件列表
        sdkConfig.getAnalyticPlugins();
        sdkConfig.getPayPlugins();
    }

    private static void dispatchAppCreate(Application application){
        SdkConfig pluginConfig = SdkManager.getInstance().getPluginConfig();
        List<IPlugin> plugins = pluginConfig == null ? null : pluginConfig.getPlugins();
        if(plugins==null){
            return;
        }
        for (int i = 0; i < plugins.size(); i++) {
            IPlugin plugin = plugins.get(i);
            // Only plugins that implement IApplication receive the onCreate call.
            if(plugin instanceof IApplication){
                ((IApplication)plugin).onCreate(application);
            }
        }
    }

}
