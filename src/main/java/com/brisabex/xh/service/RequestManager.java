package com.brisabex.xh.service;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Process-wide holder of one Volley RequestQueue and an ImageLoader that uses LruImageCache.
 * getInstance creates it lazily on the first call, and the constructor builds the queue before the
 * loader because the loader needs it.
 */
public class RequestManager {

 private static RequestManager instance;
 private RequestQueue requestQueue;
 private ImageLoader imageLoader;
 /**
  * Static and set by the first getInstance call; contexts passed later are ignored.
  */
 private static Context context;
 
 private RequestManager(Context context) {
     RequestManager.context = context;
     this.requestQueue = getRequestQueue();
     imageLoader = new ImageLoader(this.requestQueue,
        new LruImageCache(this));
 }

 /**
  * Lazily creates the queue if it is absent. The application context is used so the queue does not
  * keep the caller's Activity alive.
  */
 public RequestQueue getRequestQueue() {
     if (requestQueue == null) {
         // getApplicationContext() is key, it keeps you from leaking the
         // Activity or BroadcastReceiver if someone passes one in.
      requestQueue = Volley.newRequestQueue(context.getApplicationContext());
     }
     return requestQueue;
 }

 /**
  * Synchronized so two threads cannot each create an instance.
  */
 public static synchronized RequestManager getInstance(Context context) {
     if (instance == null) {
         instance = new RequestManager(context);
     }
     return instance;
 }

 public <T> void addToRequestQueue(Request<T> req) {
     getRequestQueue().add(req);
 }

 public ImageLoader getImageLoader() {
     return imageLoader;
 }



}
