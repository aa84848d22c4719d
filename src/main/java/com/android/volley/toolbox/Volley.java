/*
 * Builds a ready RequestQueue backed by a disk cache in the app's cache directory and a
 * BasicNetwork over the given HTTP stack. The one-argument form passes a null stack, so the
 * factory chooses HurlStack on API level 9 and later.
 */
package com.android.volley.toolbox;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.volley.RequestQueue;

import java.io.File;

public class Volley
{
  public static RequestQueue newRequestQueue(Context context, HttpStack stack)
  {
    // Cached responses are stored in a "volley" subfolder of the app cache directory.
    File cacheDir = new File(context.getCacheDir(), "volley");
    try
    {
      // The user agent is built but not used.
      String packageName = context.getPackageName();
      String userAgent = packageName + "/" + context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
    }
    catch (PackageManager.NameNotFoundException e) {}
    // A stack supplied by the caller is always kept. The default is chosen only when none is
    // given.
    if ((stack == null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)) {
      stack = new HurlStack();
    }
    BasicNetwork network = new BasicNetwork(stack);
    RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
    // The queue is returned only after start() has been called on it.
    queue.start();
    return queue;
  }
  
  public static RequestQueue newRequestQueue(Context context)
  {
    return newRequestQueue(context, null);
  }
}
