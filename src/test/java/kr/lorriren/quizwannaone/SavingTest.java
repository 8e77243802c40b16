package kr.lorriren.quizwannaone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.lorriren.common.AppEvent;
import kr.lorriren.common.Types.DataType;
import kr.lorriren.storage.QuizDatabase;
import kr.pridero.core.Engine;

/**
 * Job 18, saving: coins, stars (with the refill time), bests and options written by the game's
 * save (EAPP_SAVE_DATA, as a round end posts it) are read back after a restart, which opens and
 * loads the database file anew as the loading scene does. A database closed before it was loaded
 * writes nothing over the saved rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SavingTest {

    @Test
    public void progressAndOptionsSurviveARestart() throws Exception {
        GameHost host = new GameHost().start("Lobby");
        UserProgress user = AppContext.getUserData();
        OptionPrefs options = AppContext.getUserPrefs();

        user.addCoin(-120);
        assertTrue(AppContext.getInstance().useStar());
        long due = user.getStarRefillTime();
        user.saveHighChapter(3);
        user.updateSurvivalRecord(6);
        user.saveHighScore(1500);
        options.setSound(false);
        options.setNotification(false);

        Engine.getEventBus().post(AppEvent.EAPP_SAVE_DATA.getCode());
        host.run(100);

        // A database closed before loading (a restart cut short) leaves the saved rows alone.
        QuizDatabase early = new QuizDatabase();
        early.open(host.activity);
        early.save(DataType.EDT_USERINFO.getCode(), "{}");
        early.close();

        // Restart: the holders read from a database opened and loaded from the file.
        restartDatabase(host);
        assertEquals(380, user.getCoin());
        assertEquals(9, user.getStar());
        assertEquals(due, user.getStarRefillTime());
        assertEquals(3, user.getHighChapter());
        assertEquals(6, user.getHighStage());
        assertEquals(1500, user.getHighScore());
        assertFalse(options.isSound());
        assertTrue(options.isVibrator());
        assertFalse(options.isNotification());
        assertEquals(1, options.getLaunchCount());
        assertTrue(options.isTutorial());
    }

    private static void restartDatabase(GameHost host) throws Exception {
        QuizDatabase reopened = new QuizDatabase();
        reopened.open(host.activity);
        reopened.loadAll();
        Field f = AppContext.class.getDeclaredField("database");
        f.setAccessible(true);
        f.set(AppContext.getInstance(), reopened);
        host.run(100);
    }
}
