/*
 * A single no-argument callback, invoked through run.
 */
package kr.pridero.b.listener;

public interface Action
{
    public void run();
}
