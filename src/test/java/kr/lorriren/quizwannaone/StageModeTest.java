package kr.lorriren.quizwannaone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.lorriren.common.Types;
import kr.pridero.ui.base.DialogMessages;

/**
 * Stage (survival) mode: stages in the stage$ order, 30 s a question, two hearts, one paid continue,
 * the best stage saved.
 */
@RunWith(RobolectricTestRunner.class)
public class StageModeTest {

    private GameHost host;

    @Test
    public void survivalRunsOnTwoHeartsWithOnePaidContinue() throws Exception {
        host = new GameHost().start("Lobby");
        host.tap("MenuBtn1");
        host.runUntil("Game", 3000);
        assertEquals(Types.GameType.EGT_SURVIVAL, AppContext.getPlay().getGameType());
        assertEquals(2, AppContext.getPlay().getLife());

        // Stage 1 (ox 1, "O") and stage 2 (multiple 1, "1") answered right: the best stage is saved.
        assertEquals("The sun rises in the east.", currentQuestion());
        host.tap("BtnO");
        host.run(1500);
        assertEquals("Which is the largest planet in the solar system?", currentQuestion());
        host.tap("BtnMultipleAnswer0");
        host.run(1500);
        assertEquals(1, AppContext.getUserData().getSurvivalBest());
        assertEquals(1, host.savedUserInfo("highstage"));

        // Stage 3 (ox 2): the question lasts 30 s; the timeout costs a heart and the stage stays.
        assertEquals("A spider has six legs.", currentQuestion());
        host.run(24000);
        assertEquals(2, AppContext.getPlay().getLife());
        host.run(7000);
        assertEquals(1, AppContext.getPlay().getLife());
        assertEquals(2, AppContext.getPlay().getStage());

        // The mistake: a wrong answer takes the last heart and the continue is offered for coins.
        host.tap("BtnO");
        host.run(1500);
        assertEquals(0, AppContext.getPlay().getLife());
        int price = GameConfig.getConfigInt(GameConfig.ConfigKey.price_continue_game);
        DialogMessages offer = host.lastMessageBox();
        assertEquals(host.activity.getString(R.string.continue_retry), offer.title);
        int coins = AppContext.getUserData().getCoin();
        host.tap("DlgMsgBtn1");
        host.run(500);
        assertEquals(coins - price, AppContext.getUserData().getCoin());
        assertEquals(1, AppContext.getPlay().getLife());
        assertEquals("A spider has six legs.", currentQuestion());

        // Wrong again: no second continue; the answer is shown, then the results.
        host.tap("BtnO");
        host.run(1500);
        assertTrue(host.lastMessageBox().title.startsWith(host.activity.getString(R.string.correct) + ": X"));
        host.tap("DlgMsgBtn1");
        host.run(1000);
        assertNotNull(host.find("DlgResultClose"));
        assertEquals(coins - price, AppContext.getUserData().getCoin());
        host.tap("DlgResultClose");
        host.runUntil("Lobby", 3000);
        assertEquals(1, host.savedUserInfo("highstage"));
    }

    private static String currentQuestion() {
        return AppContext.getQuizManager().getQuiz(AppContext.getPlay().getGameType()).question;
    }
}
