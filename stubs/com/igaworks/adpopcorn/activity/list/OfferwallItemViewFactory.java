// Stand-in for the IGAWorks AdPopcorn SDK client's offer wall row view factory (an empty row
// here). Nothing in the game reaches AdPopcorn; this holds only what OfferwallListAdapter calls.
package com.igaworks.adpopcorn.activity.list;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class OfferwallItemViewFactory {
	public static View createItemView(Context context, boolean showIcons, boolean isOfferwall, boolean isFull) {
		return new LinearLayout(context);
	}
}
