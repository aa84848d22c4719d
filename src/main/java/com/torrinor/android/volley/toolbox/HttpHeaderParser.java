/*
 * Reads what the response headers say about the body: its charset, and whether and for how long
 * the response may be served from the cache.
 */
package com.torrinor.android.volley.toolbox;

import com.torrinor.android.volley.Cache;
import com.torrinor.android.volley.NetworkResponse;

import java.util.Map;

public class HttpHeaderParser
{
  // The charset parameter of Content-Type, or the given default when there is none.
  public static String parseCharset(Map<String, String> paramMap, String paramString)
  {
    String str = paramMap.get("Content-Type");
    if (str != null)
    {
      String[] arrayOfString = str.split(";");
      for (int i = 1; i < arrayOfString.length; i++)
      {
        String[] arrayOfPair = arrayOfString[i].trim().split("=");
        if ((arrayOfPair.length == 2) && (arrayOfPair[0].equalsIgnoreCase("charset"))) {
          return arrayOfPair[1];
        }
      }
    }
    return paramString;
  }
  
  // Null when Cache-Control forbids caching (no-cache, no-store); otherwise an entry that stays fresh
  // for Cache-Control's max-age seconds, or not at all when there is none.
  public static Cache.Entry parseCacheHeaders(NetworkResponse paramNetworkResponse)
  {
    long l = System.currentTimeMillis();
    long maxAge = 0L;
    String str = paramNetworkResponse.c.get("Cache-Control");
    if (str != null)
    {
      for (String token : str.split(","))
      {
        token = token.trim();
        if ((token.equals("no-cache")) || (token.equals("no-store"))) {
          return null;
        }
        if (token.startsWith("max-age=")) {
          try
          {
            maxAge = Long.parseLong(token.substring(8));
          }
          catch (NumberFormatException localNumberFormatException) {}
        }
      }
    }
    Cache.Entry localEntry = new Cache.Entry();
    localEntry.data = paramNetworkResponse.b;
    localEntry.ttl = l + maxAge * 1000L;
    localEntry.responseHeaders = paramNetworkResponse.c;
    return localEntry;
  }
}
