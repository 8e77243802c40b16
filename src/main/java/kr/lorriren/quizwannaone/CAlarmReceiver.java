/*
 * Receives alarm broadcasts and turns them into notifications, and also handles boot completion.
 * After a boot, every alarm stored in PrefStore is scheduled again from its saved id and time. Any
 * other action reads a parameter bundle from the json extra, shows a notification that reopens
 * MainActivity, and then cancels that alarm id.
 */
package kr.lorriren.quizwannaone;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kr.pridero.core.AlarmScheduler;
import kr.pridero.core.Engine;
import kr.pridero.core.NotificationHelper;
import kr.pridero.core.ParamBundle;
import kr.pridero.core.PrefStore;

public class CAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

		String action = intent.getAction();
		if(action.equals(Intent.ACTION_BOOT_COMPLETED)) { 
			// Re-register the stored alarms after a reboot
			PrefStore prefs = new PrefStore(context);
			for( String key : prefs.getKeys()){
				ParamBundle param = new ParamBundle(prefs.get(key));
				AlarmScheduler.schedule(context, (Integer)param.get("id"), (Long)param.get("ms"), param, false);
			}
		}
		else {
			try {
				String msg = intent.getStringExtra("json");
				if(null != msg) {
					ParamBundle param = new ParamBundle(msg);
					// If id, title or msg is missing, nothing is shown.
					if(param.isNull("id") || param.isNull("title") || param.isNull("msg")){
						return;
					}

					Integer id = (Integer)param.get("id");
					String title = (!param.isNull("title"))?(String)param.get("title"):"";
					String message = (!param.isNull("msg"))?(String)param.get("msg"):"";

					// -1 marks that no defaults were supplied, so the helper's own defaults stay.
					Integer defaults = -1;
					if(!param.isNull("default")){
						defaults = (Integer)param.get("default");
					}

					Intent i = new Intent(context, MainActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Because the request code is fixed at 1234 and FLAG_UPDATE_CURRENT is set,
					// every notification shares one PendingIntent, which is updated in place.
					PendingIntent pendingIntent = PendingIntent.getActivity(context, 1234, i, PendingIntent.FLAG_UPDATE_CURRENT);

					NotificationHelper h = new NotificationHelper(context, R.mipmap.ic_top);
					if(-1 != defaults) {
						h.setDefaults(defaults);
					}
					h.show(id, title, message, null, pendingIntent); 

					AlarmScheduler.cancel(context, id);
				}
			}
			catch(Exception e) {
				Engine.logError(e.getMessage());
			}
		}
	}
}
