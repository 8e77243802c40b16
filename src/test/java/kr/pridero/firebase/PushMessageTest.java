/*
 * Hands a message straight to the messaging service, reads the alarm it schedules back from the
 * shadow alarm manager, then broadcasts that alarm's saved intent directly, as the system would
 * when it is due. The fields give each test the same application and alarm shadow, so a later peek
 * also sees an alarm left by an earlier step.
 */
package kr.pridero.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import com.google.firebase.messaging.RemoteMessage;

import kr.pridero.core.TimeUtil;

/**
 * Job 16: a pushed message with a body becomes a local notification a second later, through the
 * alarm the messaging service schedules and the alarm receiver that shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /**
     * setupService runs the service's creation lifecycle first, so onMessageReceived reaches a
     * created service.
     */
    private void receive(RemoteMessage message) {
        Robolectric.setupService(CFirebaseMessagingService.class).onMessageReceived(message);
    }

    @Test
    public void messageWithBodyIsNotifiedASecondLater() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("link", "event");
        // Read before receiving, so the measured delay also counts the time the call took; hence a
        // window up to 2000 rather than exactly 1000.
        long before = TimeUtil.now();
        receive(new RemoteMessage(data, new RemoteMessage.Notification("News", "A new chapter is out")));

        // The earliest pending alarm, or null if nothing was scheduled.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        long delay = alarm.getTriggerAtMs() - before;
        assertTrue("due a second later, was " + delay, 1000 <= delay && delay < 2000);

        // The alarm goes off: its broadcast reaches the alarm receiver, which shows the message.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // The broadcast is delivered through the main looper, so the idle below is what makes the
        // receiver run.
        app.sendBroadcast(fired);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 100 is the id the receiver posts under; title and text must come through from the pushed
        // notification unchanged.
        Notification shown = shadowOf(nm).getNotification(100);
        assertEquals("News", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new chapter is out", shown.extras.getString(Notification.EXTRA_TEXT));
        // Shown once: the receiver cancels the alarm under the same id.
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void messageWithoutBodySchedulesNothing() {
        // Three bodyless cases: no notification, an empty body and a null body; none may schedule
        // an alarm.
        receive(new RemoteMessage(new HashMap<String, String>(), null));
        receive(new RemoteMessage(new HashMap<String, String>(), new RemoteMessage.Notification("News", "")));
        receive(new RemoteMessage(new HashMap<String, String>(), new RemoteMessage.Notification("News", null)));
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
