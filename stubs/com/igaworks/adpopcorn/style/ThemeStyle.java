// Stand-in for the IGAWorks AdPopcorn SDK client's theme colours. Nothing in the game reaches
// AdPopcorn; this holds only what OfferwallListAdapter calls.
package com.igaworks.adpopcorn.style;

import android.graphics.Color;

public class ThemeStyle {
	public static int getThemeColor(int index) {
		return Color.parseColor(getThemeColorString(index));
	}

	public static String getThemeColorString(int index) {
		return "#3366cc";
	}

	public static boolean isInverted() {
		return false;
	}
}
