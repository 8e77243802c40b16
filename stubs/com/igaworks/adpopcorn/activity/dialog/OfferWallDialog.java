// Stand-in for the IGAWorks AdPopcorn SDK client's offer wall dialog (an empty dialog here).
// Nothing in the game reaches AdPopcorn; this holds only what AdPopcornManager calls.
package com.igaworks.adpopcorn.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import com.igaworks.adpopcorn.cores.common.AdPopcornSettings;

public class OfferWallDialog extends Dialog {
	public OfferWallDialog(Activity activity, int theme, boolean animation, boolean isLandscape, AdPopcornSettings settings,
			double width, double height, boolean isFullscreen, String placementId) {
		super(activity, theme);
	}
}
