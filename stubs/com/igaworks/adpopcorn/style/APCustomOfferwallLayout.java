// Stand-in for the IGAWorks AdPopcorn SDK client's custom offer wall layout ids (none set: the
// built-in rows are used). Nothing in the game reaches AdPopcorn; this holds only what
// OfferwallListAdapter calls.
package com.igaworks.adpopcorn.style;

public class APCustomOfferwallLayout {
	public static int layoutResId = 0;
	public static int backgroundLayoutResId = 0;
	public static int campaignIconIvResId = 0;
	public static int videoIconIvResId = 0;
	public static int titleTvResId = 0;
	public static int scheduleTvResId = 0;
	public static int rewardTvResId = 0;
	public static int badgeIconIvResId = 0;
	public static int partiTypeTvResId = 0;
	public static int conditionTvResId = 0;
	public static int height = 0;
}
