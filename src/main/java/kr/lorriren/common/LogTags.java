/*
 * Log tag strings, one per area: reviews, billing, promotion, the three game modes and re-init,
 * each ad format, and request and response traffic.
 */
package kr.lorriren.common;

public class LogTags
{
	public static String reviewTag = "Review";
	public static String iabTag = "IAB";
	public static String promoteTag = "Promote";
	public static String chapterTag = "GameChapter";
	public static String survivalTag = "GameSurvival";
	public static String rankingTag = "GameRanking";
	public static String reInitTag = "GameReInit";
	public static String videoAdTag = "ADVideo";
	public static String fullAdTag = "ADFull";
	public static String bannerAdTag = "ADBanner";
	public static String nativeAdTag = "ADNative";
	public static String requestTag = "Request";
	public static String responseTag = "Response";
}
