// Stand-in for the maker's in-house framework (com.yeku): the Volley request that sends a ConnectNetHelper's parameters
// as a UTF-8 POST form to its URL with the helper's headers, and hands the response headers to the listener's onHeaders
// before the body goes to onResponse.
package com.yeku.android.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class YkuRequest extends Request<String> {

	private final Response.Listener<String> listener;

	private final Map<String, String> headers = new HashMap<String, String>();

	private final Map<String, String> params;

	private volatile Map<String, String> responseHeaders;

	/** Reads the helper's headers and parameters now, on the thread that builds the request. */
	public YkuRequest(ConnectNetHelper helper, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, helper.initServerUrl(), errorListener);
		this.listener = listener;
		setTag(helper.activity);
		// A POST answer belongs to its parameters, not to the URL alone.
		setShouldCache(false);

		if (helper.headerInterface != null) {
			Map<String, String> given = helper.headerInterface.initHeader(helper.activity);
			if (given != null) {
				for (Map.Entry<String, String> e : given.entrySet()) {
					if (e.getKey() != null && e.getValue() != null) {
						headers.put(e.getKey(), e.getValue());
					}
				}
			}
		}

		Map<String, String> given = helper.getParameters();
		if (given == null) {
			params = null;
		} else {
			params = new HashMap<String, String>();
			for (Map.Entry<String, String> e : given.entrySet()) {
				if (e.getKey() != null) {
					params.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
				}
			}
		}
	}

	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	protected String getParamsEncoding() {
		return "UTF-8";
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// Header names are case-insensitive in HTTP: "sid" finds the server's "Sid".
		responseHeaders = new java.util.TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		responseHeaders.putAll(response.headers);
		String body;
		try {
			body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			body = new String(response.data, StandardCharsets.UTF_8);
		}
		return Response.success(body, null);
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onHeaders(responseHeaders);
		listener.onResponse(response);
	}
}
