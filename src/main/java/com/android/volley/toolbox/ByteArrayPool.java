/*
 * Keeps byte arrays handed back with returnBuf, up to a total size, so getBuf can reuse one that is
 * large enough instead of allocating. When the total passes the limit the oldest arrays are dropped.
 */
package com.android.volley.toolbox;

import java.util.ArrayList;
import java.util.List;

public class ByteArrayPool
{
  private final List<byte[]> mBuffers = new ArrayList<byte[]>();
  private final int mSizeLimit;
  private int mCurrentSize = 0;
  
  public ByteArrayPool(int sizeLimit)
  {
    this.mSizeLimit = sizeLimit;
  }
  
  // An array of at least the given length, from the pool when one fits.
  public synchronized byte[] getBuf(int len)
  {
    for (int i = 0; i < this.mBuffers.size(); i++)
    {
      byte[] buf = this.mBuffers.get(i);
      if (buf.length >= len)
      {
        this.mCurrentSize -= buf.length;
        this.mBuffers.remove(i);
        return buf;
      }
    }
    return new byte[len];
  }
  
  // Null (a stream already closed) and arrays larger than the limit are not kept.
  public synchronized void returnBuf(byte[] buf)
  {
    if ((buf == null) || (buf.length > this.mSizeLimit)) {
      return;
    }
    this.mBuffers.add(buf);
    this.mCurrentSize += buf.length;
    while (this.mCurrentSize > this.mSizeLimit) {
      this.mCurrentSize -= this.mBuffers.remove(0).length;
    }
  }
}
