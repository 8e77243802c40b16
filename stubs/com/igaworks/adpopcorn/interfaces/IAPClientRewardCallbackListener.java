// Stand-in for the IGAWorks AdPopcorn SDK client's client reward listener. Nothing in the game
// reaches AdPopcorn; this holds only what AdPopcornManager calls.
package com.igaworks.adpopcorn.interfaces;

import com.igaworks.adpopcorn.cores.model.APClientRewardItem;

public interface IAPClientRewardCallbackListener {
	void onDidGiveRewardItemResult(boolean result, String msg, int resultCode, String requestKey);
	void onGetRewardInfo(boolean isSuccess, String message, APClientRewardItem[] items);
}
