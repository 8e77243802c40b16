// Stand-in for the IGAWorks AdPopcorn SDK client's campaign row styling helpers. Nothing in the
// game reaches AdPopcorn; this holds only what OfferwallListAdapter calls.
package com.igaworks.adpopcorn.cores.common;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

public class CampaignViewUtils {
	public static int getCampaignColor(int campaignType) {
		return Color.GRAY;
	}

	public static String getCampaignTypeText(AdPopcornSettings settings, int campaignType) {
		return "";
	}

	public static void applyTextStyle(TextView view, String text, int size, int style, int color, Typeface typeface,
			int gravity, int maxLines, TextUtils.TruncateAt ellipsize, boolean bold, double scale) {
		view.setText(text);
	}
}
