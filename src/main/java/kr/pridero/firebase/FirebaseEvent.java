/*
 * Firebase event codes, each the Firebase event type's base value plus an offset.
 * RemoteConfigManager posts EEFB_FETCH_END after a remote-config fetch.
 */
package kr.pridero.firebase;

import kr.pridero.b.event.EventType;

public enum FirebaseEvent {
    EEFB_BASE(offset(0)),
    EEFB_FETCH_END(offset(1)),
    EEFB_END(offset(1000));

    private int value;
    FirebaseEvent(int value) {
        this.value = value;
    }
    public int getValue() {
        return this.value;
    }

    protected static int offset(int offset) {
        return EventType.EVE_FIREBASE.getValue() + offset;
    }
}
