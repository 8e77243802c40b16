// Stand-in for the TNK ad SDK's ServiceCallback: the answer to a TnkSession query.
package com.tnkfactory.ad;

import android.content.Context;

public interface ServiceCallback {
	void onReturn(Context context, Object result);
}
