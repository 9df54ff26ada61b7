/*
 * Signs order content with an RSA private key in PKCS#8 form: the key is Base64-decoded and turned
 * into a PrivateKey, the content's UTF-8 bytes are signed with SHA1WithRSA, and the signature is
 * returned as single-line Base64. Any failure is logged and yields an empty string.
 */
package com.telvanor.common.alipay;

import android.util.Base64;

import com.yeku.android.tools.ykLog;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单信息RSA签名
 *
 */
public class SignUtils {

	private static final String ALGORITHM = "RSA";

	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	/**
	 * 用pkcs8格式的商户私钥对content做RSA签名
	 * 
	 * @return Base64编码的签名；私钥无效时签名失败，返回空串
	 */
	public static String sign(String content, String privateKey) {
		try {
			// DEFAULT decoding accepts Base64 with line breaks, so a wrapped key text also
			// decodes.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey priKey = KeyFactory.getInstance(ALGORITHM)
					.generatePrivate(keySpec);

			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initSign(priKey);
			// UTF-8 bytes are signed, so whoever verifies must encode the content the same way.
			signature.update(content.getBytes("UTF-8"));

			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			ykLog.e("alipay", "sign failed: " + e);
		}
		return "";
	}
}
