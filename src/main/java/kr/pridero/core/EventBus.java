package kr.pridero.core;

import android.os.Message;

import java.util.Observable;

import kr.pridero.b.listener.MessageListener;
import kr.pridero.core.event.EventMessage;

/**
 * The engine's one event bus. Observers receive an EventMessage (code, arg1, arg2, payload).
 *
 * Every post, from any thread and also from the main thread itself, is queued on the main
 * looper's Handler and delivered later in handleMessage, in the order posted, one event at a
 * time: setChanged and notifyObservers only ever run on the main thread, so concurrent posts
 * cannot lose an event, and a post made while observers are being notified reaches them after
 * the current event has gone round (never nested inside it). Under Robolectric's paused main
 * looper, idle the looper to deliver what was posted.
 */
public class EventBus extends Observable implements MessageListener {
	protected MessageHandler handler = new MessageHandler(this);

	public void post(int code) { post(code, 0, 0, null); }
	public void post(int code, int arg1) { post(code, arg1, 0, null); }
	public void post(int code, int arg1, int arg2) { post(code, arg1, arg2, null); }
	public void post(int code, int arg1, int arg2, Object payload) {
		handler.sendMessage(handler.obtainMessage(code, arg1, arg2, payload));
	}

	/**
	 * Delivers the code after the given delay in ms.
	 */
	public void postDelayed(long ms, int code) {
		handler.sendMessageDelayed(handler.obtainMessage(code, 0, 0, null), ms);
	}

	// [[ The other names callers post under.
	public void send(int code) { post(code); }
	public void send(int code, int arg1, int arg2, Object payload) { post(code, arg1, arg2, payload); }
	public void sendEvent(int code) { post(code); }
	public void sendEvent(int code, int arg1) { post(code, arg1); }
	public void sendEvent(int code, int arg1, int arg2) { post(code, arg1, arg2); }
	public void sendEvent(int code, int arg1, int arg2, Object payload) { post(code, arg1, arg2, payload); }
	public void postEvent(int code) { post(code); }
	public void postEvent(int code, int arg1, int arg2, Object payload) { post(code, arg1, arg2, payload); }
	public void sendMessage(int code) { post(code); }
	public void sendMessage(int code, int arg1, int arg2, Object payload) { post(code, arg1, arg2, payload); }
	public void dispatch(int code) { post(code); }
	public void dispatch(int code, int arg1) { post(code, arg1); }
	public void dispatch(int code, int arg1, int arg2, Object payload) { post(code, arg1, arg2, payload); }
	public void dispatchEvent(int code, int arg1) { post(code, arg1); }
	public void dispatchWithValue(int code, int value) { post(code, value); }
	public void sendWithArgs(int code, int arg1, int arg2, Object payload) { post(code, arg1, arg2, payload); }
	/**
	 * Posts code with next in arg1; the observer of code (UiStackManager) posts next afterwards.
	 */
	public void sendChained(int code, int next) { post(code, next, 0, null); }
	/**
	 * Reached through Engine.getSound(): dialog result codes are posted as events.
	 */
	public void play(int code) { post(code); }

	@Override
	public void handleMessage(Message msg) {
		setChanged();
		notifyObservers(new EventMessage(msg.what, msg.arg1, msg.arg2, msg.obj));
	}
}
