/*
 * Runs the permission helper against a real Robolectric activity and feeds it answers through
 * onRequestPermissionsResult, as the system would. A bus observer records every message posted
 * meanwhile, so the test can check both the dialog drawn, through ShadowAlertDialog, and the allow
 * event announced. The request must come before any answer.
 */
package kr.pridero.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.lorriren.quizwannaone.R;
import kr.pridero.b.event.EventType;
import kr.pridero.b.event.BusMessage;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    private static final String SMS = "android.permission.RECEIVE_SMS";

    @Test
    public void aRefusedPermissionShowsTheSettingsBoxAndAGrantedOneIsPosted() {
        // setup() takes the activity through create, start and resume, so it can request
        // permissions.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<BusMessage> events = new ArrayList<BusMessage>();
        Engine.getEventBus().addObserver((o, data) -> events.add((BusMessage) data));

        // Robolectric grants nothing here, so the check fails and a request is issued; the
        // activity shadow records the permissions asked for.
        assertFalse(Engine.getPermissions().checkPermissions(activity, SMS));
        assertEquals(SMS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // A refusal: the box's texts are the app's strings, reached through the ids the code names
        // as numbers.
        Engine.getPermissions().onRequestPermissionsResult('2', new String[] { SMS }, new int[] { PackageManager.PERMISSION_DENIED });
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.retry_permission), shadowOf(box).getMessage().toString());
        assertEquals(activity.getString(R.string.permission_setting), box.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(activity.getString(R.string.permission_close), box.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // Another request's answer is not this helper's.
        ShadowAlertDialog.reset();
        // '7' is not the code the helper answers to, so with the dialog history reset, a null
        // latest dialog shows this answer was ignored.
        Engine.getPermissions().onRequestPermissionsResult('7', new String[] { SMS }, new int[] { PackageManager.PERMISSION_DENIED });
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Engine.getPermissions().onRequestPermissionsResult('2', new String[] { SMS }, new int[] { PackageManager.PERMISSION_GRANTED });
        // Runs whatever the grant posted to the main looper, so its bus message is recorded before
        // the loop below reads the events.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        boolean allowed = false;
        for (BusMessage m : events) {
            // With |= a single matching message is enough; it must carry the allow code and, in
            // arg1, the same request code '2'.
            allowed |= EventType.EVE_PERMISSION_ALLOW.getValue() == m.code && '2' == m.arg1;
        }
        assertTrue(allowed);
    }
}
