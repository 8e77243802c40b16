/*
 * Schedules and cancels one-shot alarms that go out as broadcasts with the action in actionName,
 * keyed by an integer id. Each alarm's parameters travel as JSON in the intent's "json" extra. By
 * default a copy is also kept in PrefStore under the id, and cancel drops both.
 */
package kr.pridero.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmScheduler {
	static public String actionName = "ALARM_ACTION";
	
	//알람 예약한다
	static public void schedule(Context context, int id, long ms, ParamBundle params, boolean isStore) {
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		
		if (null != am) {
			// The caller's bundle is changed in place: "id" and "ms" are added so the receiver and
			// the stored JSON both carry them.
			params.put("id", id);
			params.put("ms", ms);
			// RTC_WAKEUP reads ms as an absolute wall-clock time, not a delay. Because the
			// PendingIntent uses id as its request code with FLAG_UPDATE_CURRENT, scheduling the
			// same id again replaces the earlier alarm and its extras.
			am.set(AlarmManager.RTC_WAKEUP, ms, createPendingIntent(context, id, createIntent(params)));
			
			if (true == isStore) {
				PrefStore ps = new PrefStore(context);
				ps.put(String.valueOf(id), params.toJson());
			}
		}
	}
	
	//알람 예약한다(context, id, miliseconds, paramBundle), 저장함
	static public void schedule(Context context, int id, long ms, ParamBundle params) {
		schedule(context, id, ms, params, true);
	}
	
	//알람 취소하기(context, iD)
	static public void cancel(Context context, int id) {
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		
		if (null != am) 
		{
			// The intent has no extras, but PendingIntent matching ignores extras, so the same
			// action and request code still find the alarm set by schedule.
			am.cancel(createPendingIntent(context, id, createIntent(null)));
			PrefStore ps = new PrefStore(context);
			ps.remove(String.valueOf(id)); 
		}
	}
	
	//id와 인텐트로 브로드캐스트 펜딩인텐트를 만들어 리턴
	static protected PendingIntent createPendingIntent(Context context, int id, Intent intent) {
		return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	//파라미터 번들을 json으로 담아 인텐트 설정
	static protected Intent createIntent(ParamBundle params) {
		Intent intent = new Intent(actionName);
		if (null != params) {
			intent.putExtra("json", params.toJson());
		}
		return intent;
	}
}
