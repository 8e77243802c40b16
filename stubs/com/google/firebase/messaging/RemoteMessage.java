// Stand-in for Firebase Cloud Messaging's RemoteMessage: a() the data map, b() the notification
// (null when the message has none) with a() its title and b() its body.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
	private final Map<String, String> data;
	private final Notification notification;

	public RemoteMessage(Map<String, String> data, Notification notification) {
		this.data = data;
		this.notification = notification;
	}

	public Map<String, String> a() {
		return data;
	}

	public Notification b() {
		return notification;
	}

	public static class Notification {
		private final String title;
		private final String body;

		public Notification(String title, String body) {
			this.title = title;
			this.body = body;
		}

		public String a() {
			return title;
		}

		public String b() {
			return body;
		}
	}
}
