package kr.lorriren.quizwannaone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.lorriren.common.AppEvent;
import kr.lorriren.common.Types.DataType;
import kr.pridero.b.event.BusMessage;
import kr.pridero.ui.base.DialogMessages;

/**
 * Job 2, review prompt: the third launch (the count saved in the options) asks for a review
 * instead of showing the guide; OK opens the store page and is remembered. The prompt falls on
 * launches 3, 6 and 9 only, and never again once accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyReviewTest {

    @Test
    public void thirdLaunchAsksForReview() throws Exception {
        GameHost.seed(DataType.EDT_OPTION, "{\"launch_cnt\":2,\"tutorial\":true}");

        GameHost host = new GameHost().start("Lobby");
        host.run(500);

        assertEquals(3, AppContext.getUserPrefs().getLaunchCount());
        assertFalse(host.posted(AppEvent.EAPP_UI_SHOW_GUIDE.getCode()));
        assertEquals(Arrays.asList(host.activity.getString(R.string.ReqReview)), boxTitles(host));

        // The rule: launches 3, 6 and 9 only.
        LobbyScene lobby = (LobbyScene) GameHost.currentState();
        List<Long> prompted = new ArrayList<Long>();
        for (long launch = 1; launch <= 12; ++launch) {
            host.events.clear();
            lobby.checkReviewPrompt(launch);
            host.run(100);
            if (!boxTitles(host).isEmpty()) {
                prompted.add(launch);
            }
        }
        assertEquals(Arrays.asList(3L, 6L, 9L), prompted);

        // OK: the store page opens and the answer is kept.
        host.tap("DlgMsgBtn1");
        assertTrue(host.posted(AppEvent.EAPP_REQ_REVIEW.getCode()));
        assertTrue(AppContext.getUserPrefs().isReview());
        Intent store = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + host.activity.getPackageName(), store.getDataString());

        // Accepted once: launch 6 asks no more.
        host.events.clear();
        lobby.checkReviewPrompt(6);
        host.run(100);
        assertTrue(boxTitles(host).isEmpty());
    }

    /** Titles of the message boxes posted since events were last cleared. */
    private static List<String> boxTitles(GameHost host) {
        List<String> titles = new ArrayList<String>();
        for (BusMessage m : host.events) {
            if (AppEvent.EAPP_UI_SHOW_MSGBOX.getCode() == m.code) {
                titles.add(((DialogMessages) m.payload).title);
            }
        }
        return titles;
    }
}
