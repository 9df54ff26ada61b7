// Stand-in for the RongCloud IM SDK: the answer types of connecting to the chat service.
package io.rong.imlib;

public class RongIMClient {

	/** Answer of RongIM.connect. */
	public abstract static class ConnectCallback {

		public enum ErrorCode {
			/** The token is not one the service gave. */
			TOKEN_INCORRECT
		}

		/** Connected as the user with this id. */
		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}
}
