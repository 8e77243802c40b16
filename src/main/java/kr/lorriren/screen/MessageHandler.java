/*
 * Creates a core message handler that reports back to this listener. handleMessage is empty, so
 * received messages have no effect.
 */
package kr.lorriren.screen;

import android.os.Message;

import kr.pridero.b.listener.MessageListener;

public class MessageHandler implements MessageListener {
	
	public MessageHandler() {
		handler = new kr.pridero.core.MessageHandler(this);
	}


	@Override
	public void handleMessage(Message message) {
	}

	/*
	 * Member
	 */
	protected kr.pridero.core.MessageHandler handler = null;
}
