package kr.lorriren.quizwannaone;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Turns the alarm receiver on or off with the notification option: while off, no refill
 * notification is shown and no alarm is re-registered after a reboot. RefillNotifier schedules
 * and cancels the alarm itself.
 */
public class AlarmHelper {

	public static void enable(Context context) {
		setReceiverState(context, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
	}

	public static void disable(Context context) {
		setReceiverState(context, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
	}

	protected static void setReceiverState(Context context, int state) {
		context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, CAlarmReceiver.class), state, PackageManager.DONT_KILL_APP);
	}
}
