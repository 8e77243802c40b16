// Stand-in for the IGAWorks AdPopcorn SDK client's video ad show listener. Nothing in the game
// reaches AdPopcorn; this holds only what AdPopcornManager calls.
package com.igaworks.adpopcorn.interfaces;

import com.igaworks.adpopcorn.cores.common.APVideoError;

public interface IAPShowVideoAdEventListener {
	void OnShowVideoAdSuccess();
	void OnShowVideoAdFailure(APVideoError error);
	void OnVideoAdClose();
}
