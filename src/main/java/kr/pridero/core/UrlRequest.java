/*
 * Encodes the stored parameters as UTF-8 form data, sends them either in the query string (GET) or
 * in the body (POST), and keeps the UTF-8 body of a 200 answer as the response.
 */
package kr.pridero.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP request with form parameters. send blocks, so it runs off the UI thread (SendUrlTask).
 * When the server cannot be reached or answers with an error, the response is empty.
 */
public class UrlRequest {
	public enum RequestMethod { EMT_GET, EMT_POST }

	protected String url = "";
	protected RequestMethod method = RequestMethod.EMT_GET;
	protected LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
	protected String response = "";

	public void setUrl(String url) { this.url = url; }

	public void setMethod(RequestMethod method) { this.method = method; }

	/**
	 * A name added again replaces its earlier value.
	 */
	public void addParam(String name, String value) { params.put(name, value); }

	public String getResponse() { return response; }

	public void send() {
		// Cleared first, so a failed send leaves an empty response rather than the previous one.
		response = "";
		HttpURLConnection connection = null;
		try {
			String query = encodeParams();
			boolean post = RequestMethod.EMT_POST == method;
			// For GET with url U and params a=1 and b="x y", the target is U?a=1&b=x+y; POST keeps
			// U unchanged.
			URL target = new URL((true == post || query.isEmpty()) ? url : url + "?" + query);
			connection = (HttpURLConnection)target.openConnection();
			connection.setConnectTimeout(timeoutMs);
			connection.setReadTimeout(timeoutMs);
			if (true == post) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(query.getBytes("UTF-8"));
				}
			}
			// Only 200 is read; any other status, 204 included, leaves the response empty.
			if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
				try (InputStream in = connection.getInputStream()) {
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int read;
					while (-1 != (read = in.read(buffer))) {
						body.write(buffer, 0, read);
					}
					response = body.toString("UTF-8");
				}
			}
		} catch (IOException e) {
			Engine.logError("UrlRequest : " + e.getMessage());
		} finally {
			// Runs after an exception too, so the connection is always released.
			if (null != connection) {
				connection.disconnect();
			}
		}
	}

	protected String encodeParams() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (0 < sb.length()) {
				sb.append("&");
			}
			sb.append(URLEncoder.encode(param.getKey(), "UTF-8"));
			sb.append("=");
			// A null value is sent as an empty one, as in "name=".
			sb.append(URLEncoder.encode(null == param.getValue() ? "" : param.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	/**
	 * Applies to connecting and to each read separately.
	 */
	protected final int timeoutMs = 10000;
}
