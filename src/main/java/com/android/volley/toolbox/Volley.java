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
  public static RequestQueue newRequestQueue(Context paramContext, HttpStack paramHttpStack)
  {
    // Cached responses are stored in a "volley" subfolder of the app cache directory.
    File localFile = new File(paramContext.getCacheDir(), "volley");
    try
    {
      // The user agent is built but not used.
      String packageName = paramContext.getPackageName();
      String userAgent = packageName + "/" + paramContext.getPackageManager().getPackageInfo(packageName, 0).versionCode;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException) {}
    // A stack supplied by the caller is always kept. The default is chosen only when none is
    // given.
    if ((paramHttpStack == null) && (Build.VERSION.SDK_INT >= 9)) {
      paramHttpStack = new HurlStack();
    }
    BasicNetwork localBasicNetwork = new BasicNetwork(paramHttpStack);
    RequestQueue localRequestQueue = new RequestQueue(new DiskBasedCache(localFile), localBasicNetwork);
    // The queue is returned only after a() has been called on it.
    localRequestQueue.a();
    return localRequestQueue;
  }
  
  public static RequestQueue newRequestQueue(Context paramContext)
  {
    return newRequestQueue(paramContext, null);
  }
}
