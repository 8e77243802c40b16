/*
 * Tracks point balance and readiness through TnkSession queries whose results arrive later in
 * callbacks, and relays each result as a TnkEvent code on Engine's dispatcher. The constructor
 * starts the readiness queries and a point query, so points and readyCount are filled in after it
 * returns.
 */
package com.lorriren.tnk;

import android.content.Context;

import com.lorriren.tnk.event.TnkEvent;
import com.tnkfactory.ad.ServiceCallback;
import com.tnkfactory.ad.TnkSession;

import kr.pridero.core.Engine;

public class TnkPointManager {

	protected Context context = null;
	protected long points = 0;
	/**
	 * Each of the two callbacks in queryReadyState adds one on a positive answer: a publish state
	 * of 1 or 2, or a non-zero first advertise count. isReady needs a count of 2.
	 */
	protected int readyCount = 0;	// TNK가 준비된 횟수 - 2번 되었으면 ready 된것이다.


	public TnkPointManager(final Context context) {
		this.context = context;

		queryReadyState();
		refreshPoints();
	}

	public void withdrawPoints() {
		TnkSession.withdrawPoints(this.context, "withdrawPoints", false, new ServiceCallback() {
			@Override
			public void onReturn(Context context, Object data) {
				// 콜백으로 숫자가 넘어온다.
				int stat = (Integer) data;
				// Points reset to 0 on every withdraw callback, whatever stat holds.
				points = 0;

				Engine.log("widthdraw :"+ stat);
				Engine.getEventDispatcher().dispatchWithValue(TnkEvent.EADT_POINT_WITHDRAW.getCode(), stat);
			}
		});
	}

	public void refreshPoints() {

		TnkSession.queryPoint(context, false, new ServiceCallback() {
			@Override
			public void onReturn(Context context, Object data) {
				// The callback's data is cast to Integer, so it must be one; the value is widened
				// into the long field.
				points = (Integer) data;
				Engine.getEventDispatcher().dispatchWithValue(TnkEvent.EADT_POINT_REFRESH.getCode(), (int) points);
			}
		});

	}

	protected void queryReadyState() {
		TnkSession.queryPublishState(context, false, new ServiceCallback() {
			@Override
			public void onReturn(Context context, Object data) {
				int stat = (Integer) data;
				if (stat == 1 || stat == 2 ) {
					readyCount += 1;
					notifyIfReady();
				}
			}
		});
		TnkSession.queryAdvertiseCount(context, false, new ServiceCallback() {
			@Override
			public void onReturn(Context context, Object data) {

				int[] count = (int[])data;

				if (count[0] != 0) {
					readyCount += 1;
					notifyIfReady();
				}
			}
		});
	}
	protected void notifyIfReady() {
		if (true == isReady()) {
			Engine.getEventDispatcher().dispatch(TnkEvent.EADT_TNK_READY_DONE.getCode());
		}
	}

	public boolean isReady() {
		return (2 <= readyCount);
	}
}
