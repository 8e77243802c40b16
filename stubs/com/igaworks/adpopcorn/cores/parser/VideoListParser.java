// Stand-in for the IGAWorks AdPopcorn SDK client's video list parser (answers no campaigns).
// Nothing in the game reaches AdPopcorn; this holds only what AdPopcornManager calls.
package com.igaworks.adpopcorn.cores.parser;

import java.util.ArrayList;
import java.util.List;

public class VideoListParser {
	public static List parse(String json) {
		return new ArrayList();
	}
}
