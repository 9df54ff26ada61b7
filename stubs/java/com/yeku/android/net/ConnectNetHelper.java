// Stand-in for the maker's in-house framework (com.yeku): the base of every request helper. It holds the activity, the
// header source, the parameters, the response headers and the parse type; BaseActivity.requestNetData sends it through
// YkuRequest and hands the parsed model to requestSuccess.
package com.yeku.android.net;

import android.app.Activity;
import android.widget.Toast;

import com.yeku.android.tools.ykLog;

import java.util.HashMap;
import java.util.Map;

public abstract class ConnectNetHelper {

	/** The activity the request is made for. */
	protected Activity activity;

	/** Gives the request headers. */
	protected HeaderInterface headerInterface;

	/** When true, BaseActivity saves the raw response as CACHE_PATH + path. */
	public boolean isSaveXmlOrJson = false;

	/** Cache file name, relative to AbsInitApplication.CACHE_PATH. */
	public String path;

	/** Parser type used when getModel() gives null; 102 is JSON into a model. */
	protected int parseType = 102;

	private HashMap<String, String> parameters;

	private Map<String, String> responseHeader;

	public ConnectNetHelper(HeaderInterface headerInterface, Activity activity) {
		this.headerInterface = headerInterface;
		this.activity = activity;
	}

	/** Full URL of the request. */
	public abstract String initServerUrl();

	/** Form parameters of the request, may be null. */
	public abstract HashMap<String, String> initParameter();

	/** A new empty model for the response. */
	public abstract Object getModel();

	/** Parser argument used when getModel() gives null. */
	public abstract Object initParser();

	/** Receives the parsed model. */
	public abstract void requestSuccess(Object obj);

	/** Default failure handling: tells the user. */
	public void requestNetDataFail(ErrorInfo errorInfo) {
		String text;
		if (errorInfo != null && errorInfo.code == 3) {
			text = "网络不可用，请检查网络设置";
		} else if (errorInfo != null && errorInfo.message != null && errorInfo.message.length() > 0) {
			text = errorInfo.message;
		} else {
			text = "网络请求失败，请稍后重试";
		}
		ykLog.e("ConnectNetHelper", "request failed (" + (errorInfo == null ? "" : errorInfo.code) + "): " + text);
		if (activity != null && !activity.isFinishing()) {
			Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
		}
	}

	/** Whether a loading dialog is shown while the request runs. */
	public boolean isShowDialog() {
		return true;
	}

	/** Whether the asset file simulationData() answers the request when AbsInitApplication.SAMULATION is on. */
	public boolean useSimulationData() {
		return false;
	}

	/** Asset file name of the simulated response. */
	public String simulationData() {
		return null;
	}

	public int getParseType() {
		return parseType;
	}

	/** The parameters of initParameter(), read afresh on each call. */
	public HashMap<String, String> getParameters() {
		parameters = initParameter();
		return parameters;
	}

	public void setResponseHeader(Map<String, String> responseHeader) {
		this.responseHeader = responseHeader;
	}

	/** Headers of the last response. */
	public Map<String, String> getResponseHeader() {
		return responseHeader;
	}
}
