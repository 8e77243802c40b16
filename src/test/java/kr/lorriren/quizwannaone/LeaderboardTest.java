package kr.lorriren.quizwannaone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.Games;
import com.lorriren.gpgs.GpgsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Rank lists: signed in at start, the lobby's rank-list button opens all boards, a round's score is
 * submitted at its end, and the result's leaderboard button opens that mode's board.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

    private GameHost host;

    @Test
    public void scoresAreSubmittedAndTheBoardsOpen() throws Exception {
        host = new GameHost().start("Lobby");
        assertTrue(GpgsManager.getInstance().isSignedIn());
        String stageBoard = host.activity.getString(R.string.gpa_leaderboard_id_stage);
        String rankBoard = host.activity.getString(R.string.gpa_leaderboard_id_rank);

        host.tap("MenuBtn3");
        ShadowActivity.IntentForResult all = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(Games.Leaderboards.ACTION_SHOW_LEADERBOARDS, all.intent.getAction());
        assertFalse(all.intent.hasExtra("leaderboardId"));

        // A stage round lost on stage 2: one stage cleared goes to the stage board.
        host.tap("MenuBtn1");
        host.runUntil("Game", 3000);
        host.tap("BtnO");
        host.run(1500);
        host.tap("BtnMultipleAnswer3");
        host.run(1500);
        host.tap("BtnMultipleAnswer3");
        host.run(1500);
        host.tap("DlgMsgBtn0");
        host.run(1000);
        assertEquals(Long.valueOf(1), Games.Leaderboards.scores.get(stageBoard));
        assertNull(Games.Leaderboards.scores.get(rankBoard));

        host.tap("DlgResultLaderBoard");
        ShadowActivity.IntentForResult board = shadowOf(host.activity).getNextStartedActivityForResult();
        assertNotNull(board);
        assertEquals(stageBoard, board.intent.getStringExtra("leaderboardId"));

        // A rank round left to run out: its final score goes to the rank board.
        host.tap("DlgResultClose");
        host.runUntil("Lobby", 3000);
        host.tap("MenuBtn2");
        host.runUntil("Game", 3000);
        host.run(140000);
        assertFalse(AppContext.getPlay().isPlaying());
        assertEquals(Long.valueOf(AppContext.getPlay().getScore()), Games.Leaderboards.scores.get(rankBoard));
    }
}
