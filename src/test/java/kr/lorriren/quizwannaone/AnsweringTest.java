package kr.lorriren.quizwannaone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kr.lorriren.common.Types;
import kr.lorriren.common.UiNames;

/**
 * Each quiz type answered on its own panel (stage mode plays them in the stage$ order): O/X
 * buttons, four choices, subjective and remind typed on the letter keyboard into the panel's
 * letter boxes, a wrong typed word, a deleted letter and a timeout, each scored. On a 720x1280
 * screen the lobby and the keyboard lie below the action bar, inside the window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AnsweringTest {

    private GameHost host;

    @Test
    public void eachQuizTypeIsAnsweredAndScored() throws Exception {
        host = new GameHost().start("Lobby");
        // On a 720x1280 screen, the lobby's last menu button lies below the action bar, in the window.
        assertInsideFrame("MenuBtn4");
        host.tap("MenuBtn1");
        host.runUntil("Game", 3000);

        assertType(Types.QuizType.EQT_OX);
        host.tap("BtnO");
        host.run(1500);
        assertScored(1, 0);

        assertType(Types.QuizType.EQT_MULTIPLE);
        host.tap("BtnMultipleAnswer0");
        host.run(1500);
        assertScored(2, 0);

        assertType(Types.QuizType.EQT_OX);
        host.tap("BtnX");
        host.run(1500);
        assertScored(3, 0);

        // Subjective: the mistake, a wrong word of the right length, is scored wrong; the boxes
        // are cleared and the right word then passes.
        assertType(Types.QuizType.EQT_SUBJECTIVE);
        assertNotNull(AppContext.getUiManager().findByName(UiNames.keyboardUi));
        int last = 0;
        while (null != host.find("Btn" + (last + 1))) {
            ++last;
        }
        assertInsideFrame("Btn" + last);
        // The answer's five letter boxes stand on the question panel.
        assertNotNull(host.find("KeyBoxBtn4"));
        host.type("SIRAP");
        host.run(1500);
        assertScored(3, 1);
        assertEquals("What is the capital of France?", AppContext.getQuizManager().getQuiz(Types.GameType.EGT_SURVIVAL).question);
        host.type("PARIS");
        host.run(1500);
        assertScored(4, 1);

        assertType(Types.QuizType.EQT_MULTIPLE);
        host.tap("BtnMultipleAnswer1");
        host.run(1500);
        assertScored(5, 1);

        // Remind: a letter typed and taken back with the back key.
        assertType(Types.QuizType.EQT_REMIND);
        host.type("WOS");
        host.tap("BtnBack");
        host.type("RM");
        host.run(1500);
        assertScored(6, 1);

        // A question left for 30 s is scored wrong.
        assertType(Types.QuizType.EQT_OX);
        host.run(31000);
        assertScored(6, 2);
        assertEquals(0, AppContext.getPlay().getLife());
    }

    /** The named button lies wholly inside the content frame. */
    private void assertInsideFrame(String name) throws Exception {
        assertTrue(name, GameHost.shownInside(host.find(name), host.activity.findViewById(android.R.id.content)));
    }

    private static void assertType(Types.QuizType type) {
        AppContext.getQuizManager().getQuiz(Types.GameType.EGT_SURVIVAL);
        assertEquals(type.getCode(), AppContext.getQuizManager().getCurrentType());
    }

    private static void assertScored(int right, int wrong) {
        assertEquals(right, AppContext.getPlay().getCorrectCount());
        assertEquals(wrong, AppContext.getPlay().getWrongCount());
    }
}
