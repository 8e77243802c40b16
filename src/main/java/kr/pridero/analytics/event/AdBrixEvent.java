package kr.pridero.analytics.event;

import kr.pridero.b.event.EventType;

/**
 * Each code is the EVE_AD_ADBRIX value plus an index. For example, EADB_FULL_SHOW is that value
 * plus 100, and EADB_END is that value plus 1000.
 */
public enum AdBrixEvent {			//애드브릭스 이벤트 enum, 값은 EVE_AD_ADBRIX 기준
	EADB_BASE(withBase(0)),			//기준값
	EADB_REWARD_FAILED(withBase(5)),//보상형 광고 실패시 이벤트
	EADB_REWARD_CLOSE(withBase(6)),	//보상형 광고 닫았을 때 이벤트
	EADB_REWARD_RECEVED(withBase(7)),//보상 받았을 때 이벤트
	
	EADB_FULL_SHOW(withBase(100)),	//전면 광고 표시
	EADB_FULL_FAILED(withBase(101)),//전면 광고 실패
	EADB_FULL_CLOSE(withBase(102)),	//전면 광고 닫힘
	
	EADB_END(withBase(1000));
	
	private int code;
	AdBrixEvent(int base) {
		this.code = base;
	}
	public int getCode() { return code; }
	
	protected static int withBase(int index) {
		return EventType.EVE_AD_ADBRIX.getValue() + index;
	}
}
