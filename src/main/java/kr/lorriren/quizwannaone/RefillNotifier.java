package kr.lorriren.quizwannaone;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

import kr.pridero.core.AlarmScheduler;
import kr.pridero.core.Engine;
import kr.pridero.core.ParamBundle;
import kr.pridero.core.TimeUtil;

public class RefillNotifier {

	/**
	 * Keeps at most one pending notification, id 1000, for when stars reach star_max. Scheduling
	 * does nothing when notifications are disabled.
	 */
	public static void scheduleRefill(Context context){
		Engine.log("RegRefillStar");
		if(true == AppContext.getDataStore().isNotification()){
			// Cancelling first leaves only the newly computed alarm.
			AlarmScheduler.cancel(context, 1000);

            int cur = AppContext.getUserData().getStar();
            if(GameConfig.getConfigInt(GameConfig.ConfigKey.star_max) > cur) {
                long initDate = AppContext.getUserData().getStarRefillTime();
                // With star_max 5 and cur 2, diff is 2. With a 600 s refill, 1,200,000 ms are
                // added to the next star's refill time. At cur 4, diff is 0 and the next refill
                // time is used as is.
                int diff = Math.max(0, GameConfig.getConfigInt(GameConfig.ConfigKey.star_max) - (cur + 1));
                if(diff > 0) {
                    initDate = initDate + (GameConfig.getStarRefillSec() * 1000L * diff);
                }

                // A one-minute margin after the computed full time.
                long rmsecond = 60 * 1000L; // 1min
                initDate = initDate + rmsecond;
                Engine.log("RefillDate :" + TimeUtil.format(initDate, "yyyy/MM/dd hh:mm:ss.SSS"));
                ParamBundle paramBundle = new ParamBundle("");
                paramBundle.put("title", context.getString(R.string.app_name));
                paramBundle.put("msg", context.getString(R.string.full_fill_star));
                paramBundle.put("default", NotificationCompat.DEFAULT_LIGHTS);

                AlarmScheduler.schedule(context, 1000, initDate, paramBundle);
            }
		}
	}

	public static void cancelRefill(Context context){
		Engine.log("UnRegRefillStar");
		// Cancelled whether or not notifications are enabled now, so one scheduled before they
		// were turned off does not fire.
		AlarmScheduler.cancel(context, 1000);
	}
}
