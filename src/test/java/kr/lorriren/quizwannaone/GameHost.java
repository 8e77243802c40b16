package kr.lorriren.quizwannaone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.UnaryOperator;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import kr.lorriren.common.AppEvent;
import kr.lorriren.common.Types;
import kr.lorriren.common.UiNames;
import kr.lorriren.storage.QuizDatabase;
import kr.pridero.audio.SoundSystem;
import kr.pridero.b.event.EventType;
import kr.pridero.b.event.BusMessage;
import kr.pridero.b.state.State;
import kr.pridero.core.Engine;
import kr.pridero.core.ParamBundle;
import kr.pridero.ui.ComponentBase;
import kr.pridero.ui.Dialog;
import kr.pridero.ui.GroupView;
import kr.pridero.ui.TextElement;
import kr.pridero.ui.base.DialogMessages;
import kr.pridero.ui.listener.TouchHandler;

/**
 * Runs the game as a device would under Robolectric: the launcher activity the package manager
 * resolves, the main looper and its clock driven forward, and the sound pool reporting each load as
 * a device's does.
 */
public final class GameHost {

    public ActivityController<? extends Activity> controller;
    public Activity activity;
    /** Every event posted on the engine bus since start (update ticks and countdown ticks left out). */
    public final List<BusMessage> events = new ArrayList<BusMessage>();

    /** Launches the launcher activity and runs until the scene of the given name has been entered. */
    public GameHost start(String scene) throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Engine.getEventBus().addObserver(new Observer() {
            @Override
            public void update(Observable o, Object data) {
                BusMessage m = (BusMessage) data;
                if (EventType.EEV_UPDATE.getValue() != m.code && EventType.EEV_COUNTDOWN_TICK.getValue() != m.code) {
                    events.add(m);
                }
            }
        });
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

    /**
     * Lets background work land (the AsyncTask pool idle, up to a second), reports finished sound
     * loads, and runs the main looper for ms.
     */
    public void step(long ms) throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int t = 0; t < 1000 && (0 < pool.getActiveCount() || !pool.getQueue().isEmpty()); t += 2) {
            Thread.sleep(2);
        }
        Thread.sleep(2);
        reportSoundLoads();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public void run(long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            step(50);
        }
    }

    /** Whether an event with this code was posted since start (or since events was cleared). */
    public boolean posted(int code) {
        for (BusMessage m : events) {
            if (code == m.code) {
                return true;
            }
        }
        return false;
    }

    /** Writes one record into the game's database file before the game starts. */
    public static void seed(Types.DataType type, String json) {
        QuizDatabase db = new QuizDatabase();
        db.open(RuntimeEnvironment.getApplication());
        db.loadAll();
        db.save(type.getCode(), json);
        db.close();
        // Delivers the load event before the game listens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last message box the game asked for; null when none. */
    public DialogMessages lastMessageBox() {
        DialogMessages last = null;
        for (BusMessage m : events) {
            if (AppEvent.EAPP_UI_SHOW_MSGBOX.getCode() == m.code) {
                last = (DialogMessages) m.payload;
            }
        }
        return last;
    }

    /** The last message box's title; "" when none. */
    public String lastMessageTitle() {
        DialogMessages last = lastMessageBox();
        return (null == last) ? "" : last.title;
    }

    /** A value of the player record as stored in the database file. */
    public Object savedUserInfo(String key) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("QuizDB").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT [Value] FROM Data WHERE [Id]=?", new String[] {String.valueOf(Types.DataType.EDT_USERINFO.getCode())})) {
            if (!c.moveToFirst()) {
                throw new AssertionError("no player record saved");
            }
            return new ParamBundle(c.getString(0)).get(key);
        } finally {
            db.close();
        }
    }

    /** Types the word on the letter keyboard, key by key, as a player does. */
    public void type(String word) throws Exception {
        GroupView keys = (GroupView) AppContext.getUiManager().findByName(UiNames.keyboardUi).getView();
        for (char c : word.toCharArray()) {
            int key = 0;
            while (!String.valueOf(c).equals(((TextElement) keys.findChild("Text" + key, false)).getText())) {
                ++key;
            }
            tap("Btn" + key);
        }
    }

    /** Taps, as a finger would, the shown view whose touch handler belongs to the named component. */
    public void tap(String name) throws Exception {
        View view = find(name);
        if (null == view) {
            throw new AssertionError("no shown button " + name + " among " + buttons());
        }
        touch(view, Math.max(1, view.getWidth() / 2f), Math.max(1, view.getHeight() / 2f));
    }

    /** Taps the window, as a finger would, on the named dialog's dim backdrop beside its panel. */
    public void tapBackdrop(String dialog) throws Exception {
        shownViews();
        int[] at = new int[2];
        AppContext.getUiManager().findByName(dialog).getView().getView().getLocationInWindow(at);
        touch(activity.getWindow().getDecorView(), at[0] + 2, at[1] + 2);
    }

    private void touch(View view, float x, float y) throws Exception {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        run(300);
    }

    /** The shown view of the named component that takes touches, topmost first; null when none. */
    public View find(String name) throws Exception {
        List<View> all = shownViews();
        for (int i = all.size() - 1; i >= 0; --i) {
            ComponentBase target = targetOf(all.get(i));
            if (null != target && name.equals(target.getName())) {
                return all.get(i);
            }
        }
        return null;
    }

    /** The view of the named dialog's child, laid out as the window lays it out. */
    public View child(String dialog, String name) throws Exception {
        shownViews();
        return ((Dialog) AppContext.getUiManager().findByName(dialog).getView()).findChild(name).getView();
    }

    /** Whether the view is shown and lies wholly inside the other view in the window. */
    public static boolean shownInside(View inner, View outer) {
        int[] a = new int[2], b = new int[2];
        inner.getLocationInWindow(a);
        outer.getLocationInWindow(b);
        return inner.isShown() && a[0] >= b[0] && a[1] >= b[1] && a[0] + inner.getWidth() <= b[0] + outer.getWidth()
                && a[1] + inner.getHeight() <= b[1] + outer.getHeight();
    }

    /** The names of the shown components that take touches. */
    public List<String> buttons() throws Exception {
        List<String> names = new ArrayList<String>();
        for (View v : shownViews()) {
            ComponentBase target = targetOf(v);
            if (null != target) {
                names.add(target.getName());
            }
        }
        return names;
    }

    private List<View> shownViews() {
        View root = activity.getWindow().getDecorView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        List<View> out = new ArrayList<View>();
        collect(activity.findViewById(android.R.id.content), out);
        return out;
    }

    private static void collect(View v, List<View> out) {
        if (v.isShown()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); ++i) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static ComponentBase targetOf(View v) throws Exception {
        Object info = fieldOf(View.class, v, "mListenerInfo");
        Object listener = (null == info) ? null : fieldOf(info.getClass(), info, "mOnTouchListener");
        return (listener instanceof TouchHandler) ? (ComponentBase) fieldOf(TouchHandler.class, listener, "target") : null;
    }

    /** A field's value by reflection, declared on the given type. */
    public static Object fieldOf(Class<?> type, Object owner, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Starts a verify server on 127.0.0.1 that answers each request with the reply made from its
     * form body. The caller points the billing's verify request at it and stops it.
     */
    public static HttpServer verifyServer(UnaryOperator<String> reply) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = reply.apply(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** The engine's current scene; null before the first. */
    public static State currentState() throws Exception {
        java.lang.ref.WeakReference<?> ref = (java.lang.ref.WeakReference<?>) field(Engine.getStateManager(), "currentState");
        return (null == ref) ? null : (State) ref.get();
    }

    public static String currentScene() throws Exception {
        State state = currentState();
        return (null == state) ? null : state.getName();
    }

    /** A field's value by reflection, declared on the owner's own class. */
    public static Object field(Object owner, String name) throws Exception {
        return fieldOf(owner.getClass(), owner, name);
    }

    /** The shown texts of the text views at and below root, in drawing order. */
    public static List<String> shownTexts(View root) {
        List<View> views = new ArrayList<View>();
        collect(root, views);
        List<String> out = new ArrayList<String>();
        for (View v : views) {
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** The sound player's pool as Robolectric sees it; null before the sounds are loaded. */
    public static ShadowSoundPool soundPool() throws Exception {
        Object player = field(SoundSystem.getSoundManager(), "soundPlayer");
        return (null == player) ? null : shadowOf((SoundPool) field(player, "pool"));
    }

    private int reported = 0;

    private void reportSoundLoads() throws Exception {
        ShadowSoundPool pool = soundPool();
        if (null == pool) {
            return;
        }
        SparseArray<?> paths = (SparseArray<?>) fieldOf(ShadowSoundPool.class, pool, "idToPaths");
        for (; reported < paths.size(); ++reported) {
            pool.notifyPathLoaded((String) paths.valueAt(reported), true);
        }
    }
}
