// Stand-in for the IGAWorks AdPopcorn SDK client's offer wall campaign. Nothing in the game
// reaches AdPopcorn; this holds only what OfferwallListAdapter calls.
package com.igaworks.adpopcorn.cores.model;

public class CampaignModel {
	private String iconUrl = "";
	private String title = "";
	private String rewardText = "";
	private String campaignKey = "";
	private String scheduleText = "";
	private String conditionText = "";
	private int campaignType = 0;
	private int badgeType = 0;
	private int closedStatus = 0;
	private boolean closed = false;
	private boolean newMark = false;

	public String getIconUrl() { return iconUrl; }
	public String getTitle() { return title; }
	public String getRewardText() { return rewardText; }
	public int getCampaignType() { return campaignType; }
	public String getCampaignKey() { return campaignKey; }
	public int getBadgeType() { return badgeType; }
	public boolean isClosed() { return closed; }
	public int getClosedStatus() { return closedStatus; }
	public String getScheduleText() { return scheduleText; }
	public boolean hasNewMark() { return newMark; }
	public String getConditionText() { return conditionText; }
}
