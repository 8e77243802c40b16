package kr.lorriren.quizwannaone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.lorriren.common.AppEvent;
import kr.lorriren.common.Types;
import kr.pridero.audio.SoundEvent;
import kr.pridero.b.event.EventType;
import kr.pridero.b.event.BusMessage;
import kr.pridero.core.Engine;
import kr.pridero.firebase.FirebaseEvent;

/**
 * Job 1: the game starts on the load scene, its splash covering the content frame, loads the data
 * file, database, sounds and preloaded images, finds the remote config unreachable and keeps its
 * defaults, then enters the lobby.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLoadTest {

    @Test
    public void startLoadsEverythingWithRemoteConfigUnreachableAndReachesTheLobby() throws Exception {
        GameHost host = new GameHost().start("Load");
        // The splash covers the content frame from its top-left corner while the loads run.
        View splash = ((LoadScene) GameHost.currentState()).root.findChild("SplashBg", false).getView();
        host.buttons();
        View frame = host.activity.findViewById(android.R.id.content);
        int[] at = new int[2], corner = new int[2];
        splash.getLocationInWindow(at);
        frame.getLocationInWindow(corner);
        assertTrue(splash.isShown());
        assertArrayEquals(corner, at);
        assertEquals(frame.getWidth(), splash.getWidth());
        assertTrue(splash.getHeight() >= frame.getHeight());
        host.runUntil("Lobby", 30000);

        assertEquals(1, count(host, AppEvent.EAPP_PRELOAD_DONE.getCode()).size());
        assertEquals(1, count(host, AppEvent.EAPP_DBLOAD_DONE.getCode()).size());
        assertEquals(1, count(host, EventType.EVE_ASYNC_ED_LOAD_DONE.getValue()).size());
        assertEquals(6, count(host, SoundEvent.ESND_SOUNDPOOL_LOAD_COMPELETE.getCode()).size());
        // The remote server can't be reached: the fetch ends as failed...
        List<BusMessage> fetch = count(host, FirebaseEvent.EEFB_FETCH_END.getValue());
        assertEquals(1, fetch.size());
        assertEquals(0, fetch.get(0).arg1);
        // ...and the game goes on with its own defaults, copied into the database.
        assertEquals(200, GameConfig.getConfigInt(GameConfig.ConfigKey.reward_ad_amount));
        assertEquals(100, GameConfig.getConfigInt(GameConfig.ConfigKey.price_hint));
        assertEquals(3, ((Number) GameConfig.getConfigValue(GameConfig.ConfigKey.config_version.name())).intValue());

        // What was loaded: every quiz type and the chapter and stage tables, the preloaded images.
        QuizManager quizzes = AppContext.getQuizManager();
        for (Types.QuizType type : new Types.QuizType[] {Types.QuizType.EQT_OX, Types.QuizType.EQT_MULTIPLE,
                Types.QuizType.EQT_SUBJECTIVE, Types.QuizType.EQT_REMIND}) {
            assertFalse(type.name(), quizzes.quizzesByType.get(type.getCode()).isEmpty());
        }
        assertFalse(quizzes.chapterQuizzes.isEmpty());
        assertFalse(quizzes.survivalQuizzes.isEmpty());
        assertNotNull(Engine.getResources().get("coin.png"));
        assertTrue(Engine.getResources().get("coin.png").isReady());

        assertEquals("Lobby", GameHost.currentScene());
        assertTrue(host.buttons().toString(), host.buttons().contains("Msg"));
    }

    private static List<BusMessage> count(GameHost host, int code) {
        List<BusMessage> out = new ArrayList<BusMessage>();
        for (BusMessage m : host.events) {
            if (code == m.code) {
                out.add(m);
            }
        }
        return out;
    }
}
