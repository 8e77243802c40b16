// Stand-in for the IGAWorks AdPopcorn SDK client's reward cache (holds no pending rewards).
// Nothing in the game reaches AdPopcorn; this holds only what AdPopcornManager calls.
package com.igaworks.adpopcorn.cores.reward.session;

import android.content.Context;
import org.json.JSONObject;

public class RewardCache {
	public void init(String appKey, String hashKey, String usn, Context context) {
	}

	public JSONObject buildPendingRewardRequest(String pid) {
		return null;
	}
}
