// Stand-in for the IGAWorks AdPopcorn SDK client's video ad load listener. Nothing in the game
// reaches AdPopcorn; this holds only what AdPopcornManager calls.
package com.igaworks.adpopcorn.interfaces;

import com.igaworks.adpopcorn.cores.common.APVideoError;

public interface IAPLoadVideoAdEventListener {
	void OnLoadVideoAdSuccess();
	void OnLoadVideoAdFailure(APVideoError error);
}
