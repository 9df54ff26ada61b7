/*
 * Part of the backend stand-in (see Backend): the users, by phone number, with their passwords and ids.
 */
package com.telvanor.server;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Accounts {
	private final Backend b;
	/** phone number -> {tel, password, userId, userName} */
	public final Map<String, JSONObject> users = new ConcurrentHashMap<String, JSONObject>();

	Accounts(Backend b) {
		this.b = b;
	}

	/** Adds a user, or returns the one that has this phone number. */
	public JSONObject add(String tel, String password) throws Exception {
		JSONObject user = users.get(tel);
		if (user == null) {
			user = Backend.o("tel", tel, "password", password, "userId", String.valueOf(users.size() + 1),
					"userName", tel.substring(0, 3) + "****" + tel.substring(tel.length() - 4));
			users.put(tel, user);
		}
		return user;
	}

	/** Opens a session for the user, as a login does, and returns its sid. */
	public String session(String tel) {
		String sid = java.util.UUID.randomUUID().toString();
		b.sessions.put(sid, tel);
		return sid;
	}
}
