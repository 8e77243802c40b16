/*
 * Event codes for the ad callbacks, each computed once as EventType.EVE_AD_TNK's value plus a
 * fixed offset. For example, EADT_REWARD_CLOSE is that base plus 6, and dispatchers receive the
 * value through getCode().
 */
package com.lorriren.tnk.event;

import kr.pridero.b.event.EventType;

public enum TnkEvent {

	EADT_BASE(toCode(0))

	, EADT_POINT_REFRESH(toCode(1))
	, EADT_POINT_USE(toCode(2))
	, EADT_POINT_WITHDRAW(toCode(3))
	, EADT_REWARD_SHOW(toCode(4))
	, EADT_REWARD_FAILED(toCode(5))
	, EADT_REWARD_CLOSE(toCode(6))
	, EADT_TNK_READY_DONE(toCode(7))

	, EADT_FULL_LOADED(toCode(100))	// 전면광고 Loading Success
	, EADT_FULL_SHOW(toCode(101))	// 전면광고 Show
	, EADT_FULL_FAILED(toCode(102))	// 전면광고 failed
	, EADT_FULL_CLOSE(toCode(103))	// 전면광고 Close

	, EADT_END(toCode(1000))

	;

	private int code;
	TnkEvent(int code) {
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}

	protected static int toCode(int code) {
		return EventType.EVE_AD_TNK.getValue() + code;
	}
}
