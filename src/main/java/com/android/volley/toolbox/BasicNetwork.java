/*
 * A Network over an HttpStack. A status outside 2xx is an error; otherwise the headers and the
 * whole body, read through a PoolingByteArrayOutputStream with buffers from a ByteArrayPool, make
 * the NetworkResponse.
 */
package com.android.volley.toolbox;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpEntityBody;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;

public class BasicNetwork
  implements Network
{
  private static final int DEFAULT_POOL_SIZE = 4096;
  private final HttpStack mHttpStack;
  private final ByteArrayPool mPool = new ByteArrayPool(DEFAULT_POOL_SIZE);
  
  public BasicNetwork(HttpStack paramHttpStack)
  {
    this.mHttpStack = paramHttpStack;
  }
  
  @Override
  public NetworkResponse performRequest(Request<?> paramRequest)
    throws VolleyError
  {
    try
    {
      HttpResponse localHttpResponse = this.mHttpStack.performRequest(paramRequest);
      int i = localHttpResponse.getStatusLine().getStatusCode();
      if ((i < 200) || (i > 299)) {
        throw new VolleyError("Unexpected response code " + i + " for " + paramRequest.getUrl());
      }
      // Header names are matched without regard to case, as servers write them in any case.
      Map<String, String> localMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
      for (NameValuePair localNameValuePair : localHttpResponse.getAllHeaders()) {
        localMap.put(localNameValuePair.getName(), localNameValuePair.getValue());
      }
      return new NetworkResponse(entityToBytes(localHttpResponse.getEntity()), localMap);
    }
    catch (IOException localIOException)
    {
      throw new VolleyError(localIOException);
    }
  }
  
  private byte[] entityToBytes(HttpEntityBody paramHttpEntityBody)
    throws IOException
  {
    PoolingByteArrayOutputStream localPoolingByteArrayOutputStream = new PoolingByteArrayOutputStream(this.mPool, (int)paramHttpEntityBody.getContentLength());
    byte[] arrayOfByte = null;
    try
    {
      InputStream localInputStream = paramHttpEntityBody.getContent();
      arrayOfByte = this.mPool.getBuf(1024);
      int i;
      while ((i = localInputStream.read(arrayOfByte)) != -1) {
        localPoolingByteArrayOutputStream.write(arrayOfByte, 0, i);
      }
      return localPoolingByteArrayOutputStream.toByteArray();
    }
    finally
    {
      paramHttpEntityBody.consumeContent();
      this.mPool.returnBuf(arrayOfByte);
      localPoolingByteArrayOutputStream.close();
    }
  }
}
