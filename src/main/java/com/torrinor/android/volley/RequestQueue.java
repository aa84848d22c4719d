/*
 * Runs added requests on worker threads once a() has started them: a GET whose cached entry is
 * still fresh is answered from the cache, every other request goes over the Network (and a GET's
 * cacheable answer is stored). The parsed result or the error is delivered on the main thread.
 */
package com.torrinor.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class RequestQueue
{
  private static final int THREAD_POOL_SIZE = 4;
  private final BlockingQueue<Request<?>> mQueue = new LinkedBlockingQueue<Request<?>>();
  private final Handler mMainHandler = new Handler(Looper.getMainLooper());
  private final Cache mCache;
  private final Network mNetwork;
  
  public RequestQueue(Cache paramCache, Network paramNetwork)
  {
    this.mCache = paramCache;
    this.mNetwork = paramNetwork;
  }
  
  // Starts the worker threads; requests added before this wait until then.
  public void a()
  {
    for (int i = 0; i < THREAD_POOL_SIZE; i++)
    {
      Thread localThread = new Thread(new Runnable()
      {
        @Override
        public void run()
        {
          for (;;)
          {
            try
            {
              dispatch(RequestQueue.this.mQueue.take());
            }
            catch (InterruptedException localInterruptedException)
            {
              return;
            }
          }
        }
      }, "Volley-" + i);
      localThread.setDaemon(true);
      localThread.start();
    }
  }
  
  public <T> Request<T> add(Request<T> paramRequest)
  {
    this.mQueue.add(paramRequest);
    return paramRequest;
  }
  
  private <T> void dispatch(final Request<T> paramRequest)
  {
    try
    {
      boolean bool = paramRequest.getMethod() == Request.Method.GET;
      Cache.Entry localEntry = bool ? this.mCache.get(paramRequest.getUrl()) : null;
      if ((localEntry != null) && (localEntry.ttl > System.currentTimeMillis()))
      {
        deliver(paramRequest, paramRequest.parseNetworkResponse(new NetworkResponse(localEntry.data, localEntry.responseHeaders)));
        return;
      }
      Response<T> localResponse = paramRequest.parseNetworkResponse(this.mNetwork.performRequest(paramRequest));
      if ((bool) && (localResponse.cacheEntry != null)) {
        this.mCache.put(paramRequest.getUrl(), localResponse.cacheEntry);
      }
      deliver(paramRequest, localResponse);
    }
    catch (VolleyError localVolleyError)
    {
      deliver(paramRequest, Response.<T>error(localVolleyError));
    }
    catch (Exception localException)
    {
      deliver(paramRequest, Response.<T>error(new VolleyError(localException)));
    }
  }
  
  private <T> void deliver(final Request<T> paramRequest, final Response<T> paramResponse)
  {
    this.mMainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (paramResponse.error == null) {
          paramRequest.deliverResponse(paramResponse.result);
        } else {
          paramRequest.deliverError(paramResponse.error);
        }
      }
    });
  }
}
