/*
 * Registers two recording scenes and checks that a scene change waits for the main looper, runs
 * the old scene's exit before the new scene's enter, and ignores a name never added; requests go
 * through three engine accessors, which the expected order needs to reach one machine.
 */
package kr.pridero.b.state;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.pridero.core.Engine;

/**
 * Scene changes through the engine's state machine, as MainActivity and the scenes make them.
 */
@RunWith(RobolectricTestRunner.class)
public class StateMachineTest {

    /**
     * Per-instance, so each test starts with an empty record of enter and exit calls.
     */
    private final List<String> calls = new ArrayList<String>();

    /**
     * Inner class so its callbacks can append to calls; update is empty because only enter and
     * exit are checked.
     */
    private class Scene extends State {
        Scene(String name) {
            super(name);
        }

        @Override
        public void onEnter() {
            calls.add("enter " + name);
        }

        @Override
        public void onExit() {
            calls.add("exit " + name);
        }

        @Override
        public void update(Observable o, Object data) {
        }
    }

    @Test
    public void changeSceneRunsExitOfOldAndEnterOfNewThroughTheLooperAndIgnoresUnknownNames() {
        Engine.getSceneManager().addScene(new Scene("Load"));
        Engine.getSceneManager().addScene(new Scene("Lobby"));

        Engine.getSceneManager().changeScene("Load");
        assertEquals("the switch waits for the looper", 0, calls.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("enter Load"), calls);

        Engine.getStateManager().changeState("Lobby");
        // "Nowhere" was never added; the expected list has no exit of Lobby, so this request must
        // leave Lobby current.
        Engine.getStates().change("Nowhere");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("enter Load", "exit Load", "enter Lobby"), calls);
    }
}
