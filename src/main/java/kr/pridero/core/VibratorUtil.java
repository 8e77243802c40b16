/*
 * Wraps the system Vibrator service with checks for a missing service or missing hardware.
 */
package kr.pridero.core;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {														//진동 유틸
	
	static protected Vibrator getVibrator(final Context context) {				//진동얻기
		return (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	static public boolean hasVibrator(Context context) {						//진동 가능 여부
	    final Vibrator vibrator = getVibrator(context);
	    // Gives false when the service is missing, instead of failing.
	    return null != vibrator ? vibrator.hasVibrator() : false;
	}
	
	static public boolean vibrate(Context context, long ms)                    //진동시간적용
	{
	    boolean isExecuted = false;
	    // The result is true only when a vibrate call was actually made. The service is looked up
	    // a second time for that call.
	    if (true == VibratorUtil.hasVibrator(context))
	    {
	        VibratorUtil.getVibrator(context).vibrate(ms);
	        isExecuted = true;
	    }

	    return isExecuted;
	}
}
