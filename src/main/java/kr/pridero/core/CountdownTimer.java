package kr.pridero.core;

import android.os.Message;
import android.os.SystemClock;

import kr.pridero.b.event.EventType;
import kr.pridero.b.listener.MessageListener;

/**
 * Counts down from a total time in steps of an interval. Each step posts EEV_COUNTDOWN_TICK
 * (arg1 = the tag's hashCode, arg2 = ms left) and reaching zero posts EEV_COUNTDOWN_FINISH
 * (arg1 = the tag's hashCode). Steps run on the main looper.
 */
public class CountdownTimer implements MessageListener {
	protected enum TimerState { IDLE, RUNNING, PAUSED }

	protected String tag = null;
	protected long total = 0;
	protected long interval = 1000;
	protected long remaining = 0;
	/**
	 * While running: uptime of the next step. While paused: ms that were left until it.
	 */
	protected long nextStep = 0;
	protected TimerState state = TimerState.IDLE;
	protected MessageHandler handler = new MessageHandler(this);

	public CountdownTimer(String tag) {
		this.tag = tag;
	}

	public String getTag() { return tag; }

	public void configure(long totalMs, long intervalMs) {
		this.total = totalMs;
		this.interval = intervalMs;
	}

	/**
	 * Starts from the full time; does nothing while running or paused.
	 */
	public void start() {
		if (TimerState.IDLE == state) {
			remaining = total;
			state = TimerState.RUNNING;
			scheduleStep(interval);
		}
	}

	/**
	 * Back to the full time; a running timer keeps running from there, a paused one stays paused.
	 */
	public void reset() {
		remaining = total;
		if (TimerState.RUNNING == state) {
			scheduleStep(interval);
		}
		else if (TimerState.PAUSED == state) {
			nextStep = interval;
		}
	}

	public void pause() {
		if (TimerState.RUNNING == state) {
			handler.removeMessages(stepMessage);
			nextStep = Math.max(0, nextStep - SystemClock.uptimeMillis());
			state = TimerState.PAUSED;
		}
	}

	/**
	 * Goes on with the time that was left when paused.
	 */
	public void resume() {
		if (TimerState.PAUSED == state) {
			state = TimerState.RUNNING;
			scheduleStep(nextStep);
		}
	}

	public void cancel() {
		handler.removeMessages(stepMessage);
		state = TimerState.IDLE;
	}

	protected void scheduleStep(long delay) {
		handler.removeMessages(stepMessage);
		nextStep = SystemClock.uptimeMillis() + delay;
		handler.sendEmptyMessageDelayed(stepMessage, delay);
	}

	@Override
	public void handleMessage(Message msg) {
		if (stepMessage != msg.what || TimerState.RUNNING != state) {
			return;
		}
		remaining = Math.max(0, remaining - interval);
		if (0 < remaining) {
			Engine.getTimerChannel().post(EventType.EEV_COUNTDOWN_TICK.getValue(), tag.hashCode(), (int)remaining);
			scheduleStep(interval);
		}
		else {
			state = TimerState.IDLE;
			Engine.getTimerChannel().post(EventType.EEV_COUNTDOWN_FINISH.getValue(), tag.hashCode(), 0);
		}
	}

	protected final int stepMessage = 1;
}
