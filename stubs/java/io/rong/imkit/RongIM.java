// Stand-in for the RongCloud IM SDK (the chat service). Connecting with the token the app got from its server succeeds
// as a user id made from that token (an empty token is refused); opening a chat starts nothing here, it is only noted.
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;

public class RongIM {

	private static final RongIM INSTANCE = new RongIM();

	/** The token of the last connection made, and the customer-service id of the last chat opened (test hooks read them). */
	private static String connectedToken, openChat;

	public static synchronized String getConnectedToken() {
		return connectedToken;
	}

	public static synchronized String getOpenChat() {
		return openChat;
	}

	/** Sets the chat service up for the app; the stand-in needs nothing. */
	public static void init(Context context) {
	}

	public static RongIM getInstance() {
		return INSTANCE;
	}

	public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (token == null || token.length() == 0) {
					callback.onError(RongIMClient.ConnectCallback.ErrorCode.TOKEN_INCORRECT);
				} else {
					synchronized (RongIM.class) {
						connectedToken = token;
					}
					// RongCloud's SDK checks the token with its service and gives onSuccess the id
					// of the user the token was issued for; this stub derives the id from the
					// token's hash instead.
					callback.onSuccess("u" + Integer.toHexString(token.hashCode()));
				}
			}
		});
	}

	/** Opens the chat with a customer-service account: there is no chat here, so nothing starts. */
	public void startCustomerServiceChat(Context context, String customerServiceId, String title) {
		synchronized (RongIM.class) {
			openChat = customerServiceId;
		}
	}
}
