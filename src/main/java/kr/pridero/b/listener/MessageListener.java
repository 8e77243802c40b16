/*
 * Receives Android Message objects; StateMachine implements it to handle its queued state
 * switches.
 */
package kr.pridero.b.listener;

import android.os.Message;

public interface MessageListener
{
    public abstract void handleMessage(Message msg);
}
