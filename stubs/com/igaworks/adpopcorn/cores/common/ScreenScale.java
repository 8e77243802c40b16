// Stand-in for the IGAWorks AdPopcorn SDK client's screen scales. Nothing in the game reaches
// AdPopcorn; this holds only what OfferwallListAdapter calls.
package com.igaworks.adpopcorn.cores.common;

public class ScreenScale {
	public static double getDensityScale() { return 1.0; }
	public static double getTextScale() { return 1.0; }
}
