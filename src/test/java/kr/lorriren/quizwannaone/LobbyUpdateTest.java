package kr.lorriren.quizwannaone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kr.lorriren.common.AppEvent;
import kr.pridero.b.event.BusMessage;
import kr.pridero.core.Engine;
import kr.pridero.ui.base.DialogMessages;

/**
 * Job 2, update box: when the configured version is newer than the installed one, the lobby shows
 * only the update box (no guide, no review, no inventory check); OK opens the store page and asks
 * to exit.
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyUpdateTest {

    @Test
    public void newerConfiguredVersionShowsUpdateBox() throws Exception {
        GameHost host = new GameHost().start("Load");
        // The loading scene has set the config defaults; a newer version is configured.
        Map<String, Object> newer = new HashMap<String, Object>();
        newer.put("quizwannaone_version", Engine.getVersionCode(host.activity) + 1);
        FirebaseRemoteConfig.getInstance().setDefaults(newer);
        assertFalse(GameConfig.isVersionUpToDate(host.activity));

        host.runUntil("Lobby", 30000);
        host.run(500);

        String title = null;
        for (BusMessage m : host.events) {
            if (AppEvent.EAPP_UI_SHOW_MSGBOX.getCode() == m.code) {
                title = ((DialogMessages) m.payload).title;
            }
        }
        assertEquals(host.activity.getString(R.string.need_update), title);
        assertFalse(host.posted(AppEvent.EAPP_UI_SHOW_GUIDE.getCode()));
        assertFalse(host.posted(AppEvent.EAPP_BILLING_INVEN_CHECK.getCode()));

        // MainActivity stops listening: its exit path ends the process.
        Engine.getEventBus().deleteObserver((MainActivity) host.activity);
        host.tap("DlgMsgBtn1");
        Intent store = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("market://details?id=" + host.activity.getPackageName(), store.getDataString());
        assertTrue(host.posted(AppEvent.EAPP_EXIT_APP.getCode()));
    }
}
