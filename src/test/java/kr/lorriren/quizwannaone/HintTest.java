package kr.lorriren.quizwannaone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.lorriren.ads2.AdEvent;
import kr.lorriren.common.UiNames;

/**
 * Hints in a round: first offered for a rewarded video, else for coins; too few coins gives the
 * message and no hint.
 */
@RunWith(RobolectricTestRunner.class)
public class HintTest {

    private GameHost host;

    @Test
    public void hintsArePaidByVideoOrCoins() throws Exception {
        host = new GameHost().start("Lobby");
        AppContext.getUserData().setCoin(50);
        host.tap("MenuBtn1");
        host.runUntil("Game", 3000);
        String hint = AppContext.getQuizManager().getQuiz(AppContext.getPlay().getGameType()).description;
        int price = GameConfig.getConfigInt(GameConfig.ConfigKey.price_hint);
        assertEquals(2, AppContext.getPlay().getHintCount());

        // The mistake: the video declined, then the coin price the player can't pay.
        host.tap("Hint");
        assertEquals(host.activity.getString(R.string.require_hint_ad), host.lastMessageBox().title);
        host.tap("DlgMsgBtn0");
        assertEquals(host.activity.getString(R.string.require_hint), host.lastMessageBox().title);
        host.tap("DlgMsgBtn1");
        assertEquals(host.activity.getString(R.string.not_enough_coin), host.lastMessageBox().title);
        host.tap("DlgMsgBtn1");
        assertEquals(50, AppContext.getUserData().getCoin());
        assertEquals(2, AppContext.getPlay().getHintCount());

        // The video: the wait screen, the video watched, the hint shown, the wait screen gone.
        host.events.clear();
        host.tap("Hint");
        host.tap("DlgMsgBtn1");
        host.run(500);
        assertEquals(true, host.posted(AdEvent.EAD_RECV_REWARD.getCode()));
        assertEquals(hint, host.lastMessageBox().title);
        assertEquals(1, AppContext.getPlay().getHintCount());
        assertNull(AppContext.getUiManager().findByName(UiNames.waitUi));
        host.tap("DlgMsgBtn1");

        // Coins: with the last hint the video is no longer offered; the price is taken.
        AppContext.getUserData().addCoin(100);
        host.tap("Hint");
        assertEquals(host.activity.getString(R.string.require_hint), host.lastMessageBox().title);
        host.tap("DlgMsgBtn1");
        assertEquals(hint, host.lastMessageBox().title);
        assertEquals(150 - price, AppContext.getUserData().getCoin());
        assertEquals(0, AppContext.getPlay().getHintCount());
        host.tap("DlgMsgBtn1");
        assertNull(host.find("Hint"));
    }
}
