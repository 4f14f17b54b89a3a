/*
 * Fetches images over a URL connection, decodes them with BitmapFactory and keeps them in a static
 * LRU cache keyed by URL, so every loader sees the same entries. getBitmap is the blocking fetch;
 * DisplayImage either uses the cache directly or runs getBitmap on a new thread and sets the
 * result on the main thread.
 */
package com.selmelia.whiteboardmodule.Components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads pictures by URL, keeping the decoded bitmaps in a memory cache shared by all loaders.
 */
public class ImageLoader
{
	/**
	 * LruCache counts each entry as 1 by default, so this holds at most 16 bitmaps whatever their
	 * size, dropping the least recently used.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<>(16);

	/**
	 * The context is not used.
	 */
	public ImageLoader(Context context)
	{
	}

	/** Blocks while downloading; null when the picture can't be had. */
	public Bitmap getBitmap(String url)
	{
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) return bitmap;
		// Any failure, such as a malformed URL or a network error, returns null and caches
		// nothing, so a later call tries again.
		try (InputStream in = new URL(url).openStream())
		{
			bitmap = BitmapFactory.decodeStream(in);
		}
		catch (Exception e)
		{
			return null;
		}
		// decodeStream gives null for data it can't decode, and that is not cached either.
		if (bitmap != null) cache.put(url, bitmap);
		return bitmap;
	}

	/** Shows the picture in view, loading it on another thread when it isn't cached yet. */
	public void DisplayImage(final String url, final ImageView view)
	{
		Bitmap bitmap = cache.get(url);
		if (bitmap != null)
		{
			view.setImageBitmap(bitmap);
			return;
		}
		// A main-looper handler, because the view may only be touched on the main thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			final Bitmap loaded = getBitmap(url);
			// When loading fails, the view keeps whatever it showed before.
			if (loaded != null) handler.post(() -> view.setImageBitmap(loaded));
		}).start();
	}
}
