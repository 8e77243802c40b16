/*
 * Event codes for sound notifications posted on the engine's sound bus, each the sound event
 * type's base value plus a fixed offset.
 */
package kr.pridero.audio;

import kr.pridero.b.event.EventType;

public enum SoundEvent {

    ESND_BASE(EventType.EVE_SND.getValue()),
    ESND_REPEATTRACK_PLAY(offset(1)),
    ESND_REPEATTRACK_STOP(offset(2)),
    ESND_MEDIA_PLAY(offset(3)),
    ESND_SOUNDPOOL_LOAD_COMPELETE(offset(100)),
    EGUI_END(offset(10000));

    private int code;

    SoundEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * ESBD_BASE is declared first, so it is already built when later constants call this; for
     * example, ESND_MEDIA_PLAY gets base + 3.
     */
    static protected int offset(int offset) {
        return ESND_BASE.getCode() + offset;
    }
}
