// Stand-in for the IGAWorks AdPopcorn SDK client's reward completion parser. Nothing in the game
// reaches AdPopcorn; this holds only what AdPopcornManager calls.
package com.igaworks.adpopcorn.cores.parser;

import android.content.Context;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardCompleteParser {
	private final String json;
	private boolean result = false;
	private int resultCode = 0;
	private String resultMessage = "";

	public RewardCompleteParser(Context context, String json) {
		this.json = json;
	}

	public void parse() throws JSONException {
		JSONObject obj = new JSONObject(json);
		result = obj.optBoolean("Result");
		resultCode = obj.optInt("ResultCode");
		resultMessage = obj.optString("ResultMsg");
	}

	public boolean getResult() { return result; }
	public int getResultCode() { return resultCode; }
	public String getResultMessage() { return resultMessage; }
}
