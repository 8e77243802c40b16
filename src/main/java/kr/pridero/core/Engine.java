/*
 * Builds one Engine when the class is loaded and hands out its members through static getters,
 * several under more than one name, so every caller in the app shares the same bus, state machine,
 * resource manager, store launcher, device info, debug panels and session. The only member made
 * later is the update ticker, created on demand under a class-wide lock and wired to repost its
 * ticks on the bus. Logging writes to Logcat and then passes the same text to every debug panel.
 * The identity helpers read the install's user id from a private preferences file and the version
 * from the package manager of the Context they are given.
 */
package kr.pridero.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.UUID;

import kr.pridero.b.data.AsyncLoadWatcher;
import kr.pridero.b.event.BusMessage;
import kr.pridero.b.state.StateMachine;

/**
 * Static access to the engine's single objects. Every bus name below returns the same EventBus, so
 * an event posted under one name reaches observers registered under any other exactly once.
 */
public class Engine {
	/**
	 * Made during class initialization, so every field below is built before any getter can return
	 * it.
	 */
	private static final Engine instance = new Engine();

	protected final EventBus bus = new EventBus();
	protected final StateMachine states = new StateMachine();
	protected final ResourceManager resources = new ResourceManager();
	protected final AsyncLoadWatcher asyncLoader = new AsyncLoadWatcher();
	protected final StoreLauncher market = new StoreLauncher();
	protected final PermissionHelper permissions = new PermissionHelper();
	protected final DeviceInfo device = new DeviceInfo();
	protected final DebugPanels debugPanels = new DebugPanels();
	protected final Session session = new Session();
	/**
	 * Not final, because it stays null until getTicker first builds it.
	 */
	protected UpdateTicker ticker = null;

	public static Engine getInstance() { return instance; }

	// [[ The event bus, under every name its callers use.
	public static EventBus getEventBus() { return instance.bus; }
	public static EventBus eventBus() { return instance.bus; }
	public static EventBus getEvents() { return instance.bus; }
	public static EventBus getDispatcher() { return instance.bus; }
	public static EventBus getAppEvents() { return instance.bus; }
	public static EventBus getUiChannel() { return instance.bus; }
	public static EventBus getMessageQueue() { return instance.bus; }
	public static EventBus getEventNotifier() { return instance.bus; }
	public static EventBus getEventDispatcher() { return instance.bus; }
	public static EventBus getAppHandler() { return instance.bus; }
	public static EventBus getUiHandler() { return instance.bus; }
	public static EventBus getSystemEvents() { return instance.bus; }
	public static EventBus getGuiEvents() { return instance.bus; }
	public static EventBus getGuiObservable() { return instance.bus; }
	public static EventBus getSoundBus() { return instance.bus; }
	public static EventBus getUiObservable() { return instance.bus; }
	public static EventBus observable() { return instance.bus; }
	public static EventBus getInputBus() { return instance.bus; }
	public static EventBus getUiBus() { return instance.bus; }
	public static EventBus getSceneBus() { return instance.bus; }
	public static EventBus getGameBus() { return instance.bus; }
	public static EventBus getGlobalEvents() { return instance.bus; }
	public static EventBus getSystemNotifier() { return instance.bus; }
	public static EventBus getServiceNotifier() { return instance.bus; }
	public static EventBus getSystemChannel() { return instance.bus; }
	public static EventBus getTimerChannel() { return instance.bus; }
	public static EventBus getUiEvents() { return instance.bus; }
	public static EventBus getUiNotifier() { return instance.bus; }
	public static EventBus getUpdateBus() { return instance.bus; }
	public static EventBus getUpdateNotifier() { return instance.bus; }
	public static EventBus getEventSource() { return instance.bus; }
	public static EventBus getSound() { return instance.bus; }

	// [[ Event posts reached through getInstance().
	public void dispatch(int code, int arg1, int arg2, Object payload) { bus.post(code, arg1, arg2, payload); }
	public void postEvent(int code, int arg1, int arg2, Object payload) { bus.post(code, arg1, arg2, payload); }
	public void sendEvent(int code) { bus.post(code); }
	public void sendEventWithValue(int code, int value) { bus.post(code, value); }
	/**
	 * The error code rides in arg2 and the message in payload, which is where observers read them
	 * back from EventMessage.
	 */
	public void sendEventWithError(int code, int arg1, int error, Object message) { bus.post(code, arg1, error, message); }
	/**
	 * Forwards to DeviceInfo, so this compares Build.VERSION.SDK_INT with level.
	 */
	public boolean isApiAtLeast(int level) { return device.isApiAtLeast(level); }

	/**
	 * Created on first use (AppContext sets its interval), so no timer runs before the app asks
	 * for one. Each tick is posted on the bus, where its observers listen.
	 */
	public static synchronized UpdateTicker getTicker() {
		// Static synchronized locks on the Engine class, so two threads calling at once cannot
		// each create a ticker.
		if (null == instance.ticker) {
			instance.ticker = new UpdateTicker();
			// The observer casts the data to BusMessage, so the ticker must notify with a
			// BusMessage or subclass or this throws ClassCastException; only code and arg1 are
			// reposted, and arg2 and payload are dropped.
			instance.ticker.addObserver((o, data) -> instance.bus.post(((BusMessage)data).code, ((BusMessage)data).arg1));
		}
		return instance.ticker;
	}

	// [[ Scenes.
	public static StateMachine getSceneManager() { return instance.states; }
	public static StateMachine getStateManager() { return instance.states; }
	public static StateMachine getStates() { return instance.states; }

	// [[ Resources.
	public static ResourceManager getResources() { return instance.resources; }
	public static ResourceManager getResourceManager() { return instance.resources; }
	public static ResourceManager getLoader() { return instance.resources; }
	public static ResourceManager getLoadManager() { return instance.resources; }
	public static AsyncLoadWatcher getAsyncLoader() { return instance.asyncLoader; }

	// [[ Store and permissions.
	public static StoreLauncher getMarket() { return instance.market; }
	/**
	 * Returns the StoreLauncher itself, while DeviceInfo.getPlatform returns its platform name as
	 * a String.
	 */
	public static StoreLauncher getPlatform() { return instance.market; }
	public static PermissionHelper getPermissions() { return instance.permissions; }

	// [[ Device and screen.
	public static DeviceInfo getScreen() { return instance.device; }
	public static DeviceInfo getDisplay() { return instance.device; }
	public static DeviceInfo getDevice() { return instance.device; }
	public static DeviceInfo getDeviceInfo() { return instance.device; }
	public static DeviceInfo getScreenInfo() { return instance.device; }
	public static DeviceInfo display() { return instance.device; }

	// [[ Logging.
	public static DebugPanels getDebugPanels() { return instance.debugPanels; }

	public static void log(String message) {
		// String.valueOf makes a null message print as "null"; the panels below still get the raw
		// value, which may be null.
		Log.d("Engine", String.valueOf(message));
		// The panels are called on whichever thread logs, with no hop to the main thread;
		// UrlRequest.send, for one, logs from its background thread.
		instance.debugPanels.onText(message);
	}

	public static void logError(String message) {
		Log.e("Engine", String.valueOf(message));
		instance.debugPanels.onText(message);
	}

	// [[ Session and app identity.
	public static Session getSession() { return instance.session; }
	public static Session session() { return instance.session; }

	/**
	 * A random id made on first use and kept in the engine's own preferences file (not PrefStore,
	 * whose every entry is read back as an alarm), so it stays the same for this install.
	 */
	public static String getUserId(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		String id = pref.getString(userIdKey, "");
		// The empty default means a missing key and a stored empty string are treated alike, and
		// both get a fresh id.
		if (id.isEmpty()) {
			id = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is on disk before it is returned and later
			// calls read it back.
			pref.edit().putString(userIdKey, id).commit();
		}
		return id;
	}

	/**
	 * The activity is used only as a Context, so the name is the same install id.
	 */
	public static String getUserName(Activity activity) { return getUserId(activity); }

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// A NameNotFoundException for the app's own package gives 0.
			return 0;
		}
	}

	public static String versionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// The failure value here is an empty string, where getVersionCode gives 0.
			return "";
		}
	}

	/**
	 * Passed to getSharedPreferences, so the user id lives in its own file apart from other
	 * preferences.
	 */
	protected static final String prefName = "engine";
	protected static final String userIdKey = "user_id";
}
