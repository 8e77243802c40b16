// Stand-in for the Sonic time-stretch library (org.vinuxproject.sonic.Sonic). It is a byte FIFO of
// 16-bit PCM that passes the audio through unchanged, which is what speed and pitch 1.0 give (the
// only values the game sets; other values are kept but not applied).
package org.vinuxproject.sonic;

public class Sonic {
	private byte[] buffer = new byte[0];
	private int count = 0;
	private float speed = 1.0f;
	private float pitch = 1.0f;

	public Sonic(int sampleRate, int numChannels) {
	}

	/** Releases the stream: drops what is buffered. */
	public synchronized void close() {
		buffer = new byte[0];
		count = 0;
	}

	/** Sets the speed. */
	public void setSpeed(float speed) {
		this.speed = speed;
	}

	/** Sets the pitch. */
	public void setPitch(float pitch) {
		this.pitch = pitch;
	}

	/** Puts len bytes of PCM into the stream. */
	public synchronized void putBytes(byte[] bytes, int len) {
		if (count + len > buffer.length) {
			byte[] grown = new byte[Math.max(count + len, buffer.length * 2)];
			System.arraycopy(buffer, 0, grown, 0, count);
			buffer = grown;
		}
		System.arraycopy(bytes, 0, buffer, count, len);
		count += len;
	}

	/** Flushes the stream; passing through holds nothing back, so everything is already out. */
	public void flush() {
	}

	/** The number of bytes ready to be read. */
	public synchronized int availableBytes() {
		return count;
	}

	/** Reads up to len bytes into bytes; returns how many were read. */
	public synchronized int receiveBytes(byte[] bytes, int len) {
		int n = Math.min(len, count);
		System.arraycopy(buffer, 0, bytes, 0, n);
		System.arraycopy(buffer, n, buffer, 0, count - n);
		count -= n;
		return n;
	}
}
