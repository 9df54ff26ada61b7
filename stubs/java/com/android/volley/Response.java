// Stand-in for com.android.volley.Response of the Volley variant the app was built against: the served Volley jar's
// Response, whose Listener also gets the response headers (onHeaders) before the body. This class takes the jar's place;
// the rest of Volley is the jar.
package com.android.volley;

import java.util.Map;

public class Response<T> {

	/** Called with a parsed response. */
	public interface Listener<T> {
		void onResponse(T response);

		/** Called with the response headers before onResponse, by requests that pass them on. */
		default void onHeaders(Map<String, String> headers) {
		}
	}

	/** Called with a failed request. */
	public interface ErrorListener {
		void onErrorResponse(VolleyError error);
	}

	public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
		return new Response<T>(result, cacheEntry);
	}

	public static <T> Response<T> error(VolleyError error) {
		return new Response<T>(error);
	}

	/** The parsed response, null on error. */
	public final T result;

	/** Cache entry to store, null to store nothing. */
	public final Cache.Entry cacheEntry;

	/** The error, null on success. */
	public final VolleyError error;

	/** True when a cached response is delivered before a refresh. */
	public boolean intermediate = false;

	public boolean isSuccess() {
		return error == null;
	}

	private Response(T result, Cache.Entry cacheEntry) {
		this.result = result;
		this.cacheEntry = cacheEntry;
		this.error = null;
	}

	private Response(VolleyError error) {
		this.result = null;
		this.cacheEntry = null;
		this.error = error;
	}
}
