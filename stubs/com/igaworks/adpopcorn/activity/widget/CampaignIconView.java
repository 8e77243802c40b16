// Stand-in for the IGAWorks AdPopcorn SDK client's campaign icon view. Nothing in the game reaches
// AdPopcorn; this holds only what OfferwallListAdapter calls.
package com.igaworks.adpopcorn.activity.widget;

import android.content.Context;
import android.widget.ImageView;

public class CampaignIconView extends ImageView {
	public CampaignIconView(Context context) {
		super(context);
	}
}
