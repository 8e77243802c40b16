package kr.lorriren.quizwannaone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.SoundPool;
import android.os.Looper;
import android.util.SparseArray;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import kr.pridero.audio.SoundSystem;
import kr.pridero.b.state.State;
import kr.pridero.core.Engine;

/**
 * Runs the game as a device would under Robolectric: the launcher activity the package manager
 * resolves, the main looper and its clock driven forward, and the sound pool reporting each load as
 * a device's does.
 */
public final class GameHost {

    public ActivityController<? extends Activity> controller;
    public Activity activity;

    /** Launches the launcher activity and runs until the scene of the given name has been entered. */
    public GameHost start(String scene) throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        controller = Robolectric.buildActivity(launcher, main).setup();
        activity = controller.get();
        runUntil(scene, 30000);
        return this;
    }

    /** Advances the main looper's clock in small steps until the named scene is current. */
    public void runUntil(String scene, long maxMs) throws Exception {
        for (long t = 0; t < maxMs && !scene.equals(currentScene()); t += 50) {
            step(50);
        }
        if (!scene.equals(currentScene())) {
            throw new AssertionError("scene " + scene + " not reached; current: " + currentScene());
        }
    }

    /** Lets background work land, reports finished sound loads, and runs the main looper for ms. */
    public void step(long ms) throws Exception {
        Thread.sleep(2);
        reportSoundLoads();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public void run(long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            step(50);
        }
    }

    public static String currentScene() throws Exception {
        Field f = Engine.getStateManager().getClass().getDeclaredField("currentState");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        java.lang.ref.WeakReference<State> ref = (java.lang.ref.WeakReference<State>) f.get(Engine.getStateManager());
        return (null == ref || null == ref.get()) ? null : ref.get().getName();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private int reported = 0;

    private void reportSoundLoads() throws Exception {
        Object player = field(SoundSystem.getSoundManager(), "soundPlayer");
        if (null == player) {
            return;
        }
        ShadowSoundPool pool = shadowOf((SoundPool) field(player, "pool"));
        Field f = ShadowSoundPool.class.getDeclaredField("idToPaths");
        f.setAccessible(true);
        SparseArray<?> paths = (SparseArray<?>) f.get(pool);
        for (; reported < paths.size(); ++reported) {
            pool.notifyPathLoaded((String) paths.valueAt(reported), true);
        }
    }
}
