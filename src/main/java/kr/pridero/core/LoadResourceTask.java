/*
 * Loads one Loadable on a worker thread through AsyncTask, then posts EVE_ASYNC_LOAD_DONE to the
 * Engine on the UI thread with the resource as the payload.
 */
package kr.pridero.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import kr.pridero.b.event.EventType;

@SuppressLint("NewApi")
public class LoadResourceTask extends AsyncTask<String, Integer, Loadable>{
	protected Context context = null;
	protected WeakReference<Loadable> resourceRef;
	
	public LoadResourceTask(Context context, WeakReference<Loadable> ref) {
		this.context = context;
		this.resourceRef = ref;
	}
	
	@Override
	protected Loadable doInBackground(String... urls) {
		return loadResource(urls);
	}
	protected Loadable loadResource(String... urls) {
		// Taken once: the resource may have been released and collected, and then the result
		// stays null.
		Loadable result = (null != resourceRef) ? resourceRef.get() : null;
		if (null != result) {
			result.load(context, urls[0]);
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(Loadable result) {					//로드 완료시 완료 시점 알려줌
		deliverResult(result);
	}
	protected void deliverResult(Loadable resource) {
		Engine.getInstance().postEvent(EventType.EVE_ASYNC_LOAD_DONE.getValue(), 0, 0, resource);
	}

}
