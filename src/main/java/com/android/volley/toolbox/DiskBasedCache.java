/*
 * The Cache that Volley gives every queue. It keeps nothing, as POST responses are never cached.
 */
package com.android.volley.toolbox;

import com.android.volley.Cache;

import java.io.File;

public class DiskBasedCache
  implements Cache
{
  public DiskBasedCache(File rootDirectory) {}
}
