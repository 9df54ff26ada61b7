/*
 * Pulls the resultStatus value out of a raw payment result string by text search alone.
 */
package com.telvanor.common.alipay;

/**
 * 支付宝支付结果解析
 * 结果串形如：resultStatus={9000};memo={...};result={...}
 *
 */
public class Result {

	/**
	 * 结果状态码："9000"成功，"8000"确认中，其他为失败或取消
	 */
	public String resultStatus;

	public Result(String rawResult) {
		String key = "resultStatus={";
		int start = rawResult.indexOf(key);
		// When the key is absent, resultStatus stays null; rawResult must be non-null.
		if (start >= 0) {
			start += key.length();
			int end = rawResult.indexOf("}", start);
			// The value runs to the first } after the key; without a closing brace it takes the
			// rest of the string.
			resultStatus = end >= 0 ? rawResult.substring(start, end) : rawResult.substring(start);
		}
	}
}
