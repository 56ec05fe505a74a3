package com.brisabex.xh.service;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley image cache backed by an LruCache of capacity 20. Since sizeOf is not overridden, that is
 * 20 bitmaps whatever their size, and the least recently used URL is evicted first.
 */
class LruImageCache implements ImageLoader.ImageCache {

	final RequestManager manager;

	LruImageCache(RequestManager manager) {
		this.manager = manager;
	}

	/**
	 * Capacity counts entries, not bytes, so a 21st URL evicts the oldest one.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			20);

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {

		cache.put(url, bitmap);
	}

}
