// Stand-in for the IGAWorks AdPopcorn SDK client's video ad error. Nothing in the game reaches
// AdPopcorn; this holds only what AdPopcornManager calls.
package com.igaworks.adpopcorn.cores.common;

public class APVideoError {
	private final int code;
	private final String message;

	public APVideoError(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
