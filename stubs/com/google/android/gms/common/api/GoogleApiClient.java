// Stand-in for Google Play services' GoogleApiClient: here only the handle that GameHelper gives
// out and Games.Leaderboards takes, with its connection-failure listener type.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
