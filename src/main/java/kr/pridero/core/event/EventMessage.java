package kr.pridero.core.event;

import kr.pridero.b.event.Message2;

/**
 * The message every observer of the engine's bus receives.
 */
public class EventMessage extends Message2 {
	public EventMessage(int code, int arg1, int arg2, Object payload) {
		this.code = code;
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.payload = payload;
	}
}
