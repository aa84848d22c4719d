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
  public static String parseCharset(Map<String, String> headers, String defaultCharset)
  {
    String contentType = headers.get("Content-Type");
    if (contentType != null)
    {
      String[] params = contentType.split(";");
      for (int i = 1; i < params.length; i++)
      {
        String[] pair = params[i].trim().split("=");
        if ((pair.length == 2) && (pair[0].equalsIgnoreCase("charset"))) {
          return pair[1];
        }
      }
    }
    return defaultCharset;
  }
  
  public static Cache.Entry parseCacheHeaders(NetworkResponse response)
  {
    return null;
  }
}
