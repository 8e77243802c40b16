// Stand-in for the Tapjoy SDK's TJError: a request error's message (no request fails here).
package com.tapjoy;

public class TJError {
	public String message;
}
