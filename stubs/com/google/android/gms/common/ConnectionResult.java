// Stand-in for Google Play services' ConnectionResult: why a connection failed (no connection is
// made here, so none fails).
package com.google.android.gms.common;

public class ConnectionResult {
	private int errorCode;
	private String errorMessage;

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
