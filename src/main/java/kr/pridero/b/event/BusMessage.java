/*
 * Plain mutable message: an int code, two int arguments and an object payload.
 */
package kr.pridero.b.event;

public class BusMessage {
    public int    code = 0;
    public int    arg1 = 0;
    public int    arg2 = 0;
    public Object payload = null;
}
