/*
 * Stores response bodies by key. An entry is served instead of the network only until its ttl.
 */
package com.torrinor.android.volley;

import java.util.Collections;
import java.util.Map;

public interface Cache
{
  // Null when nothing is stored under the key.
  Entry get(String paramString);
  
  void put(String paramString, Entry paramEntry);
  
  public static class Entry
  {
    public byte[] data;
    // Time in milliseconds until which the entry is fresh.
    public long ttl;
    public Map<String, String> responseHeaders = Collections.emptyMap();
  }
}
