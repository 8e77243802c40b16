package kr.pridero.b.event;

/**
 * 이벤트로 전달 되는 메시지 타입을 정의합니다.
 */
public enum EventType {
    EVE_BASE(0),
    EVE_SYS_PAUSE(1),
    EVE_SYS_RESUME(2),
    EVE_PERMISSION_ALLOW(3),
    EVE_SYS_BACK(4),
    EVE_UNREG_OBSERVER(5),

    // [[ Load Events.
    EVE_ASYNC_LOAD_DONE(offset(100)),
    EVE_ASYNC_URL_SEND_DONE(offset(101)),
    EVE_ASYNC_ED_LOAD_DONE(offset(102)),

    // [[ Engine Events.
    EVE_LRC_PARSE_DONE(offset(200)),

    // [[ Timer Interface Events.
    EEV_COUNTDOWN_TICK(offset(300)),
    EEV_COUNTDOWN_START(offset(301)),
    EEV_COUNTDOWN_FINISH(offset(302)),

    // [[ Update Event.
    EEV_UPDATE(offset(400)),

    // [[ Interface Events.
    EVE_UI(offset(10000)),

    // [[ Graphical Events.
    EVE_GUI(offset(20000)),

    // [[ Sound Events.
    EVE_SND(offset(30000)),

    // [[ App Events.
    EVE_APP(offset(50000)),

    // [[ AD Events.
    EVE_AD(offset(60000)),
    EVE_AD_TNK(offset(61000)),
    EVE_AD_ADBRIX(offset(62000)),
    EVE_AD_TAPJOY(offset(63000)),
    EVE_AD_VIDEO(offset(65000)),

    // [[ IAB Events.
    EVE_IAB(offset(70000)),

    // [[ GPGS Events
    EVE_GPGS(offset(80000)),

    // [[ Firebase Events.
    EVE_FIREBASE(offset(90000));


    private int value;

    EventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * This only works during initialization because EVE_BASE is declared first. Example:
     * offset(100) is 0 + 100 = 100.
     */
    protected static int offset(int offset) {
        return EventType.EVE_BASE.getValue() + offset;
    }
}
