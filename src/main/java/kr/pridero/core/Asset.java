package kr.pridero.core;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file read from the APK's assets, or, when external is set, a plain file on storage at the
 * given path.
 */
public class Asset {
	protected String name = null;
	protected boolean external = false;
	protected InputStream stream = null;
	protected File copy = null;

	public Asset(String name, boolean external) {
		this.name = name;
		this.external = external;
	}

	/**
	 * Returns false when the file cannot be opened.
	 */
	public boolean open(Context context) {
		try {
			stream = (true == external) ? new FileInputStream(name) : context.getAssets().open(name);
		} catch (IOException e) {
			stream = null;
		}
		return null != stream;
	}

	public InputStream getStream() { return stream; }

	public boolean reopen(Context context) {
		close();
		return open(context);
	}

	/**
	 * Safe to call when the asset was never opened.
	 */
	public void close() {
		if (null != stream) {
			try {
				stream.close();
			} catch (IOException e) {
				Engine.logError("Asset close : " + e.getMessage());
			}
			stream = null;
		}
	}

	/**
	 * The rest of the open stream as UTF-8 text.
	 */
	public String readText() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copyStream(stream, out);
			return out.toString("UTF-8");
		} catch (IOException e) {
			Engine.logError("Asset read : " + e.getMessage());
			return "";
		}
	}

	/**
	 * Makes the asset available as a real file (a copy in the cache folder), for APIs that take a
	 * path; getPath then names it. Returns false when the asset cannot be read.
	 */
	public boolean prepare(Context context) {
		if (true == external) {
			return new File(name).exists();
		}
		if (false == open(context)) {
			return false;
		}
		File file = new File(context.getCacheDir(), "asset/" + name);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			copyStream(stream, out);
			copy = file;
		} catch (IOException e) {
			Engine.logError("Asset prepare : " + e.getMessage());
			file.delete();
		}
		close();
		return null != copy;
	}

	public String getPath() {
		return (null != copy) ? copy.getAbsolutePath() : name;
	}

	/**
	 * Closes the stream and deletes the copy made by prepare.
	 */
	public void release() {
		close();
		if (null != copy) {
			copy.delete();
			copy = null;
		}
	}

	protected static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int read;
		while (-1 != (read = in.read(buffer))) {
			out.write(buffer, 0, read);
		}
	}
}
