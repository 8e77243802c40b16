// Stand-in for the IGAWorks AdPopcorn SDK client's configuration (keys, market, usn, request
// parameters). Nothing in the game reaches AdPopcorn; this holds only what AdPopcornManager calls.
package com.igaworks.adpopcorn.cores;

import android.content.Context;
import org.json.JSONArray;

public class AdPopcornConfig {
	private String appKey = "";
	private String hashKey = "";
	private String market = "";
	private String usn = "";
	private String networkType = "";
	private boolean deviceMarket = false;

	public AdPopcornConfig(Context context) {
	}

	public String getAppKey() { return appKey; }
	public void setAppKey(String appKey) { this.appKey = appKey; }
	public String getHashKey() { return hashKey; }
	public void setHashKey(String hashKey) { this.hashKey = hashKey; }
	public void setMarket(String market) { this.market = market; }
	public String getUsn() { return usn; }
	public void setUsn(String usn) { this.usn = usn; }
	public void setNetworkType(String networkType) { this.networkType = networkType; }
	public void setDeviceMarket(boolean deviceMarket) { this.deviceMarket = deviceMarket; }

	public void setCommonParameter(String key, String value) {
		if (key.equals("igaworks_app_key")) appKey = value;
		else if (key.equals("igaworks_hash_key")) hashKey = value;
	}

	public String buildRequestParams(Context context, String name, String value) {
		return "";
	}

	public String buildActionRequestParams(Context context, String name, JSONArray actions) {
		return "";
	}

	/** No advertising id is had here. */
	public boolean hasAdvertisingId() { return false; }
	public String getAdvertisingId() { return null; }
}
