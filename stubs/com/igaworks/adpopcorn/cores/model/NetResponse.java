// Stand-in for the IGAWorks AdPopcorn SDK client's network response. Nothing in the game reaches
// AdPopcorn; this holds only what AdPopcornManager calls.
package com.igaworks.adpopcorn.cores.model;

public class NetResponse {
	private final boolean timeout;
	private final String response;
	private final String requestKey;

	public NetResponse(boolean timeout, String response, String requestKey) {
		this.timeout = timeout;
		this.response = response;
		this.requestKey = requestKey;
	}

	public boolean isTimeout() { return timeout; }
	public String getResponse() { return response; }
	public String getRequestKey() { return requestKey; }
}
