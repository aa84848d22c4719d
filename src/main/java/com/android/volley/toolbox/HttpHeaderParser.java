/*
 * Reads the body's charset from the response headers. No response yields a cache entry, as POST
 * responses are not cached.
 */
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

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
  
  public static Cache.Entry parseCacheHeaders(NetworkResponse paramNetworkResponse)
  {
    return null;
  }
}
