// Stand-in for the NetworkBench (Tingyun) monitoring agent's call shims: calls the JSONObject constructor it wraps.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {

	public static JSONObject init(String json) throws JSONException {
		return new JSONObject(json);
	}
}
