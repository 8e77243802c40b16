// Stand-in for Firebase's FirebaseInstanceId (a() the instance, e() the token). No Firebase server:
// the token is made locally, once per run.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
	private static FirebaseInstanceId instance = null;

	private final String token = UUID.randomUUID().toString();

	public static synchronized FirebaseInstanceId a() {
		if (instance == null) {
			instance = new FirebaseInstanceId();
		}
		return instance;
	}

	public String e() {
		return token;
	}
}
