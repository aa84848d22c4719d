/*
 * Runs added requests over the Network on worker threads once a() has started them. The parsed
 * result or the error is delivered on the main thread.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class RequestQueue
{
  private static final int THREAD_POOL_SIZE = 4;
  private final BlockingQueue<Request<?>> mQueue = new LinkedBlockingQueue<Request<?>>();
  private final Handler mMainHandler = new Handler(Looper.getMainLooper());
  private final Network mNetwork;
  
  public RequestQueue(Cache paramCache, Network paramNetwork)
  {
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
      deliver(paramRequest, paramRequest.parseNetworkResponse(this.mNetwork.performRequest(paramRequest)));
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
