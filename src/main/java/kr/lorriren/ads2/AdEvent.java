/*
 * Ad event codes, each the framework's EVE_AD value plus a fixed offset, so ad events form their
 * own numeric range; getCode returns that sum.
 */
package kr.lorriren.ads2;

import kr.pridero.b.event.EventType;

public enum AdEvent
{
	EAD_BASE(codeOf(0)),
	EAD_LOADED(codeOf(0)),
	EAD_OPENED(codeOf(1)),
	EAD_CLOSED(codeOf(2)),
	EAD_LEFT_APP(codeOf(3)),
	EAD_START(codeOf(4)),
	EAD_RECV_REWARD(codeOf(5)),

	EAD_END(codeOf(1000));

	private int code;

	private AdEvent(int val) { this.code = val; }

	public int getCode() { return this.code; }

	protected static int codeOf(int pos) { return EventType.EVE_AD.getValue() + pos; }
}
