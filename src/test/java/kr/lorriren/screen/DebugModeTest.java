package kr.lorriren.screen;

import static kr.lorriren.quizwannaone.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.lorriren.common.AppConfig;
import kr.lorriren.quizwannaone.AppContext;
import kr.lorriren.quizwannaone.GameHost;
import kr.pridero.core.Engine;
import kr.pridero.ui.GroupView;
import kr.pridero.ui.ItemAdapter;
import kr.pridero.ui.ListElement;
import kr.pridero.ui.LogPanel;
import kr.pridero.ui.TextElement;

/**
 * Job 19: with the debug flag on before the activity starts, the log panel shows the engine's log
 * lines, and the lobby's cheat button opens the menu that adds and removes coins and stars and
 * clears or resets chapters.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugModeTest {

    @Test
    public void logPanelShowsLogLinesAndCheatMenuChangesCoinsStarsAndChapters() throws Exception {
        AppConfig.debugMode = true;
        GameHost host = new GameHost().start("Lobby");
        host.run(500);

        // The log panel: in the window, holding the load scene's lines.
        LogPanel panel = (LogPanel) ((List<?>) field(Engine.getDebugPanels(), "panels")).get(0);
        GroupView root = (GroupView) field(panel, "rootGroup");
        assertSame(host.activity.findViewById(android.R.id.content), root.getView().getParent());
        assertTrue(root.getView().isShown());
        List<String> lines = logLines((ItemAdapter) field(panel, "logAdapter"));
        assertTrue(lines.toString(), lines.contains("Preload Done"));
        assertTrue(lines.toString(), lines.contains("Remote Config End : 0"));
        // The list shows the newest lines in the window.
        host.buttons();
        host.run(500);
        host.buttons();
        List<String> shown = GameHost.shownTexts(((ListElement) field(panel, "logList")).getView());
        assertTrue(lines.toString(), !shown.isEmpty() && lines.containsAll(shown));
        assertTrue(shown.toString(), shown.contains(lines.get(lines.size() - 1)));

        // The first launch's guide is closed first, as a player would.
        host.tap("Msg");
        host.tap("CheatBtn");
        assertTrue(GameHost.shownInside(host.child("DlgApp", "TopTitleName"), host.child("DlgApp", "TopBg")));
        AppContext game = AppContext.getInstance();
        int coins = game.getCoin();
        int stars = game.getStar();

        host.tap("AddCoin");
        assertEquals(coins + 2000, game.getCoin());
        host.tap("MinusCoin");
        assertEquals(coins + 1000, game.getCoin());
        host.tap("AddStar");
        assertEquals(stars + 10, game.getStar());
        host.tap("MinusStar");
        assertEquals(stars + 5, game.getStar());

        host.tap("ClearChapter");
        assertEquals(AppContext.getChapterTable().getChapterCount() - 1, game.getLastChapter());
        host.tap("ResetChapter");
        assertEquals(0, game.getLastChapter());

        // Taking more than there is leaves none, never less.
        game.setCoin(400);
        host.tap("MinusCoin");
        assertEquals(0, game.getCoin());
        game.setStar(3);
        host.tap("MinusStar");
        assertEquals(0, game.getStar());

        // A tap on the backdrop closes the cheat dialog.
        host.tapBackdrop("DlgApp");
        assertNull(host.find("AddCoin"));
    }

    private static List<String> logLines(ItemAdapter adapter) {
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); ++i) {
            GroupView group = (GroupView) adapter.getItem(i);
            lines.add(((TextElement) group.getChild(0)).getText());
        }
        return lines;
    }
}
