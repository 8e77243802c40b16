// Stand-in for the IGAWorks AdPopcorn SDK client's view recycling helper. Nothing in the game
// reaches AdPopcorn; this holds only what OfferwallListAdapter calls.
package com.igaworks.util;

import android.view.View;

public class RecycleUtils {
	public static void recursiveRecycle(View root) {
	}
}
