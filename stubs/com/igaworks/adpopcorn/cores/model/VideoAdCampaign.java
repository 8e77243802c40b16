// Stand-in for the IGAWorks AdPopcorn SDK client's video ad campaign. Nothing in the game reaches
// AdPopcorn; this holds only what AdPopcornManager calls.
package com.igaworks.adpopcorn.cores.model;

/**
 * Holds a video ad campaign's values, each starting empty or zero; only auth, redirect URL,
 * impression URL and more-click report URL have setters, so every other value stays at that
 * default.
 */
public class VideoAdCampaign {
	private String auth = "";
	private String campaignKey = "";
	private double averageRating = 0;
	private String landscapeImageUrl = "";
	private String clickAction = "";
	private String campaignDescription = "";
	private String iconImageUrl = "";
	private String campaignName = "";
	private String numberOfDownloads = "";
	private String redirectUrl = "";
	private String videoUrl = "";
	private int adType = 0;
	private boolean autoRedirect = false;
	private String rewardName = "";
	private int skipAllowSeconds = 0;
	private String videoImpressionUrl = "";
	private String moreClickReportUrl = "";
	private int partiTypeCode = 0;
	private String campaignCondition = "";

	public String getAuth() { return auth; }
	public void setAuth(String auth) { this.auth = auth; }
	public String getCampaignKey() { return campaignKey; }
	public double getAverageRating() { return averageRating; }
	public String getLandscapeImageUrl() { return landscapeImageUrl; }
	public String getClickAction() { return clickAction; }
	public String getCampaignDescription() { return campaignDescription; }
	public String getIconImageUrl() { return iconImageUrl; }
	public String getCampaignName() { return campaignName; }
	public String getNumberOfDownloads() { return numberOfDownloads; }
	public String getRedirectUrl() { return redirectUrl; }
	public void setRedirectUrl(String redirectUrl) { this.redirectUrl = redirectUrl; }
	public String getVideoUrl() { return videoUrl; }
	public int getAdType() { return adType; }
	public boolean isAutoRedirect() { return autoRedirect; }
	public String getRewardName() { return rewardName; }
	public int getSkipAllowSeconds() { return skipAllowSeconds; }
	public String getVideoImpressionUrl() { return videoImpressionUrl; }
	public void setVideoImpressionUrl(String videoImpressionUrl) { this.videoImpressionUrl = videoImpressionUrl; }
	public String getMoreClickReportUrl() { return moreClickReportUrl; }
	public void setMoreClickReportUrl(String moreClickReportUrl) { this.moreClickReportUrl = moreClickReportUrl; }
	public int getPartiTypeCode() { return partiTypeCode; }
	public String getCampaignCondition() { return campaignCondition; }
}
