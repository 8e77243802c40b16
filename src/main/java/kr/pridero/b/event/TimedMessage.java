package kr.pridero.b.event;

/**
 * 타임스템프와 같이 전달되는 메시지 전달용 클래스 입니다.
 */
public class TimedMessage extends BusMessage {
    /**
     * Stays 0 unless the sender sets it.
     */
    public long     timestamp = 0;
}
