package kr.lorriren.quizwannaone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.lorriren.common.Types;
import kr.lorriren.common.UiNames;
import kr.pridero.ui.GroupView;

/**
 * Chapter mode as a player plays it: the grid from the lobby, a locked chapter refused, then every
 * chapter answered in order, each clear saved, and the restart offered once all are cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterModeTest {

    private GameHost host;

    @Test
    public void chaptersArePlayedInOrderSavedAndRestartedForCoins() throws Exception {
        host = new GameHost().start("Lobby");
        assertEquals(0, AppContext.getUserData().getMaxChapter());

        host.tap("MenuBtn0");
        host.run(1000);
        GroupView grid = chapterCells();
        assertNotNull(host.find("ChapterBtnImg5"));
        assertFalse(grid.findChild("ChapterLockImg0", true).isVisible());
        assertTrue(grid.findChild("ChapterName0", true).isVisible());
        assertTrue(grid.findChild("ChapterLockImg1", true).isVisible());
        assertFalse(grid.findChild("ChapterName1", true).isVisible());

        // The mistake: a locked chapter gives the message and does not start.
        host.tap("ChapterBtnImg1");
        assertEquals(host.activity.getString(R.string.NeedClearChapter), host.lastMessageBox().title);
        assertEquals("Lobby", GameHost.currentScene());
        host.tap("DlgMsgBtn1");

        // A tap on the backdrop closes the chapters; the Chapters button opens them again.
        host.tapBackdrop(UiNames.chapterUi);
        assertNull(AppContext.getUiManager().findByName(UiNames.chapterUi));
        assertNull(host.find("ChapterBtnImg0"));
        host.tap("MenuBtn0");
        host.run(1000);
        assertNotNull(host.find("ChapterBtnImg5"));

        int stars = AppContext.getUserData().getStar();
        host.tap("ChapterBtnImg0");
        host.runUntil("Game", 3000);
        assertEquals(stars - 1, AppContext.getUserData().getStar());
        assertEquals(Types.GameType.EGT_CHAPTER, AppContext.getPlay().getGameType());

        // chapter$ 1..6: ox 4, multiple 4, subjective 3, remind 3, ox 5, multiple 5
        String[] questions = {"The Pacific is the smallest ocean.", "What is 9 x 7?", "What is frozen water called?",
                "What is the opposite of cold?", "There are seven continents on Earth.", "Which metal is liquid at room temperature?"};
        String[] answers = {"BtnX", "BtnMultipleAnswer3", "ICE", "HOT", "BtnO", "BtnMultipleAnswer1"};
        for (int chapter = 0; chapter < questions.length; ++chapter) {
            assertEquals(chapter, AppContext.getPlay().getStage());
            assertEquals(questions[chapter], AppContext.getQuizManager().getQuiz(Types.GameType.EGT_CHAPTER).question);
            if (answers[chapter].startsWith("Btn")) {
                host.tap(answers[chapter]);
            } else {
                host.type(answers[chapter]);
            }
            host.run(1500);
            assertEquals(chapter + 1, AppContext.getUserData().getMaxChapter());
            assertEquals(chapter + 1, host.savedUserInfo("highchapter"));
        }

        // After the last chapter: the end box, then the restart offer with its coin reward.
        assertEquals(host.activity.getString(R.string.EndPreparedQuiz), host.lastMessageBox().title);
        host.tap("DlgMsgBtn1");
        int reward = GameConfig.getConfigInt(GameConfig.ConfigKey.reward_reinit_coin);
        assertEquals(String.format(host.activity.getString(R.string.ReInitGame), reward), host.lastMessageBox().title);
        int coins = AppContext.getUserData().getCoin();
        host.tap("DlgMsgBtn1");
        host.runUntil("Lobby", 3000);
        assertEquals(coins + reward, AppContext.getUserData().getCoin());
        assertEquals(0, AppContext.getUserData().getMaxChapter());
        assertEquals(1, AppContext.getUserData().getReinitCount());
        assertEquals(0, host.savedUserInfo("highchapter"));
    }

    /** The chapter dialog's grid of cells (button, lock and number per chapter). */
    private static GroupView chapterCells() throws Exception {
        return (GroupView) GameHost.field(AppContext.getUiManager().findByName(UiNames.chapterUi), "chapterGroup");
    }
}
