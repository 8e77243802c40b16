/*
 * Groups the repeat-mode and audio-channel enums used by the audio classes.
 */
package kr.pridero.audio;

public class SoundTypes {

    public enum RepeatMode {
        ESST_ALL(0),
        ESST_REPEAT_ALL(1),
        ESST_REPEAT_ONE(2),
        ESST_MAX(3);

        private int value;
        RepeatMode(int value) {this.value = value;}
    }

    public enum Channel {
        /**
         * getValue indexes the players' channel-volume arrays, so LEFT is slot 0 and RIGHT is slot
         * 1.
         */
        ESVT_LEFT(0),
        ESVT_RIGHT(1),
        ESVT_MAX(2);

        private int value;
        Channel(int value) {this.value = value;}
        public int getValue() {
            return this.value;
        }
    }
}
