/*
 * Debug logging under the "Volley" tag, with String.format arguments.
 */
package com.android.volley;

import android.util.Log;

import java.util.Locale;

public class VolleyLog
{
  public static void d(String format, Object... args)
  {
    Log.d("Volley", String.format(Locale.US, format, args));
  }
}
