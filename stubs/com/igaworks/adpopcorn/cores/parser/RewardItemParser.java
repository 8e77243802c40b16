// Stand-in for the IGAWorks AdPopcorn SDK client's pending reward parser (answers no items).
// Nothing in the game reaches AdPopcorn; this holds only what AdPopcornManager calls.
package com.igaworks.adpopcorn.cores.parser;

import android.content.Context;
import com.igaworks.adpopcorn.cores.model.APClientRewardItem;
import java.util.ArrayList;
import java.util.List;

public class RewardItemParser {
	public RewardItemParser(Context context, String json) {
	}

	public List<APClientRewardItem> getRewardItems() { return new ArrayList<APClientRewardItem>(); }
	public boolean getResult() { return false; }
	public String getResultMessage() { return ""; }
	public int getResultCode() { return 0; }
	public String getAppKey() { return ""; }
	public String getMessage() { return ""; }
	public String getUsn() { return ""; }
}
