/*
 * A ByteArrayOutputStream whose backing arrays are borrowed from a ByteArrayPool and returned to
 * it, so repeated reads can reuse buffers. Each time it grows, it swaps in a larger pooled array
 * and returns the old one. close hands the final buffer back.
 */
package com.android.volley.toolbox;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PoolingByteArrayOutputStream
  extends ByteArrayOutputStream
{
  private final ByteArrayPool mPool;
  
  public PoolingByteArrayOutputStream(ByteArrayPool pool, int size)
  {
    this.mPool = pool;
    // Starts with at least 256 bytes, even when a smaller size is requested.
    this.buf = this.mPool.getBuf(Math.max(size, 256));
  }
  
  @Override
  public void close()
    throws IOException
  {
    // Once the buffer is back in the pool, the field is cleared so this stream no longer points at
    // an array that may now be reused.
    this.mPool.returnBuf(this.buf);
    this.buf = null;
    super.close();
  }
  
  @Override
  public void finalize()
  {
    this.mPool.returnBuf(this.buf);
  }
  
  private void ensureCapacity(int len)
  {
    if (this.count + len <= this.buf.length) {
      return;
    }
    // Asks for double the needed size to cut down on later swaps. For example, a 256-byte buffer
    // holding 200 bytes that receives a 100-byte write asks the pool for 600 bytes and copies the
    // first 200 across.
    byte[] newBuf = this.mPool.getBuf((this.count + len) * 2);
    System.arraycopy(this.buf, 0, newBuf, 0, this.count);
    this.mPool.returnBuf(this.buf);
    this.buf = newBuf;
  }
  
  @Override
  public synchronized void write(byte[] buffer, int offset, int len)
  {
    // The buffer must grow here first, because the superclass write would otherwise grow buf with
    // a plain new array outside the pool.
    ensureCapacity(len);
    super.write(buffer, offset, len);
  }
  
  @Override
  public synchronized void write(int oneByte)
  {
    ensureCapacity(1);
    super.write(oneByte);
  }
}
