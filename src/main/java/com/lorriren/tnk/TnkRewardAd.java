package com.lorriren.tnk;

import android.app.Activity;

import com.lorriren.tnk.event.TnkEvent;
import com.tnkfactory.ad.AdListView;
import com.tnkfactory.ad.TnkAdListener;
import com.tnkfactory.ad.TnkSession;

import kr.pridero.core.Engine;

/**
 * Each show() builds a new TNK ad list and turns its callbacks into engine events.
 */
public class TnkRewardAd extends TnkUserNameSetter {

	/**
	 * An empty title keeps the list's default title, because show() sets only non-empty titles.
	 */
	protected String title = "";

	@Override
	public void applyUserName(Activity activity) {
		super.applyUserName(activity);
	}

	public void reset() {

	}

	public void show(Activity activity) {
		AdListView adlist = TnkSession.createAdListView(activity, false);

		// The listener is attached before show(), so show, failure and close all reach the engine
		// dispatcher.
		adlist.setListener(new TnkAdListener() { // 광고 리스트의 표시 상태에 따른 콜백을 받습니다.
			@Override
			public void onLoad() { // 리스트 로드됨(필요시 처리)
			}

			@Override
			public void onShow() { // 리스트 표시됨(필요시 처리)
				Engine.log("#### onShow ");
				Engine.getEventDispatcher().dispatch(TnkEvent.EADT_REWARD_SHOW.getCode());
			}

			@Override
			public void onFailure(int errorCode) { // 에러로 인해 표시가 안됨
				Engine.getEventDispatcher().dispatchWithValue(TnkEvent.EADT_REWARD_FAILED.getCode(), errorCode);
			}

			@Override
			public void onClose(int closeAction) { // 리스트 닫히는 이벤트
				// Every close action takes the default branch and is forwarded with its value.
				switch (closeAction) {
					default:
						Engine.getEventDispatcher().dispatchWithValue(TnkEvent.EADT_REWARD_CLOSE.getCode(), closeAction);
						Engine.log("#### onClose " + closeAction);
						break;
				}
			}
		});

		// 광고 리스트의 타이틀 텍스트를 설정합니다.
		if (!title.isEmpty())
			adlist.setTitle(title);

		adlist.setAnimationType(3, 3);

		// 초기화된 광고 리스트를 표시합니다.
		adlist.show(activity);
	}
}
