package kr.lorriren.quizwannaone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.lorriren.common.UiNames;
import kr.pridero.ui.Dialog;
import kr.pridero.ui.TextElement;

/**
 * The result dialog at a round's end: its rows one under another, End and Retry in white, no close
 * on a tap beside it, Retry for a star (none left gives the message and the shop, which a tap
 * beside it closes), End back to the lobby.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    private GameHost host;

    @Test
    public void resultDialogShowsTheRoundAndRetriesForAStar() throws Exception {
        host = new GameHost().start("Lobby");
        host.tap("MenuBtn1");
        host.runUntil("Game", 3000);

        // Stage 1 right, stage 2 wrong twice, no continue: 1 right of 3.
        host.tap("BtnO");
        host.run(1500);
        loseStage("BtnMultipleAnswer3");
        String[][] rows = {
                {host.activity.getString(R.string.Stage), "2"},
                {host.activity.getString(R.string.HighStage), "1"},
                {host.activity.getString(R.string.Combo), "0"},
                {host.activity.getString(R.string.num_correct), "1"},
                {host.activity.getString(R.string.num_wrong), "2"},
                {host.activity.getString(R.string.correnct_rate), "33%"}};
        Dialog result = (Dialog) AppContext.getUiManager().findByName("UIDlgReuslt").getView();
        host.buttons();
        int top = -1;
        for (int i = 0; i < rows.length; ++i) {
            TextElement title = (TextElement) result.findChild("DlgResultContentsTitle" + i);
            assertEquals(rows[i][0], title.getText());
            assertEquals(rows[i][1], ((TextElement) result.findChild("DlgResultContentsMsg" + i)).getText());
            // Each row stands below the one before it.
            assertTrue(title.getView().getTop() > top);
            top = title.getView().getTop();
        }
        // End and Retry are white on their dark buttons.
        assertEquals(Color.WHITE, ((TextView) host.find("DlgResultClose")).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) host.find("DlgResultRetry")).getCurrentTextColor());

        // A tap beside the dialog leaves it up: the round waits on End or Retry.
        host.tapBackdrop("UIDlgReuslt");
        assertNotNull(AppContext.getUiManager().findByName("UIDlgReuslt"));

        // Retry spends a star and plays the mode again from its first stage.
        int stars = AppContext.getUserData().getStar();
        host.tap("DlgResultRetry");
        host.run(500);
        assertEquals(stars - 1, AppContext.getUserData().getStar());
        assertNull(AppContext.getUiManager().findByName("UIDlgReuslt"));
        assertTrue(AppContext.getPlay().isPlaying());
        assertEquals(0, AppContext.getPlay().getStage());
        assertEquals(0, AppContext.getPlay().getWrongCount());

        // The mistake: Retry with no star left gives the message, and its button the shop.
        loseStage("BtnX");
        AppContext.getUserData().saveStar(0);
        host.tap("DlgResultRetry");
        assertEquals(String.format(host.activity.getString(R.string.need_star), GameConfig.getStarRefillSec() / 60,
                GameConfig.getConfigInt(GameConfig.ConfigKey.star_max)), host.lastMessageBox().title);
        assertEquals(false, AppContext.getPlay().isPlaying());
        host.tap("DlgMsgBtn1");
        assertNotNull(AppContext.getUiManager().findByName(UiNames.shopUi));
        // A tap beside the shop closes it, back to the result dialog.
        host.tapBackdrop(UiNames.shopUi);
        assertNull(AppContext.getUiManager().findByName(UiNames.shopUi));
        assertNotNull(AppContext.getUiManager().findByName("UIDlgReuslt"));

        // End closes the dialog and returns to the lobby.
        host.tap("DlgResultClose");
        host.runUntil("Lobby", 3000);
        assertNull(AppContext.getUiManager().findByName("UIDlgReuslt"));
    }

    /**
     * Two wrong answers on the shown stage, then the boxes closed (the answer, when it is shown,
     * and the continue declined): the results come up.
     */
    private void loseStage(String wrong) throws Exception {
        host.tap(wrong);
        host.run(1500);
        host.tap(wrong);
        host.run(1500);
        for (int i = 0; i < 3 && null == host.find("DlgResultRetry"); ++i) {
            host.tap(null != host.find("DlgMsgBtn0") ? "DlgMsgBtn0" : "DlgMsgBtn1");
            host.run(1000);
        }
        assertNotNull(host.find("DlgResultRetry"));
    }
}
