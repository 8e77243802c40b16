/*
 * IAB event codes start at EventType.EVE_IAB, which is 70000, so EIAB_PURCHASE is 70002.
 */
package kr.pridero.b.event;

public enum IabEventType {
    EIAB_BASE(offset(0)),

    EIAB_SETUP(offset(0)),
    EIAB_INFO(offset(1)),
    EIAB_PURCHASE(offset(2)),

    /**
     * 70000 plus 10000 gives 80000, the same value as EventType.EVE_GPGS.
     */
    EIAB_END(offset(10000));

    private int value;

    IabEventType(int value) {
        this.value = value;
    }

    public int getValue() { return value; }

    protected static int offset(int offset) {
        return EventType.EVE_IAB.getValue() + offset;
    }
}
