// Stand-in for the IGAWorks AdPopcorn SDK client's icon downloader (nothing is downloaded here).
// Nothing in the game reaches AdPopcorn; this holds only what OfferwallListAdapter calls.
package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.widget.ImageView;

public class ImageDownloader {
	public static void download(Context context, String url, ImageView view, int width, int height, Object callback) {
	}
}
