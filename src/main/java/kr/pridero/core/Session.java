package kr.pridero.core;

import android.content.Context;

import java.util.UUID;

/**
 * A play session with its own id. While disabled (during a purchase, which leaves the app for the
 * store's screens) start does not begin a new session.
 */
public class Session {
	protected boolean enabled = true;
	protected String id = "";

	public void setEnabled(boolean enabled) { this.enabled = enabled; }

	public void start(Context context) {
		if (true == enabled) {
			id = UUID.randomUUID().toString();
		}
	}

	public String id() { return id; }
}
