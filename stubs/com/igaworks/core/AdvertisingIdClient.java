// Stand-in for the IGAWorks AdPopcorn SDK client's advertising id types. Nothing in the game
// reaches AdPopcorn; this holds only what AdPopcornManager calls.
package com.igaworks.core;

public class AdvertisingIdClient {
	public interface ADIDCallbackListener {
		void onResult(AdInfo adInfo);
	}

	public static class AdInfo {
		private String id;

		public String getId() { return id; }
	}
}
