package kr.pridero.firebase;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.lorriren.quizwannaone.GameConfig;
import kr.lorriren.quizwannaone.GameHost;
import kr.pridero.b.event.BusMessage;

/**
 * The remote-config server can't be reached: the failed fetch still posts EEFB_FETCH_END with
 * arg1 0, so loading finishes, and the game runs on the default values.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void failedFetchStillEndsWithArgZeroAndDefaultsApply() throws Exception {
        GameHost host = new GameHost().start("Lobby");
        int ends = 0;
        for (BusMessage m : host.events) {
            if (FirebaseEvent.EEFB_FETCH_END.getValue() == m.code) {
                assertEquals(0, m.arg1);
                ++ends;
            }
        }
        assertEquals(1, ends);
        assertEquals(500, GameConfig.getConfigInt(GameConfig.ConfigKey.coin_default));
        assertEquals(200, GameConfig.getConfigInt(GameConfig.ConfigKey.reward_ad_amount));
    }
}
