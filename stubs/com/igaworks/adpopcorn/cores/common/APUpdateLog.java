// Stand-in for the IGAWorks AdPopcorn SDK client's version constant. Nothing in the game reaches
// AdPopcorn; this holds only what AdPopcornManager calls.
package com.igaworks.adpopcorn.cores.common;

public class APUpdateLog {
	public static final String SDK_VERSION = "stand-in";
}
