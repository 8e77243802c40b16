package kr.lorriren.common;

/**
 * Name strings identify UI screens; the two numbers are mutable shared settings.
 */
public class UiNames
{
	public static int topBarHeight = 120;
	public static int waitRetryDelay = 60;
	
	public static String waitUi = "WaitUI";
	public static String settingUi = "SettingUI";
	public static String guideUi = "GuideUI";
	public static String keyboardUi = "KeyboardUI";
	public static String chapterUi = "ChapterUI";
	public static String shopUi = "ShopUI";
	public static String freeShopUi = "FreeShopUI";
	public static String noticeUi = "NoticeUI";
}
