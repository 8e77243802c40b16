package kr.pridero.core;

/**
 * onStarted is called on the background thread, and onFinished is called on the main thread.
 */
public interface ResultListener {			//task 스레드에서 결과 전달
	public void onStarted(PriorityTask task);
	public void onFinished(PriorityTask task);
}
