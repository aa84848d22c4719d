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
  
  public BasicNetwork(HttpStack httpStack)
  {
    this.mHttpStack = httpStack;
  }
  
  @Override
  public NetworkResponse performRequest(Request<?> request)
    throws VolleyError
  {
    try
    {
      HttpResponse httpResponse = this.mHttpStack.performRequest(request);
      int statusCode = httpResponse.getStatusLine().getStatusCode();
      if ((statusCode < 200) || (statusCode > 299)) {
        throw new VolleyError("Unexpected response code " + statusCode + " for " + request.getUrl());
      }
      // Header names are matched without regard to case, as servers write them in any case.
      Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
      for (NameValuePair header : httpResponse.getAllHeaders()) {
        headers.put(header.getName(), header.getValue());
      }
      return new NetworkResponse(entityToBytes(httpResponse.getEntity()), headers);
    }
    catch (IOException e)
    {
      throw new VolleyError(e);
    }
  }
  
  private byte[] entityToBytes(HttpEntityBody entity)
    throws IOException
  {
    PoolingByteArrayOutputStream bytes = new PoolingByteArrayOutputStream(this.mPool, (int)entity.getContentLength());
    byte[] buffer = null;
    try
    {
      InputStream in = entity.getContent();
      buffer = this.mPool.getBuf(1024);
      int count;
      while ((count = in.read(buffer)) != -1) {
        bytes.write(buffer, 0, count);
      }
      return bytes.toByteArray();
    }
    finally
    {
      entity.consumeContent();
      this.mPool.returnBuf(buffer);
      bytes.close();
    }
  }
}
