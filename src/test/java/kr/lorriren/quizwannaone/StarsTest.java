package kr.lorriren.quizwannaone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.lorriren.common.AppEvent;
import kr.lorriren.common.UiNames;
import kr.pridero.b.event.BusMessage;
import kr.pridero.core.TimeUtil;
import kr.pridero.ui.base.DialogMessages;

/**
 * Job 9, stars: with none left a round does not start, the message offers the shop; one star is
 * spent to start a round, and the spent star comes back over time up to the cap (8), on the
 * update ticks and for the time the app was closed.
 */
@RunWith(RobolectricTestRunner.class)
public class StarsTest {

    private static final long REFILL_MS = 600 * 1000L;

    @Test
    public void starsAreSpentAndRefilledToTheCap() throws Exception {
        GameHost host = new GameHost().start("Lobby");
        UserProgress user = AppContext.getUserData();
        assertEquals(8, GameConfig.getConfigInt(GameConfig.ConfigKey.star_max));

        // None left, the next due in ten minutes: the message and, on OK, the shop; no round.
        user.saveStar(0);
        user.saveStarRefillTime(TimeUtil.now() + REFILL_MS);
        host.tap("MenuBtn1");
        assertEquals("Lobby", GameHost.currentScene());
        assertEquals(0, user.getStar());
        String title = null;
        for (BusMessage m : host.events) {
            if (AppEvent.EAPP_UI_SHOW_MSGBOX.getCode() == m.code) {
                title = ((DialogMessages) m.payload).title;
            }
        }
        assertEquals(host.activity.getString(R.string.need_star, 10, 8), title);
        host.tap("DlgMsgBtn1");
        assertEquals(UiNames.shopUi, AppContext.getUiManager().top().getView().getName());

        // Full stars: starting a survival round spends one and starts the refill timer.
        user.saveStar(8);
        long start = TimeUtil.now();
        host.tap("MenuBtn1");
        host.runUntil("Game", 5000);
        assertEquals(7, user.getStar());
        long due = user.getStarRefillTime() - start;
        assertTrue("next star due in " + due, REFILL_MS <= due && due <= REFILL_MS + 5000);

        // Ten minutes pass: the next update tick grants the star; at the cap nothing more comes.
        user.saveStarRefillTime(user.getStarRefillTime() - REFILL_MS);
        tickUntil(host, 8);
        assertEquals(8, user.getStar());
        user.saveStarRefillTime(TimeUtil.now() - REFILL_MS);
        host.run(1500);
        assertEquals(8, user.getStar());

        // Time that passed while the app was closed: 25 min after the due time of a star at 2
        // gives 1 + 2 stars and leaves 5 min to the next; a long absence stops at the cap.
        user.saveStar(2);
        user.saveStarRefillTime(TimeUtil.now() - 25 * 60 * 1000L);
        user.refillStars();
        assertEquals(5, user.getStar());
        long next = user.getStarRefillTime() - TimeUtil.now();
        assertTrue("next star in " + next, 5 * 60 * 1000L - 5000 <= next && next <= 5 * 60 * 1000L);
        user.saveStar(6);
        user.saveStarRefillTime(TimeUtil.now() - 24 * 60 * 60 * 1000L);
        user.refillStars();
        assertEquals(8, user.getStar());
    }

    /** Runs the looper until the update ticks (every 500 ms of real time) refill to the count. */
    private static void tickUntil(GameHost host, int stars) throws Exception {
        for (int i = 0; i < 400 && stars != AppContext.getUserData().getStar(); ++i) {
            host.step(50);
        }
    }
}
