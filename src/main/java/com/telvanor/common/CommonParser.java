/*
 * Parses a JSON reply into four public string fields, which the caller reads after parse returns.
 * Both parse methods always return null.
 */
package com.telvanor.common;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yeku.android.parse.DefaultJSONData;
import com.yeku.android.tools.ykLog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParser implements DefaultJSONData {
	public String result;
	public String message;
	public String imageType;
	public String imageUrl;
	
	@Override
	public Object parse(String jsonData) {
		if(jsonData != null) {
			try {
				ykLog.e(jsonData);
				// optString gives an empty string for a missing key. If the text is not valid
				// JSON, no field is assigned, so values from an earlier parse remain.
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(jsonData);
				result = jsonObject.optString("result");
				message = jsonObject.optString("message");	
				imageType = jsonObject.optString("imageType");
				imageUrl = jsonObject.optString("imageUrl");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	@Override
	public Object parse(File data) {
		return null;
	}


}
