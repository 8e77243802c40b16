/*
 * Runs a listener's onStarted on a background thread at a set priority, then calls its onFinished
 * on the UI thread. The listener is held weakly and read again at each step.
 */
package kr.pridero.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

@SuppressLint("NewApi")
public class PriorityTask extends AsyncTask<String, Integer, ResultListener> { //작업을 백그라운드에서 수행한다.
                    //Params, Progress, Result //execute(params) -> doInBackground(params) -> onPostExecute
	protected Context context = null;
	protected WeakReference<ResultListener> listenerRef;
	/**
	 * MIN_PRIORITY is 1, so this is 5, the same as Thread.NORM_PRIORITY.
	 */
	protected int priority = Thread.MIN_PRIORITY + 4;
	
	public PriorityTask(WeakReference<ResultListener> ref) {
		this.listenerRef = ref;
	}	
	
	@Override
	protected ResultListener doInBackground(String... urls) {			//백그라운드에 수행할 내용 실행(외부에서는 execute함수 호출)
		return runInBackground(urls);
	}
	
	protected ResultListener runInBackground(String... urls) {
		// Changes the pooled worker thread's priority, and that priority stays on the thread for
		// later tasks that reuse it.
		Thread.currentThread().setPriority(priority);
		listenerRef.get().onStarted(this);
		
		return listenerRef.get();
	}
	
	@Override
	protected void onPostExecute(ResultListener result) { 				//백그라운드 작업 결과 전달
		notifyListener(result);
	}
	
	protected void notifyListener(ResultListener listener) {			//상태 전달
		listener.onFinished(this);
	}
}
