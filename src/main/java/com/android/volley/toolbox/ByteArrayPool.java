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
  
  public ByteArrayPool(int paramInt)
  {
    this.mSizeLimit = paramInt;
  }
  
  // An array of at least the given length, from the pool when one fits.
  public synchronized byte[] getBuf(int paramInt)
  {
    for (int i = 0; i < this.mBuffers.size(); i++)
    {
      byte[] arrayOfByte = this.mBuffers.get(i);
      if (arrayOfByte.length >= paramInt)
      {
        this.mCurrentSize -= arrayOfByte.length;
        this.mBuffers.remove(i);
        return arrayOfByte;
      }
    }
    return new byte[paramInt];
  }
  
  // Null (a stream already closed) and arrays larger than the limit are not kept.
  public synchronized void returnBuf(byte[] paramArrayOfByte)
  {
    if ((paramArrayOfByte == null) || (paramArrayOfByte.length > this.mSizeLimit)) {
      return;
    }
    this.mBuffers.add(paramArrayOfByte);
    this.mCurrentSize += paramArrayOfByte.length;
    while (this.mCurrentSize > this.mSizeLimit) {
      this.mCurrentSize -= this.mBuffers.remove(0).length;
    }
  }
}
