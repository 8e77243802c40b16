package kr.lorriren.quizwannaone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igaworks.adbrix.IgawAdbrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import kr.pridero.core.TimeUtil;

/**
 * Job 10, refill notification: leaving the app with stars short schedules the alarm for when they
 * are full; the alarm shows the notification; coming back cancels it; a reboot re-registers the
 * stored alarm. With full stars leaving schedules nothing. The tracked session ends on leaving and
 * starts on coming back.
 */
@RunWith(RobolectricTestRunner.class)
public class RefillNotificationTest {

    @Test
    public void leavingWithStarsShortSchedulesTheNotification() throws Exception {
        GameHost host = new GameHost().start("Lobby");
        AlarmManager am = (AlarmManager) host.activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(am);
        NotificationManager nm = (NotificationManager) host.activity.getSystemService(Context.NOTIFICATION_SERVICE);

        // 5 of 8 stars, the next in 5 min: full after two more refills (10 min each) plus a
        // minute's margin.
        long due = TimeUtil.now() + 5 * 60 * 1000L;
        AppContext.getUserData().saveStar(5);
        AppContext.getUserData().saveStarRefillTime(due);
        long full = due + 2 * 600 * 1000L + 60 * 1000L;

        leave(host);
        assertEquals(full, alarms.peekNextScheduledAlarm().getTriggerAtMs());

        // The alarm goes off: the notification is shown and the alarm is done.
        host.activity.sendBroadcast(shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent());
        host.run(100);
        Notification shown = shadowOf(nm).getNotification(1000);
        assertEquals(host.activity.getString(R.string.app_name), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(host.activity.getString(R.string.full_fill_star), shown.extras.getString(Notification.EXTRA_TEXT));
        assertNull(alarms.peekNextScheduledAlarm());

        // Coming back cancels a pending one. The tracked session runs while the game is in front.
        host.controller.resume();
        host.run(100);
        assertEquals("startSession", lastSessionCall());
        leave(host);
        assertEquals("endSession", lastSessionCall());
        host.controller.resume();
        host.run(100);
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals("startSession", lastSessionCall());

        // A reboot drops the alarm; the boot broadcast registers the stored one again.
        leave(host);
        am.cancel(alarms.peekNextScheduledAlarm().operation);
        assertNull(alarms.peekNextScheduledAlarm());
        host.activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        host.run(100);
        assertEquals(full, alarms.peekNextScheduledAlarm().getTriggerAtMs());
        host.controller.resume();
        host.run(100);

        // Stars full: leaving schedules nothing.
        AppContext.getUserData().saveStar(8);
        leave(host);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    /** The last session call that the tracker recorded. */
    private static String lastSessionCall() {
        String last = null;
        for (String call : IgawAdbrix.calls) {
            if (call.endsWith("Session")) {
                last = call;
            }
        }
        return last;
    }

    private static void leave(GameHost host) throws Exception {
        host.controller.pause();
        host.run(100);
    }
}
