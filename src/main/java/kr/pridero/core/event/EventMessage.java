package kr.pridero.core.event;

import kr.pridero.b.event.BusMessage;

/**
 * The message every observer of the engine's bus receives.
 */
public class EventMessage extends BusMessage {
	public EventMessage(int code, int arg1, int arg2, Object payload) {
		this.code = code;
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.payload = payload;
	}
}
