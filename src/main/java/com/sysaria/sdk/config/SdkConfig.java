/*
 * Holds the plugin registry built at startup: parallel lists of short names (shortNames) and fully
 * qualified class paths (pluginClassNames), the instantiated plugins, and the channel names allowed to
 * act as pay plugins. SdkManager fills the name lists. SdkInitializer then instantiates the
 * plugins, writes them back, and calls the two filtering getters once so their lists get cached.
 * The pay and analytic lists are derived lazily from plugins and kept for later calls, so they
 * reflect the plugin list as it stood on the first call that produced a non-empty result.
 */
package com.sysaria.sdk.config;

import com.sysaria.sdk.base.IAnalyticPlugin;
import com.sysaria.sdk.base.IPayPlugin;
import com.sysaria.sdk.base.IPlugin;
import com.sysaria.sdk.base.model.SZPayChannelInfo;

import java.util.ArrayList;
import java.util.List;

public class SdkConfig {

    /**
     * Each entry is AppInfoUtil.capitalize of a pay-support entry plus "Plugin", compared against
     * a pay plugin's simple class name.
     */
    private List<String> channelNames;

    /**
     * Fully qualified class paths, index-aligned with shortNames, so index i in both lists
     * describes the same plugin.
     */
    private List<String> pluginClassNames;
    private List<String> shortNames;

    private List<IPlugin> plugins;

    private List<IPayPlugin> payPlugins;

    private List<IAnalyticPlugin> analyticPlugins;

    public List<String> getChannelNames() {
        return channelNames;
    }

    public void setChannelNames(List<String> channelNames) {
        this.channelNames = channelNames;
    }

    public List<String> getPluginClassNames() {
        return pluginClassNames;
    }

    public void setPluginClassNames(List<String> pluginClassNames) {
        this.pluginClassNames = pluginClassNames;
    }

    public List<String> getShortNames() {
        return shortNames;
    }

    public void setShortNames(List<String> shortNames) {
        this.shortNames = shortNames;
    }

    public List<IPlugin> getPlugins() {
        return plugins;
    }

    public void setPlugins(List<IPlugin> plugins) {
        this.plugins = plugins;
    }


    /**
     * Returns the index of the first pluginClassNames entry whose path contains name as a substring, or
     * -1 if none does; e.g. paths ["p.FooPlugin","p.BarPlugin"] with name "Bar" give 1.
     */
    public int indexOfPlugin(String name){
        int index = -1;
        if(shortNames!=null) {
            for (int i = 0; i < pluginClassNames.size(); i++) {
                if (pluginClassNames.get(i).contains(name)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * A non-empty cached list is returned as is, while an empty one is rebuilt on every call. A
     * plugin qualifies when it implements IPayPlugin, reports non-null channel info, and has a
     * simple class name listed in channelNames. Returns null when no plugins exist.
     */
    public List<IPayPlugin> getPayPlugins() {
        if(payPlugins!=null&&payPlugins.size()!=0){
            return payPlugins;
        }
        if(plugins==null||plugins.size()==0){
            return null;
        }
        payPlugins = new ArrayList<>();
        for (int i = 0; i < plugins.size(); i++) {
            IPlugin plugin = plugins.get(i);
            if(plugin instanceof IPayPlugin){
                IPayPlugin payPlugin = (IPayPlugin) plugin;
                SZPayChannelInfo channelInfo = payPlugin.getPayChannelInfo();
                String simpleName = payPlugin.getClass().getSimpleName();
                if(channelInfo!=null&&channelNames.contains(simpleName)) {
                    payPlugins.add(payPlugin);
                }
            }
        }
        return payPlugins;
    }

    /**
     * Uses the same caching as getPayPlugins but keeps every IAnalyticPlugin with no further
     * filter.
     */
    public List<IAnalyticPlugin> getAnalyticPlugins() {
        if(analyticPlugins!=null&&analyticPlugins.size()!=0){
            return analyticPlugins;
        }
        if(plugins==null||plugins.size()==0){
            return null;
        }
        analyticPlugins = new ArrayList<>();
        for (int i = 0; i < plugins.size(); i++) {
            IPlugin plugin = plugins.get(i);
            if(plugin instanceof IAnalyticPlugin){
                analyticPlugins.add((IAnalyticPlugin) plugin);
            }
        }
        return analyticPlugins;
    }
}
