// Stand-in for the IGAWorks AdPopcorn SDK client's dialog helpers (theme, loading dialog). Nothing
// in the game reaches AdPopcorn; this holds only what AdPopcornManager calls.
package com.igaworks.adpopcorn.activity.dialog;

import android.app.Dialog;
import android.content.Context;

public class DialogUtil {
	public static int getDialogTheme(Context context) {
		return android.R.style.Theme_Translucent_NoTitleBar;
	}

	public static class LoadingDialog extends Dialog {
		public LoadingDialog(Context context, int theme) {
			super(context, theme);
		}
	}
}
