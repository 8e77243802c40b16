/*
 * Exercises engine rules through one recorder observer: posts made through different bus accessors
 * reach an observer added on another, only once the main looper runs; posts from four threads at
 * once all arrive; the countdown timer ticks, pauses, resumes, finishes once, ignores a repeated
 * start and goes silent when cancelled; a background load whose target was already collected still
 * reports done. Each test attaches the recorder to one accessor and tearDown detaches it.
 */
package kr.pridero.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.lorriren.common.AppEvent;
import kr.pridero.b.event.EventType;
import kr.pridero.b.event.BusMessage;

/**
 * The engine's event bus, countdown timer and background resource loads, which every scene and
 * round rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {

    private final List<BusMessage> seen = new ArrayList<BusMessage>();
    private final Observer recorder = (o, data) -> seen.add((BusMessage) data);

    @After
    public void tearDown() {
        Engine.getEventBus().deleteObserver(recorder);
    }

    /**
     * Advances the main looper's clock by ms and runs everything due in that span, which delivers
     * queued posts and timer ticks without waiting in real time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Keeps arrival order, so index 0 is the first recorded message with that code.
     */
    private List<BusMessage> seen(int code) {
        List<BusMessage> out = new ArrayList<BusMessage>();
        for (BusMessage m : seen) {
            if (code == m.code) {
                out.add(m);
            }
        }
        return out;
    }

    @Test
    public void eventPostedUnderOneBusNameReachesObserverOfAnotherOnceThroughTheLooper() {
        Engine.getDispatcher().addObserver(recorder);
        int coin = AppEvent.EAPP_REFRESH_COIN.getCode();
        int exit = AppEvent.EAPP_EXIT_APP.getCode();

        Engine.getAppEvents().sendEvent(coin);
        Engine.getSound().play(exit);
        Engine.getInstance().sendEventWithValue(coin, 7);
        // Delivery goes through the looper, so nothing is seen until it is idled.
        assertEquals("delivered only when the main looper runs", 0, seen.size());

        idle(10);
        assertEquals(3, seen.size());
        assertEquals(2, seen(coin).size());
        assertEquals(1, seen(exit).size());
        // The second coin message is the one sent with value 7, which arrives as arg1.
        assertEquals(7, seen(coin).get(1).arg1);
        assertEquals(true, seen.get(0) instanceof kr.pridero.core.event.EventMessage);
    }

    @Test
    public void postsFromSeveralThreadsAtOnceAreNoneLost() throws Exception {
        Engine.getUiObservable().addObserver(recorder);
        int code = AppEvent.EAPP_REFRESH_COIN.getCode();
        List<Thread> threads = new ArrayList<Thread>();
        for (int t = 0; t < 4; ++t) {
            Thread thread = new Thread(() -> {
                for (int i = 0; i < 200; ++i) {
                    // Four threads posting 200 each gives the 800 expected below.
                    Engine.getMessageQueue().post(code, i);
                }
            });
            threads.add(thread);
            thread.start();
        }
        for (Thread thread : threads) {
            // Joined before idling so every post is queued when the looper runs.
            thread.join();
        }
        idle(10);
        assertEquals(800, seen(code).size());
    }

    @Test
    public void countdownTicksPausesResumesAndFinishesOnceAndIgnoresStartWhileRunning() {
        Engine.getTimerChannel().addObserver(recorder);
        int tick = EventType.EEV_COUNTDOWN_TICK.getValue();
        int finish = EventType.EEV_COUNTDOWN_FINISH.getValue();
        CountdownTimer timer = new CountdownTimer("Round");
        // A 4000 ms total ticking every 1000 ms; each tick carries the name's hash in arg1 and the
        // remaining ms in arg2, so the first tick reads 3000.
        timer.configure(4000, 1000);

        timer.start();
        idle(1000);
        assertEquals(1, seen(tick).size());
        assertEquals("Round".hashCode(), seen(tick).get(0).arg1);
        assertEquals(3000, seen(tick).get(0).arg2);

        // Called every question while the round timer runs: it must not restart the time.
        timer.start();
        idle(1000);
        // Had the second start restarted the time, this tick would read 3000 again instead of
        // 2000.
        assertEquals(2000, seen(tick).get(1).arg2);

        timer.pause();
        // Ten paused seconds, far past the 2000 ms left, bring neither a tick nor a finish.
        idle(10000);
        assertEquals(2, seen(tick).size());
        assertEquals(0, seen(finish).size());

        timer.resume();
        idle(1000);
        // Resumed from 2000 ms left, one second later the tick reads 1000.
        assertEquals(1000, seen(tick).get(2).arg2);
        idle(5000);
        // The last 1000 ms ends in the finish alone, with no tick at 0, so three ticks and one
        // finish in all.
        assertEquals(3, seen(tick).size());
        assertEquals(1, seen(finish).size());
        assertEquals("Round".hashCode(), seen(finish).get(0).arg1);
    }

    @Test
    public void cancelledCountdownPostsNothingMore() {
        Engine.getTimerChannel().addObserver(recorder);
        CountdownTimer timer = new CountdownTimer("Question");
        timer.configure(2000, 1000);
        timer.start();
        // Cancelled straight after start, before the first tick is due.
        timer.cancel();
        idle(5000);
        assertEquals(0, seen(EventType.EEV_COUNTDOWN_TICK.getValue()).size());
        assertEquals(0, seen(EventType.EEV_COUNTDOWN_FINISH.getValue()).size());
    }

    @Test
    public void backgroundLoadOfAResourceCollectedMeanwhilePostsDoneWithoutIt() throws Exception {
        Engine.getEventBus().addObserver(recorder);
        // The resource was released and collected before its task ran.
        WeakReference<Loadable> ref = new WeakReference<Loadable>(new BitmapResource());
        // Clearing the reference stands for the resource being collected before its task runs.
        ref.clear();
        new LoadResourceTask(RuntimeEnvironment.getApplication(), ref).execute("Image/bg.png");
        int done = EventType.EVE_ASYNC_LOAD_DONE.getValue();
        for (int t = 0; t < 5000 && seen(done).isEmpty(); t += 10) {
            Thread.sleep(2);
            idle(10);
        }
        assertEquals(1, seen(done).size());
        // Done is still posted, with a null payload in place of the resource.
        assertNull(seen(done).get(0).payload);
    }
}
