package kr.pridero.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Wall-clock time in ms since the epoch.
 */
public class TimeUtil {
	public static long now() { return System.currentTimeMillis(); }

	/**
	 * to - from: negative when to is earlier than from.
	 */
	public static long diff(long from, long to) { return to - from; }

	/**
	 * The time in the device's time zone, in a SimpleDateFormat pattern.
	 */
	public static String format(long ms, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
	}

	public static String formatTime(long ms, String pattern) { return format(ms, pattern); }
}
