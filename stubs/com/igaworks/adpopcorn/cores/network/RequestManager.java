// Stand-in for the IGAWorks AdPopcorn SDK client's request manager. The ad server cannot be
// reached: every request is answered at once as timed out. Nothing in the game reaches AdPopcorn;
// this holds only what AdPopcornManager calls.
package com.igaworks.adpopcorn.cores.network;

import android.content.Context;
import com.igaworks.adpopcorn.cores.model.NetResponse;
import org.json.JSONObject;

public class RequestManager {
	public RequestManager(Context context) {
	}

	public void sendRequest(int tag, String url, String params, OnNetResponseListener listener) {
		listener.onNetResponseListener(tag, new NetResponse(true, "", ""));
	}

	public void postJson(int tag, String url, JSONObject body, OnNetResponseListener listener) {
		listener.onNetResponseListener(tag, new NetResponse(true, "", ""));
	}

	public void postJsonWithKey(int tag, String url, JSONObject body, String requestKey, OnNetResponseListener listener) {
		listener.onNetResponseListener(tag, new NetResponse(true, "", requestKey));
	}

	public interface OnNetResponseListener {
		void onNetResponseListener(int tag, NetResponse response);
	}
}
