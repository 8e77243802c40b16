/*
 * Sends one UrlRequest on a worker thread, then posts EVE_ASYNC_URL_SEND_DONE to the Engine on the
 * UI thread. The request object is the event payload.
 */
package kr.pridero.core;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import kr.pridero.b.event.EventType;

@SuppressLint("NewApi")
public class SendUrlTask extends AsyncTask<String, Integer, UrlRequest>{		//서버에 전송을 태스크로 구현
	protected WeakReference<? extends UrlRequest> ref;
	
	public SendUrlTask(WeakReference<? extends UrlRequest> ref) {
		this.ref = ref;
	}
	
	@Override
	protected UrlRequest doInBackground(String... args) {					//백그라운드에서 전송
		return sendInBackground(args);
	}
	
	protected UrlRequest sendInBackground(String... args) {					//서버에 데이터 전송함수
		// Both send and the returned value read the weak reference, so the object posted is
		// whatever it still refers to afterwards.
		ref.get().send();
		return ref.get();
	}
	
	@Override
	protected void onPostExecute(UrlRequest result) {						//전송 완료시 결과 전달
		deliverResult(result);
	}
	
	protected void deliverResult(UrlRequest ret) {							//전송 완료 이벤트 전달					
		// A null result posts no event at all.
		if (null != ret) {
			Engine.getInstance().postEvent(EventType.EVE_ASYNC_URL_SEND_DONE.getValue(), 0, 0, ret);
		}
	}
}
