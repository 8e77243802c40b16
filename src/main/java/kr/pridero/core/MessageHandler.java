package kr.pridero.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import kr.pridero.b.listener.MessageListener;

/**
 * A Handler on the main looper that hands each message to its listener, so the listener runs on
 * the UI thread whichever thread sent the message.
 */
public class MessageHandler extends Handler {
	protected MessageListener listener = null;

	public MessageHandler(MessageListener listener) {
		super(Looper.getMainLooper());
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		if (null != listener) {
			listener.handleMessage(msg);
		}
	}
}
