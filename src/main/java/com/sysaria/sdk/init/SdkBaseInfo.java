/*
 * Plain holder for the settings SdkManager.initConfig reads from the asset config JSON and app
 * meta-data, with one instance per process exposed through SdkManager.getSdkConfig. Some values
 * are derived rather than copied: sandbox combines two sources, and sdkDefault is rewritten into a
 * class path after the raw value is stored. The support lists and package names here are what the
 * plugin registry is built from.
 */
package com.sysaria.sdk.init;

import java.util.Map;

public class SdkBaseInfo {
    /**
     * Taken from the JSON "packageId" integer, while gameIdString comes from the "SZ_GAME_ID"
     * meta-data value, so the two can hold different numbers.
     */
    private int gameId;
    private String gameIdString;
    private String packageChannel;
    private String packagePluginName;
    /**
     * After initConfig this holds sdkDefaultPackageName + "." + capitalize(raw value) + "SDK", not
     * the raw config string.
     */
    private String sdkDefault;
    /**
     * True when either the IS_SANDBOX meta-data flag or the JSON "sdkSandBox" flag is true.
     */
    private boolean sandbox;
    private boolean logout;
    private boolean pluginInitNotify;

    /**
     * Every top-level key of the config JSON with its value, including keys that are also copied
     * into the typed fields.
     */
    private Map<String, Object> extras;

    private String sdkVersion;

    /**
     * Package prefix used when sdkDefault is rewritten into a class path.
     */
    private String sdkDefaultPackageName;

    /**
     * Package prefix joined with "." to each generated plugin class name during registration.
     */
    private String sdkSupportPackageName;

    /**
     * Comma-separated short plugin names. sdkPaySupport and sdkAnalyticSupport use the same format
     * and feed the same registration.
     */
    private String sdkLoginSupport;

    private String sdkPaySupport;

    private String sdkAnalyticSupport;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getGameIdString() {
        return gameIdString;
    }

    public void setGameIdString(String gameIdString) {
        this.gameIdString = gameIdString;
    }

    public String getPackageChannel() {
        return packageChannel;
    }

    public void setPackageChannel(String packageChannel) {
        this.packageChannel = packageChannel;
    }

    public String getPackagePluginName() {
        return packagePluginName;
    }

    public void setPackagePluginName(String packagePluginName) {
        this.packagePluginName = packagePluginName;
    }

    public String getSdkDefault() {
        return sdkDefault;
    }

    public void setSdkDefault(String sdkDefault) {
        this.sdkDefault = sdkDefault;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setLogout(boolean logout){
        this.logout = logout;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setPluginInitNotify(boolean pluginInitNotify){
        this.pluginInitNotify = pluginInitNotify;
    }

    public String getSdkDefaultPackageName() {
        return sdkDefaultPackageName;
    }

    public void setSdkDefaultPackageName(String sdkDefaultPackageName) {
        this.sdkDefaultPackageName = sdkDefaultPackageName;
    }

    public String getSdkSupportPackageName() {
        return sdkSupportPackageName;
    }

    public void setSdkSupportPackageName(String sdkSupportPackageName) {
        this.sdkSupportPackageName = sdkSupportPackageName;
    }

    public String getSdkLoginSupport() {
        return sdkLoginSupport;
    }

    public void setSdkLoginSupport(String sdkLoginSupport) {
        this.sdkLoginSupport = sdkLoginSupport;
    }

    public String getSdkPaySupport() {
        return sdkPaySupport;
    }

    public void setSdkPaySupport(String sdkPaySupport) {
        this.sdkPaySupport = sdkPaySupport;
    }

    public String getSdkAnalyticSupport() {
        return sdkAnalyticSupport;
    }

    public void setSdkAnalyticSupport(String sdkAnalyticSupport) {
        this.sdkAnalyticSupport = sdkAnalyticSupport;
    }

    public boolean isSandbox(){
        return sandbox;
    }

    public void setSandbox(boolean sandbox){
        this.sandbox = sandbox;
    }
}
