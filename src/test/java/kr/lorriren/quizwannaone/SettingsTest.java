package kr.lorriren.quizwannaone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.SparseArray;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import com.google.firebase.analytics.FirebaseAnalytics;

import kr.lorriren.common.AppEvent;
import kr.lorriren.common.LogTags;
import kr.lorriren.common.Types.DataType;
import kr.lorriren.common.UiNames;
import kr.pridero.core.Engine;
import kr.pridero.core.TimeUtil;

/**
 * Job 14, settings (the lobby's Settings button, closed by a tap beside them and opened again as
 * first built): the sound, vibration and notification toggles
 * are saved and honoured (sound off: no click; notifications off: the alarm receiver is off and
 * leaving schedules nothing); the dev button starts a session and logs it; mail to the developer
 * hands a mail intent to the system; the guide button closes the settings and shows the guide.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void togglesAreSavedAndHonoured() throws Exception {
        // A second launch: no first-launch guide on top.
        GameHost.seed(DataType.EDT_OPTION, "{\"launch_cnt\":1,\"tutorial\":true}");
        GameHost host = new GameHost().start("Lobby");
        OptionPrefs options = AppContext.getUserPrefs();
        host.tap("MenuBtn4");
        host.run(500);
        assertEquals(UiNames.settingUi, AppContext.getUiManager().top().getView().getName());

        // A tap on the backdrop beside the panel closes the settings; the Settings button opens
        // them again as first built, with one root panel.
        host.tapBackdrop(UiNames.settingUi);
        host.run(500);
        assertNull(AppContext.getUiManager().findByName(UiNames.settingUi));
        assertNull(host.find("BtnImg0"));
        host.tap("MenuBtn4");
        host.run(500);
        assertEquals(1, ((ViewGroup) AppContext.getUiManager().top().getView().getView()).getChildCount());

        // Vibration off, with sound on: saved, and the click plays.
        ShadowSoundPool pool = GameHost.soundPool();
        pool.clearPlayed();
        host.tap("BtnImg1");
        assertFalse(options.isVibrator());
        assertTrue(clickPlayed(pool));

        // Sound off: saved; neither this toggle nor the next plays the click.
        pool.clearPlayed();
        host.tap("BtnImg0");
        assertFalse(options.isSound());
        host.tap("BtnImg1");
        assertTrue(options.isVibrator());
        assertFalse(clickPlayed(pool));

        // Notifications off: saved, the alarm receiver is turned off, and leaving the app with
        // stars short schedules nothing.
        host.tap("BtnImg2");
        assertFalse(options.isNotification());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, host.activity.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(host.activity, CAlarmReceiver.class)));
        AppContext.getUserData().saveStar(5);
        AppContext.getUserData().saveStarRefillTime(TimeUtil.now() + 300 * 1000L);
        host.controller.pause();
        host.run(100);
        assertNull(shadowOf((AlarmManager) host.activity.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
        host.controller.resume();
        host.run(100);

        // The dev button: a new session, logged.
        host.tap("BtnImg3");
        assertFalse(Engine.session().id().isEmpty());
        assertTrue(FirebaseAnalytics.getInstance(host.activity).eventNames.contains(LogTags.promoteTag));

        // Mail to the developer, on a device with a mail app: the chooser goes to the system.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.google.android.gm";
        mailApp.activityInfo.name = "com.google.android.gm.ComposeActivity";
        shadowOf(host.activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), mailApp);
        host.tap("BtnMail");
        Intent started = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent mail = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("com.google.android.gm", mail.getPackage());
        assertEquals("developer@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // The guide: the settings close and the guide is on top.
        host.events.clear();
        host.tap("ReqGuide");
        host.run(500);
        assertTrue(host.posted(AppEvent.EAPP_UI_SHOW_GUIDE.getCode()));
        assertEquals(UiNames.guideUi, AppContext.getUiManager().top().getView().getName());
        assertNull(AppContext.getUiManager().findByName(UiNames.settingUi));
        assertNotNull(host.find("Msg"));
    }

    private static boolean clickPlayed(ShadowSoundPool pool) throws Exception {
        SparseArray<?> paths = (SparseArray<?>) GameHost.fieldOf(ShadowSoundPool.class, pool, "idToPaths");
        for (int i = 0; i < paths.size(); ++i) {
            String path = (String) paths.valueAt(i);
            if (path.endsWith("button-click.wav") && pool.wasPathPlayed(path)) {
                return true;
            }
        }
        return false;
    }
}
