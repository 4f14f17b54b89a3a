/*
 * Holds one lazily created OkHttpClient and a main-thread Handler; RequestCall.execute enqueues
 * its request on that client and reports back through the GenericsCallback. Responses are checked
 * for a success status and parsed on okhttp's background thread. Only the finished result or error
 * is posted to the main thread, so both callback methods run there. cancelTag finds calls by the
 * tag set in OkHttpRequestBuilder.
 */
package com.selmelia.tutormeetplussdk.okhttp;

import com.ralbevo.androidcore.apisdk.net.retrofit.HostManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Small okhttp wrapper: get().url(..).id(..).build().execute(callback) runs the request on okhttp's
 * threads and answers through the GenericsCallback on the main thread.
 */
public class OkhttpUtils
{
	private static OkhttpUtils instance;
	private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(HostManager.LOCAL_INTERCEPTOR).build();
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Synchronized so concurrent first calls create only one instance and one client.
	 */
	public static synchronized OkhttpUtils getInstance()
	{
		if (instance == null) instance = new OkhttpUtils();
		return instance;
	}

	public static OkHttpRequestBuilder get()
	{
		return new OkHttpRequestBuilder();
	}

	/** Cancels the queued and running requests built with this tag. */
	public void cancelTag(Object tag)
	{
		// Both the waiting and the in-flight lists are scanned. A cancelled call ends in
		// onFailure, so its callback still gets onError.
		for (Call call : client.dispatcher().queuedCalls())
			if (tag.equals(call.request().tag())) call.cancel();
		for (Call call : client.dispatcher().runningCalls())
			if (tag.equals(call.request().tag())) call.cancel();
	}

	/** A built request; execute enqueues it. */
	public static class RequestCall
	{
		private final Request request;
		private final int id;

		RequestCall(Request request, int id)
		{
			this.request = request;
			this.id = id;
		}

		public <T> void execute(final GenericsCallback<T> callback)
		{
			final OkhttpUtils utils = getInstance();
			utils.client.newCall(request).enqueue(new Callback()
			{
				@Override
				public void onFailure(final Call call, final IOException e)
				{
					utils.handler.post(() -> callback.onError(call, e, id));
				}

				@Override
				public void onResponse(final Call call, Response response)
				{
					try
					{
						// Non-2xx statuses become an error carrying the code; for example, a 404
						// reaches onError as "HTTP 404".
						if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
						// Parsing runs here, off the main thread, so only the finished object is
						// posted.
						final T result = callback.parseNetworkResponse(response);
						utils.handler.post(() -> callback.onResponse(result, id));
					}
					catch (final Exception e)
					{
						utils.handler.post(() -> callback.onError(call, e, id));
					}
					finally
					{
						// Closing in finally releases the response whether parsing succeeded,
						// failed or was skipped.
						response.close();
					}
				}
			});
		}
	}
}
