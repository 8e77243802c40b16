/*
 * Global debug and test switches plus two final intervals, computed once at class initialisation
 * from the flags' starting values, so setting debugMode or testMode later leaves them at 600 and
 * 900.
 */
package kr.lorriren.common;

import kr.pridero.b.event.CommonTypes;

public class AppConfig
{
	public static boolean debugMode = false;
	public static boolean testMode = false;
	public static int platform = CommonTypes.Platform.EPT_GOOGLE.getValue();
	public static String appVersion = "14";
	public final static int starRefillSec = (true == isAnyModeEnabled() ? 60 : 600);
	public final static int rewardAdSec = (true == isAnyModeEnabled() ? 120 : 900);
	
	public static boolean isDebugMode() { return debugMode; }
	public static boolean isAnyModeEnabled() { return true == debugMode || true == testMode; }
}
