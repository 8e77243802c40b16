package kr.pridero.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * The device and its screen. Layout works in logical units on a 720 x 1280 screen; getScale maps
 * them onto the device's pixels. The logical size needs no context, so it can be read before any
 * activity exists.
 */
public class DeviceInfo {
	protected final float logicalWidth = 720f;
	protected final float logicalHeight = 1280f;
	/**
	 * Turns on the extra checks some views make while building; nothing in the app turns it on.
	 */
	protected boolean debug = false;

	// [[ Logical screen size.
	public Vector2 getSize() { return new Vector2(logicalWidth, logicalHeight); }
	public Vector2 getScreenSize() { return getSize(); }
	public Vector2 size() { return getSize(); }

	/**
	 * The screen in dp, read with getSize(context).
	 */
	public DeviceInfo getScreen(Context context) { return this; }
	public Vector2 getSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Vector2(dm.widthPixels / dm.density, dm.heightPixels / dm.density);
	}

	// [[ API level and build.
	public boolean isApiAtLeast(int level) { return Build.VERSION.SDK_INT >= level; }
	public boolean isApiLevelAtLeast(int level) { return isApiAtLeast(level); }
	public boolean isSdkAtLeast(int level) { return isApiAtLeast(level); }
	public boolean isDebug() { return debug; }
	/**
	 * The store platform's name ("Google", "SK"), as set on the StoreLauncher.
	 */
	public String getPlatform() { return Engine.getMarket().getPlatformName(); }

	// [[ Unit conversions.
	/**
	 * Device pixels per logical unit, per axis: the logical screen fills the activity's content
	 * frame, below the action bar, once that frame has a size; the display until then.
	 */
	public Vector2 getScale(Context context) {
		View frame = (context instanceof Activity) ? ((Activity)context).findViewById(android.R.id.content) : null;
		if (null != frame && frame.getHeight() > 0)
			return new Vector2(frame.getWidth() / logicalWidth, frame.getHeight() / logicalHeight);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Vector2(dm.widthPixels / logicalWidth, dm.heightPixels / logicalHeight);
	}
	/**
	 * Logical units to device pixels (the values layout params take).
	 */
	public Vector2 toDevicePixels(Context context, Vector2 v) {
		Vector2 ret = new Vector2(v);
		ret.multiply(getScale(context));
		return ret;
	}
	/**
	 * Device pixels to density-independent pixels.
	 */
	public Vector2 pixelsToDips(Context context, Vector2 v) {
		Vector2 ret = new Vector2(v);
		ret.divideBy(context.getResources().getDisplayMetrics().density);
		return ret;
	}
	/**
	 * Density-independent pixels to device pixels.
	 */
	public Vector2 dipsToPixels(Context context, Vector2 v) {
		Vector2 ret = new Vector2(v);
		ret.scale(context.getResources().getDisplayMetrics().density);
		return ret;
	}
	/**
	 * Device pixels to sp, for text sizes.
	 */
	public float convertSize(Context context, float pixels) {
		return pixels / context.getResources().getDisplayMetrics().scaledDensity;
	}
	public float convertFloat(Context context, float pixels) { return convertSize(context, pixels); }
}
