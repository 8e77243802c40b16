package kr.lorriren.quizwannaone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.lorriren.common.AppEvent;
import kr.lorriren.common.Models;
import kr.lorriren.common.Types;

/**
 * Rank mode: a 120 s round of 30 s questions of weighted types, scored with combos, the best score
 * saved.
 */
@RunWith(RobolectricTestRunner.class)
public class RankModeTest {

    private GameHost host;

    @Test
    public void rankRoundScoresCombosAndSavesTheBest() throws Exception {
        host = new GameHost().start("Lobby");
        host.tap("MenuBtn2");
        host.runUntil("Game", 3000);
        long start = SystemClock.uptimeMillis();
        assertEquals(Types.GameType.EGT_RANK, AppContext.getPlay().getGameType());
        assertEquals(200, AppContext.getPlay().getScore());

        // Two right answers in a row: the second earns its points plus the combo bonus.
        int points = currentQuiz().point;
        answer(true);
        assertEquals(200 + points, AppContext.getPlay().getScore());
        int score = AppContext.getPlay().getScore();
        points = currentQuiz().point;
        answer(true);
        assertEquals(score + points + 1, AppContext.getPlay().getScore());
        assertEquals(2, AppContext.getPlay().getComboCount());
        // Each O/X overlay resumes the quiz once, when its own fade ends; the combo counter's fade
        // ending resumes nothing.
        assertEquals(posted(AppEvent.EAPP_QUIZ_PAUSE), posted(AppEvent.EAPP_QUIZ_RESUME));

        // The mistake: a wrong answer takes the quiz's points off, ends the combo, and play goes on.
        score = AppContext.getPlay().getScore();
        points = currentQuiz().point;
        answer(false);
        assertEquals(score - points, AppContext.getPlay().getScore());
        assertEquals(0, AppContext.getPlay().getComboCount());
        assertEquals(2, AppContext.getPlay().getMaxCombo());
        assertTrue(AppContext.getPlay().isPlaying());

        // 30 s a question: a question left unanswered counts as wrong.
        host.run(20000);
        assertEquals(1, AppContext.getPlay().getWrongCount());
        host.run(15000);
        assertEquals(2, AppContext.getPlay().getWrongCount());

        // 120 s in all: the round is still on near its end and over just after, with the results.
        while (SystemClock.uptimeMillis() - start < 110000) {
            host.run(1000);
        }
        assertTrue(AppContext.getPlay().isPlaying());
        host.run(30000);
        assertFalse(AppContext.getPlay().isPlaying());
        assertNotNull(host.find("DlgResultClose"));
        int best = AppContext.getPlay().getScore();
        assertTrue(best > 0);
        assertEquals(best, AppContext.getUserData().getHighScore());
        assertEquals(best, host.savedUserInfo("highscore"));
    }

    @Test
    public void quizTypesAreDrawnByTheirWeights() {
        QuizManager quizzes = new QuizManager();
        int[] drawn = new int[Types.QuizType.EQT_MAX.getCode()];
        for (int i = 0; i < 11600; ++i) {
            quizzes.advance(Types.GameType.EGT_RANK);
            ++drawn[quizzes.getCurrentType()];
        }
        // weights 470, 570, 60, 60 of 1160
        assertEquals(4700, drawn[Types.QuizType.EQT_OX.getCode()], 350);
        assertEquals(5700, drawn[Types.QuizType.EQT_MULTIPLE.getCode()], 350);
        assertEquals(600, drawn[Types.QuizType.EQT_SUBJECTIVE.getCode()], 150);
        assertEquals(600, drawn[Types.QuizType.EQT_REMIND.getCode()], 150);
    }

    private static Models.Quiz currentQuiz() {
        return AppContext.getQuizManager().getQuiz(Types.GameType.EGT_RANK);
    }

    /** How many events with this code were posted since start. */
    private long posted(AppEvent event) {
        return host.events.stream().filter(m -> event.getCode() == m.code).count();
    }

    /** Answers the shown quiz, rightly or not, the way its panel takes answers. */
    private void answer(boolean right) throws Exception {
        Models.Quiz quiz = currentQuiz();
        int type = AppContext.getQuizManager().getCurrentType();
        if (Types.QuizType.EQT_OX.getCode() == type) {
            host.tap("Btn" + (right == "O".equals(quiz.answer) ? "O" : "X"));
        } else if (Types.QuizType.EQT_MULTIPLE.getCode() == type) {
            int choice = Integer.parseInt(quiz.answer) - 1;
            host.tap("BtnMultipleAnswer" + (right ? choice : (choice + 1) % 4));
        } else {
            host.type(right ? quiz.answer : new StringBuilder(quiz.answer).reverse().toString());
        }
        host.run(1500);
    }
}
