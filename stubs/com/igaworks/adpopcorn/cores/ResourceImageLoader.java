// Stand-in for the IGAWorks AdPopcorn SDK client's bundled image loader (no images are bundled
// here). Nothing in the game reaches AdPopcorn; this holds only what OfferwallListAdapter calls.
package com.igaworks.adpopcorn.cores;

import android.content.Context;
import android.widget.ImageView;

public class ResourceImageLoader {
	public static void setImage(Context context, String path, ImageView view, boolean cache) {
	}
}
