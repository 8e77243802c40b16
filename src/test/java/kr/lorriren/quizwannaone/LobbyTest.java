package kr.lorriren.quizwannaone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.lorriren.common.AppEvent;
import kr.lorriren.common.Types.DataType;
import kr.pridero.core.Engine;
import kr.pridero.core.TimeUtil;

/**
 * Job 2, lobby on the first launch: the status bar shows the saved bests, coins and stars with
 * the refill countdown; the guide is on top; Back opens the exit box, Cancel keeps the app and OK
 * asks to exit.
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyTest {

    @Test
    public void lobbyShowsStatusGuideAndExitBox() throws Exception {
        // A saved record from an earlier session, as the database holds it.
        long due = TimeUtil.now() + 90 * 1000L + 500;
        GameHost.seed(DataType.EDT_USERINFO, "{\"coin\":380,\"star\":5,\"star_refill_time\":\"" + due
                + "\",\"highchapter\":4,\"highstage\":6,\"highscore\":1200}");

        GameHost host = new GameHost().start("Lobby");
        host.run(1500);

        // The guide is on top on the first launch.
        assertEquals(1, AppContext.getUserPrefs().getLaunchCount());
        assertTrue(host.posted(AppEvent.EAPP_UI_SHOW_GUIDE.getCode()));
        assertNotNull(host.find("Msg"));
        assertTrue(shownTexts(host).contains(host.activity.getString(R.string.guide_welcome1)));

        // Bests: chapter 4, stage 6 shown as the next stage 7, rank points 1200; coins; stars
        // below the cap with the time left to the next one.
        List<String> texts = shownTexts(host);
        assertTrue(texts.toString(), texts.contains("4"));
        assertTrue(texts.toString(), texts.contains("7"));
        assertTrue(texts.toString(), texts.contains("1200"));
        assertTrue(texts.toString(), texts.contains("380"));
        // The next star is due in 90 s from the seeding (a few real seconds ago).
        assertTrue(texts.toString(), texts.toString().matches("(?s).*5/8\n01:[0-3][0-9].*"));

        // Back opens the exit box. MainActivity stops listening first: its exit path ends the
        // process (System.exit), so the test only sees the exit request posted.
        Engine.getEventBus().deleteObserver((MainActivity) host.activity);
        pressBack(host);
        assertTrue(shownTexts(host).contains(host.activity.getString(R.string.exit_app)));
        // Cancel closes the box and nothing exits.
        host.tap("DlgMsgBtn0");
        assertFalse(host.posted(AppEvent.EAPP_EXIT_APP.getCode()));
        assertFalse(shownTexts(host).contains(host.activity.getString(R.string.exit_app)));
        // OK posts the exit.
        pressBack(host);
        host.tap("DlgMsgBtn1");
        assertTrue(host.posted(AppEvent.EAPP_EXIT_APP.getCode()));
    }

    private static void pressBack(GameHost host) throws Exception {
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.run(500);
    }

    private static List<String> shownTexts(GameHost host) {
        return GameHost.shownTexts(host.activity.findViewById(android.R.id.content));
    }
}
