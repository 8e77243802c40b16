// Stand-in for the IGAWorks AdPopcorn SDK client's reward session values. Nothing in the game
// reaches AdPopcorn; this holds only what AdPopcornManager calls.
package com.igaworks.adpopcorn.cores.reward.session;

public class UserSession {
	private boolean result = false;
	private String resultMessage = "";
	private int resultCode = 0;
	private String appKey = "";
	private String message = "";
	private String usn = "";
	private String pid = "";

	public boolean getResult() { return result; }
	public void setResult(boolean result) { this.result = result; }
	public void setResultMessage(String resultMessage) { this.resultMessage = resultMessage; }
	public void setResultCode(int resultCode) { this.resultCode = resultCode; }
	public String getAppKey() { return appKey; }
	public void setAppKey(String appKey) { this.appKey = appKey; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public String getUsn() { return usn; }
	public void setUsn(String usn) { this.usn = usn; }
	public String getPid() { return pid; }
}
