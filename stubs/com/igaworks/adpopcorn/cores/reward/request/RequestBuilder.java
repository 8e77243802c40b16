// Stand-in for the IGAWorks AdPopcorn SDK client's reward request builder. Nothing in the game
// reaches AdPopcorn; this holds only what AdPopcornManager calls.
package com.igaworks.adpopcorn.cores.reward.request;

import android.content.Context;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {
	public void init(String appKey, String usn, Context context) {
	}

	public JSONObject buildCompleteRewardRequest(String pid, String appKey, String usn, String rewardKey, String adid) throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("pid", pid);
		obj.put("appkey", appKey);
		obj.put("usn", usn);
		obj.put("rewardkey", rewardKey);
		obj.put("adid", adid);
		return obj;
	}
}
