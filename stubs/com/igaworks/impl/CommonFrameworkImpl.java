// Stand-in for the IGAWorks AdPopcorn SDK client's common framework (sessions and events go
// nowhere). Nothing in the game reaches AdPopcorn; this holds only what AdPopcornManager calls.
package com.igaworks.impl;

import android.content.Context;
import com.igaworks.interfaces.ICommonAPCallbackListener;

public class CommonFrameworkImpl {
	public void setCommonAPCallbackListener(ICommonAPCallbackListener listener) {
	}

	public void startSession(Context context) {
	}

	public void endSession() {
	}

	public void custom(String group, String activity, String param) {
	}

	public void flush() {
	}
}
