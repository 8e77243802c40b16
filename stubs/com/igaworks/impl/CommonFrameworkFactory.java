// Stand-in for the IGAWorks AdPopcorn SDK client's common framework factory. Nothing in the game
// reaches AdPopcorn; this holds only what AdPopcornManager calls.
package com.igaworks.impl;

public class CommonFrameworkFactory {
	private static final CommonFrameworkImpl framework = new CommonFrameworkImpl();

	public static CommonFrameworkImpl getCommonFramework() { return framework; }
}
