// Stand-in for the IGAWorks AdPopcorn SDK client's video list parser (answers no campaigns).
// Nothing in the game reaches AdPopcorn; this holds only what AdPopcornManager calls.
package com.igaworks.adpopcorn.cores.parser;

import com.igaworks.adpopcorn.cores.model.VideoAdCampaign;
import java.util.ArrayList;
import java.util.List;

public class VideoListParser {
	public static List<VideoAdCampaign> parse(String json) {
		return new ArrayList<VideoAdCampaign>();
	}
}
