/*
 * Groups the integer-coded enums shared across the program: share targets, share kinds, content
 * kinds, store platforms and text size units. Each constant carries a fixed int, which getValue
 * returns; ShareType has no getter. ShareFlag values are distinct single bits (2, 4, 8 up to 64),
 * with EAF_NONE at 0, so several flags can be ORed into one int mask and tested with &.
 */
package kr.pridero.b.event;

public class CommonTypes {
    public enum ShareFlag {
        EAF_NONE(0),
        EAF_KAKAO(1 << 1),
        EAF_FACEBOOK(1 << 2),
        EAF_TWITTER(1 << 3),
        EAF_EVERNOTE(1 << 4),
        EAF_GMAIL(1 << 5),
        EAF_MAIL(1 << 6);

        private int value;
        ShareFlag(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ShareType {
        EST_TEXT(0),
        EST_MAIL(1);

        private int value;
        ShareType(int value) {
            this.value = value;
        }
    }

    public enum ContentType {
        ECT_STRING(0),
        ECT_WSTRING(1),
        ECT_DOUBLE(3),
        EST_INT(4);

        private int value;

        ContentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum Platform {
        EPT_GOOGLE(1),
        EPT_SK(2),
        /**
         * EPT_MAX (3) follows the last real platform; StoreLauncher maps it, like any value other
         * than 1 or 2, to "UnKnown".
         */
        EPT_MAX(3);

        private int value;

        Platform(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Text size units, with the values of TypedValue's COMPLEX_UNIT_DIP .. COMPLEX_UNIT_MM.
     */
    public enum SizeUnit {
        EMMT_DIP(1),
        EMMT_SP(2),
        EMMT_PT(3),
        EMMT_IN(4),
        EMMT_MM(5);

        private int value;

        SizeUnit(int value) {
            this.value = value;
        }

        public int getValue() { return value; }
    }
}
