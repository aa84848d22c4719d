/*
 * A Cache that keeps each entry in its own file in the given directory: the key, the ttl, the
 * response headers and the body. The directory is made on the first put.
 */
package com.torrinor.android.volley.toolbox;

import com.torrinor.android.volley.Cache;
import com.torrinor.android.volley.VolleyLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

public class DiskBasedCache
  implements Cache
{
  private final File mRootDirectory;
  
  public DiskBasedCache(File paramFile)
  {
    this.mRootDirectory = paramFile;
  }
  
  // Keys that share a hash share a file; the key stored in it tells whose entry it holds.
  private File getFileForKey(String paramString)
  {
    return new File(this.mRootDirectory, Integer.toHexString(paramString.hashCode()));
  }
  
  @Override
  public synchronized Cache.Entry get(String paramString)
  {
    File localFile = getFileForKey(paramString);
    if (!localFile.exists()) {
      return null;
    }
    try (DataInputStream localDataInputStream = new DataInputStream(new BufferedInputStream(new FileInputStream(localFile))))
    {
      if (!paramString.equals(localDataInputStream.readUTF())) {
        return null;
      }
      Cache.Entry localEntry = new Cache.Entry();
      localEntry.ttl = localDataInputStream.readLong();
      Map<String, String> localMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
      for (int i = localDataInputStream.readInt(); i > 0; i--) {
        localMap.put(localDataInputStream.readUTF(), localDataInputStream.readUTF());
      }
      localEntry.responseHeaders = localMap;
      localEntry.data = new byte[localDataInputStream.readInt()];
      localDataInputStream.readFully(localEntry.data);
      return localEntry;
    }
    catch (IOException localIOException)
    {
      VolleyLog.d("%s: %s", new Object[] { localFile.getAbsolutePath(), localIOException.toString() });
      return null;
    }
  }
  
  @Override
  public synchronized void put(String paramString, Cache.Entry paramEntry)
  {
    this.mRootDirectory.mkdirs();
    File localFile = getFileForKey(paramString);
    try (DataOutputStream localDataOutputStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(localFile))))
    {
      localDataOutputStream.writeUTF(paramString);
      localDataOutputStream.writeLong(paramEntry.ttl);
      localDataOutputStream.writeInt(paramEntry.responseHeaders.size());
      for (Map.Entry<String, String> localHeader : paramEntry.responseHeaders.entrySet())
      {
        localDataOutputStream.writeUTF(localHeader.getKey());
        localDataOutputStream.writeUTF(localHeader.getValue());
      }
      localDataOutputStream.writeInt(paramEntry.data.length);
      localDataOutputStream.write(paramEntry.data);
    }
    catch (IOException localIOException)
    {
      VolleyLog.d("Could not write %s: %s", new Object[] { localFile.getAbsolutePath(), localIOException.toString() });
    }
  }
}
