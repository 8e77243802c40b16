/*
 * Keeps a plain int count stepped by one; the ref-count methods are aliases of the count methods.
 */
package kr.pridero.core;

/**
 * 카운팅 기능을 구현한 클래스 입니다.
 */
public class Counter {
    int count = 0;

    public void increment() {
        count++;
    }

    public void decrement() {
        count--;
    }

    public int getCount() { return count; }

    public void addRef() { increment(); }
    public void removeRef() { decrement(); }
    public int getRefCount() { return getCount(); }
}
