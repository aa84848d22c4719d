/*
 * Keeps two-way maps between small integer ids and either host names or URL paths. The maps are
 * filled with fixed entries when the class loads, and further entries can be registered at
 * runtime. RequestBuilder calls getHostId so that a known host travels as its id. Concurrent maps
 * let registration and lookup run on different threads.
 */
package com.sysaria.sdk.external.api.webproxy.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerAddressTable {
    private static Map<String, Integer> hostToId = new ConcurrentHashMap<String, Integer>();
    private static Map<String, Integer> pathToId = new ConcurrentHashMap<String, Integer>();
    private static Map<Integer, String> idToHost = new ConcurrentHashMap<Integer, String>();
    private static Map<Integer, String> idToPath = new ConcurrentHashMap<Integer, String>();

    static {
        registerHost(1, "www.gamehub.example");
        registerHost(2, "static.gamehub.example");
        registerHost(3, "res.gamehub.example");
        registerHost(4, "report.gamehub.example");
        registerHost(5, "upload.gamehub.example");
        registerHost(6,"ad.gamehub.example");

        registerHost(100, "192.168.1.231");

        registerPath(1, "/pay/common/getNewPayType");
        registerPath(2, "/pay/common/getRecomItem");
    }

    /**
     * Registering a known host under a new id repoints that host's lookup, but idToHost keeps
     * mapping the old id to it.
     */
    public static void registerHost(int id, String host) {
        hostToId.put(host, id);
        idToHost.put(id, host);
    }

    public static void registerPath(int id, String path) {
        pathToId.put(path, id);
        idToPath.put(id, path);
    }

    /**
     * Returns null for an unregistered host. Matching is exact and case-sensitive.
     */
    public static Integer getHostId(String host) {
        return hostToId.get(host);
    }

}
