/*
 * Runs the app's ads: a bottom banner, a full-screen interstitial and a rewarded video (the last
 * two each given a Vungle mediation entry), plus TNK and Tapjoy offerwalls that pay out coins.
 * initAds must run first: it builds every ad, starts loading them and subscribes to the engine
 * event bus; release undoes all of that. Requests arrive as bus events in update, which either
 * acts at once (ad point deduction, reward bookkeeping, closing the wait UI) or queues a
 * MessageCode on handler so that handleMessage does the actual showing, banner attaching or point
 * withdrawal. The showing flag, the stored ad point and the reward timestamp link these steps
 * together.
 */
package kr.lorriren.quizwannaone;

import android.app.Activity;
import android.os.Message;

import java.util.Observable;
import java.util.Observer;

import kr.lorriren.ads.InterstitialAd2;
import kr.lorriren.ads.RewardedAd;
import kr.lorriren.ads2.AdEvent;
import kr.lorriren.ads2.AdSizes.BannerType;
import kr.lorriren.common.AppConfig;
import kr.lorriren.common.AppEvent;
import kr.lorriren.common.LogTags;
import kr.lorriren.common.UiNames;
import kr.lorriren.screen.BannerAdView;
import kr.pridero.analytics.event.AdBrixEvent;
import kr.pridero.b.event.BusMessage;
import kr.pridero.b.listener.MessageListener;
import kr.pridero.core.Engine;
import kr.pridero.core.MessageHandler;
import kr.pridero.core.TimeUtil;
import kr.pridero.core.Vector2;
import kr.pridero.core.ViewCallback;
import kr.pridero.ui.base.DialogMessages;
import kr.pridero.ui.base.LayoutAnchors;
import kr.pridero.ui.base.UiConstants;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorriren.TapjoyManager;
import com.lorriren.TapjoyOfferwall;
import com.lorriren.tnk.TnkPointManager;
import com.lorriren.tnk.TnkRewardAd;
import com.lorriren.tnk.event.TnkEvent;

public class AdManager implements Observer, MessageListener {
	
	/**
	 * Both the senders and handleMessage use each constant's ordinal() as Message.what, so the two
	 * sides always agree on the codes.
	 */
	protected enum MessageCode{
		EHM_SHOW_VIDEO,
		EHM_SHOW_FULL,
		EHM_SHOW_BANNER,
		EHM_SHOW_REWARD_TAPJOY,
		EHM_SHOW_REWARD_ADPOPCORN,
		EHM_SHOW_REWARD_TNK,
		EHM_WITHDRAW_POINT_TNK
	}
	
	protected BannerAdView bannerAd = null;
	protected InterstitialAd2 fullAd = null;
	protected RewardedAd videoAd = null;
	protected TnkRewardAd tnkAd = null;
	protected TnkPointManager tnkReward = null;
	protected TapjoyManager tapjoy = null;
	protected TapjoyOfferwall tapjoyOfferwall = null;
	
	protected Activity activity = null;
	protected boolean active = true;//default is true
	protected final String tag = "Banner";
	/**
	 * Created in initAds and cleared first in release. Every show and banner path posts through
	 * it, so those methods need initAds to have run and release not to have run yet.
	 */
	protected MessageHandler handler = null;
	protected final long retryDelay = 1000;
	/**
	 * True from EAD_OPENED until EAD_CLOSED: an ad covers the screen.
	 */
	protected boolean showing = false;
	
	public AdManager(){		
	}
	
	public void initAds(Activity activ){
		activity = activ;
		handler = new MessageHandler(this);
		bannerAd = new BannerAdView(activity, tag);
		bannerAd.loadAd(activity.getString(R.string.admob_banner_id), BannerType.EAB_BANNER_SMART);		
		
		fullAd = new InterstitialAd2(activity);
		fullAd.setAdUnitId(activity.getString(R.string.admob_full_id));
		// Vungle is added to the interstitial as a mediation source by placement id. A
		// JSONException only prints a trace, and the ad is still loaded with whatever params holds
		// at that point.
		JSONObject params = new JSONObject();
		try {
			params.put("type", "vungle");
			params.put("placement-id", activity.getString(R.string.vungle_full_id));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		fullAd.addMediation(params);
		fullAd.load();
		
		videoAd = new RewardedAd(activity);
		videoAd.setAdUnitId(activity.getString(R.string.admob_video_id));
		JSONObject params2 = new JSONObject();
		try {
			params2.put("type", "vungle");
			params2.put("placement-id", activity.getString(R.string.vungle_reward_id));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		videoAd.addMediation(params2);
		videoAd.load();
		
		tnkAd = new TnkRewardAd();
		tnkAd.applyUserName(activity);
		tnkReward = new TnkPointManager(activity);
		
		// Tapjoy gets the engine's user id and the AppConfig mode flag, and connects before the
		// offerwall is bound to it.
		tapjoy = new TapjoyManager(activity.getString(R.string.tapjoy_key), Engine.getUserId(activity), AppConfig.isAnyModeEnabled());
		tapjoy.connect(activity);
		tapjoyOfferwall = new TapjoyOfferwall(tapjoy);
		tapjoyOfferwall.attachContext(activity);

		// Subscribing last means bus events reach update only once every ad object exists.
		Engine.getEventBus().addObserver(this);
	}
	
	/**
	 * Mirrors initAds by destroying or resetting each ad, dropping the Tapjoy holders and
	 * unsubscribing from the bus. Because the fields become null, the null checks in the lifecycle
	 * hooks (resumeVideoAd, onStartTapjoy and the rest) turn those hooks into no-ops afterwards.
	 */
	public void release(){
		handler = null;
		
		if(bannerAd != null){
			bannerAd.destroy();
			bannerAd = null;
		}
		if(fullAd != null){
			fullAd.destroy();
			fullAd = null;
		}
		if(videoAd != null){
			videoAd.destroy();
			videoAd = null;
		}
		if(tnkAd != null){
			tnkAd.reset();
			tnkAd = null;
		}
		tnkReward = null;
		if(tapjoyOfferwall != null){
			tapjoyOfferwall.release();
			tapjoyOfferwall = null;
		}
		tapjoy = null;
		
		Engine.getEventBus().deleteObserver(this);
		
	}
	
	public void setActivity(Activity activ){
		activity = activ;
	}
	
	/**
	 * Returns true when a loaded video was queued for display and false when none is loaded.
	 * handleMessage checks readiness again because the queued message runs later.
	 */
	public boolean showVideo(){
		boolean result = true;
		if(true == isVideoReady()){
			handler.sendEmptyMessage(MessageCode.EHM_SHOW_VIDEO.ordinal());
		}else{
			result = false;
		}
		return result;
	}
	
	public boolean isVideoReady(){
		return (videoAd != null)?videoAd.isLoaded():false;
	}
	
	/**
	 * 0 requests the TNK offerwall and 1 the Tapjoy one, each chained with the wait UI event. Any
	 * other value sends nothing.
	 */
	public void showIncentiveAd(int nType){
		switch(nType){
		case 0: // Tnk
			Engine.getEventBus().sendChained(AppEvent.EAPP_UI_SHOW_WAIT.getCode(), AppEvent.EAPP_SHOW_AD_INCENTIVE_TNK.getCode());
			break;
		case 1: // tapjoy
			Engine.getEventBus().sendChained(AppEvent.EAPP_UI_SHOW_WAIT.getCode(), AppEvent.EAPP_SHOW_AD_INCENTIVE_TAPJOY.getCode());
			break;
		}
	}
	
	/**
	 * Triggers a full-screen ad once the stored ad point reaches 100. For example, 120 sends
	 * EAPP_SHOW_AD_FULL while 99 only logs. deductAdPoint takes the 100 points back when the ad
	 * opens.
	 */
	public void checkFullAd(){		
		if(100 <= AppContext.getUserData().getAdPoint()){
			Engine.getEventBus().send(AppEvent.EAPP_SHOW_AD_FULL.getCode());
		}
		Engine.log("AdPoint: " + AppContext.getUserData().getAdPoint());
	}
	
	/**
	 * The video hint is offered again only once reward_ad_sec has passed since the last reward.
	 */
	public boolean isAdHintAvailable(){
		// With a reward_ad_sec of 300 the threshold is 300000 ms. The 1000L keeps the
		// multiplication in long.
		return TimeUtil.diff(AppContext.getUserData().getRewardAdTime(), TimeUtil.now()) >= GameConfig.getConfigInt(GameConfig.ConfigKey.reward_ad_sec) * 1000L;
	}

	public boolean isShowing(){
		return showing;
	}

	// Callers' names for the members above.
	public void init(Activity activ){ initAds(activ); }
	public boolean isRewardLoaded(){ return isVideoReady(); }
	public void showAd(int nType){ showIncentiveAd(nType); }

	protected void requestFullAd(){
		showFullAd();
	}
	
	/**
	 * If the interstitial is loaded, it is queued and true is returned. Otherwise a reload starts,
	 * the wait UI is closed so the screen is not left blocked, and false is returned.
	 */
	protected boolean showFullAd(){
		boolean result = false;
		if(fullAd != null){
			if(true == fullAd.isLoaded()){
				handler.sendEmptyMessage(MessageCode.EHM_SHOW_FULL.ordinal());
				return true;
			}
			else{
				fullAd.load();
			}
		}
		Engine.getEventBus().sendWithArgs(AppEvent.EAPP_CLOSE_CURRENT_UI.getCode(), 0, 0, UiNames.waitUi);
		return result;
	}
	
	public void showBanner(boolean show){
		Message msg = handler.obtainMessage();
		msg.what = MessageCode.EHM_SHOW_BANNER.ordinal();
		// arg1 carries the flag to handleMessage: 1 means show and 0 means hide.
		msg.arg1 = (true != show)?0:1;
		handler.sendMessage(msg); 
	}
	
	/**
	 * On a 1080x1920 display the banner lands at (540, 1920).
	 */
	protected void loadBanner(){
		bannerAd.setAnchor(LayoutAnchors.Anchor.EA_CB);
		// Bottom centre of the screen, where the banner's bottom centre anchor lands.
		bannerAd.setPosition(new Vector2(Engine.getDisplay().getSize().width * 0.5f, Engine.getDisplay().getSize().height));
		bannerAd.attach();
	}
	
	public void onStartTapjoy(){
		if(tapjoy != null){
			tapjoy.notifyActivityStart(activity);
		}
	}
	
	public void onStopTapjoy(){
		if(tapjoy != null){
			tapjoy.notifyActivityStop(activity);
		}
	}
	
	public void resumeVideoAd() {
		if(videoAd != null){
			videoAd.resume();
		}
	}
	
	public void pauseVideoAd(){
		if(videoAd != null){
			videoAd.pause();
		}
	}
	
	protected void deductAdPoint(){
		// Spends the 100 points that checkFullAd required, with a floor of 0: 130 becomes 30 and
		// 60 becomes 0.
		AppContext.getUserData().saveAdPoint(Math.max(0, AppContext.getUserData().getAdPoint() - 100));
	}
	
	/**
	 * A coin count of 0 or less does nothing. Otherwise the coins are added, a save is requested,
	 * and a dialog is shown whose title is, for example, "+50 " followed by the ad_received_coin
	 * text. Pressing its OK button refreshes the on-screen coin count.
	 */
	protected void rewardCoins(int coins){
		if(coins > 0){
			AppContext.getUserData().addCoin(coins);
			Engine.getEventBus().send(AppEvent.EAPP_SAVE_DATA.getCode());
			
			DialogMessages msgbox = new DialogMessages();			
			msgbox.messages[UiConstants.DialogResult.EMT_OK.getCode()] = activity.getString(R.string.ok);
			msgbox.title = "+" + String.valueOf(coins) + " " + activity.getString(R.string.ad_received_coin);
			msgbox.callback = new ViewCallback(){
				@Override
				public void onConfirm() {
					Engine.getEventBus().send(AppEvent.EAPP_REFRESH_COIN.getCode());
				}
			};
			Engine.getEventBus().sendWithArgs(AppEvent.EAPP_UI_SHOW_MSGBOX.getCode(), 0, 0, msgbox);
		}
	}

	/**
	 * Dispatches bus events by their code. data is cast to BusMessage without a check, so every
	 * event on this bus must carry one.
	 */
	@Override
	public void update(Observable observable, Object data) {
		BusMessage msg = (BusMessage) data;
		if(AppEvent.EAPP_SHOW_AD_BANNER.getCode() == msg.code){
			showBanner((0 == msg.arg1)?false:true);
		}
		else if(AppEvent.EAPP_SHOW_AD_FULL.getCode() == msg.code){
			requestFullAd();
		}
		else if(AdEvent.EAD_CLOSED.getCode() == msg.code){
			showing = false;
			Engine.getEventBus().sendWithArgs(AppEvent.EAPP_CLOSE_CURRENT_UI.getCode(), 0, 0, UiNames.waitUi);
			// Only the interstitial is reloaded here, and its payload is matched
			// case-insensitively. The video reloads on reward instead.
			if(((String)msg.payload).compareToIgnoreCase("Full") == 0){
				fullAd.load();
			}
		}
		else if(AdEvent.EAD_LEFT_APP.getCode() == msg.code){
			String payload = (String)msg.payload;
			if(payload != null){
				// Payloads are matched case-sensitively here. A null or unknown payload is not
				// logged.
				if(payload.compareTo("Banner") == 0){
					AppContext.getAnalytics().logActionWithLabel(LogTags.bannerAdTag, LogTags.responseTag, "");
				}
				else if(payload.compareTo("Full") == 0){
					AppContext.getAnalytics().logActionWithLabel(LogTags.fullAdTag, LogTags.responseTag, "");
				}
				else if(payload.compareTo("Video") == 0){
					AppContext.getAnalytics().logActionWithLabel(LogTags.videoAdTag, LogTags.responseTag, "");
				}
				else if(payload.compareTo("Native") == 0){
					AppContext.getAnalytics().logActionWithLabel(LogTags.nativeAdTag, LogTags.responseTag, "");
				}
			}
		}
		else if(AdEvent.EAD_RECV_REWARD.getCode() == msg.code){
			if(videoAd != null)	videoAd.load();
			// An arg1 of 1 records the reward time that isAdHintAvailable measures from. Any other
			// value only reloads the video.
			if(1 == msg.arg1) AppContext.getUserData().saveRewardAdTime(TimeUtil.now());
		}
		else if(AppEvent.EAPP_SHOW_AD_INCENTIVE_ADPOPCORN.getCode() == msg.code){
			handler.sendEmptyMessage(MessageCode.EHM_SHOW_REWARD_ADPOPCORN.ordinal());
		}
		else if(AppEvent.EAPP_SHOW_AD_INCENTIVE_TNK.getCode() == msg.code){
			handler.sendEmptyMessage(MessageCode.EHM_SHOW_REWARD_TNK.ordinal());
		}
		else if(AppEvent.EAPP_SHOW_AD_INCENTIVE_TAPJOY.getCode() == msg.code){
			handler.sendEmptyMessage(MessageCode.EHM_SHOW_REWARD_TAPJOY.ordinal());
		}
		else if(TnkEvent.EADT_POINT_WITHDRAW.getCode() == msg.code
				|| AdBrixEvent.EADB_REWARD_RECEVED.getCode() == msg.code
				|| com.lorriren.TapjoyEvent.EADTAP_SPENDED.getCode() == msg.code){
			// TNK, AdBrix and Tapjoy payouts all carry the coin count in arg1. The wait UI is
			// closed even when that count is 0.
			rewardCoins(msg.arg1);
			Engine.getEventBus().sendWithArgs(AppEvent.EAPP_CLOSE_CURRENT_UI.getCode(), 0, 0, UiNames.waitUi);
		}
		else if(com.lorriren.TapjoyEvent.EADTAP_HAS_BALANCE.getCode() == msg.code){
			// A positive Tapjoy balance is spent in full and the wait UI is shown. This branch
			// grants no coins; only the payout branch above does.
			if(msg.arg1 > 0){
				tapjoy.spendCurrency(msg.arg1);
				Engine.getEventBus().send(AppEvent.EAPP_UI_SHOW_WAIT.getCode());
			}
		}
		else if(AdBrixEvent.EADB_FULL_SHOW.getCode() == msg.code){
			deductAdPoint();
		}
		else if(AdEvent.EAD_OPENED.getCode() == msg.code){
			// EADB_FULL_SHOW also deducts points, so each of these events takes away 100.
			showing = true;
			if(((String)msg.payload).compareToIgnoreCase("Full") == 0){
				deductAdPoint();
			}
		}
		else if(TnkEvent.EADT_REWARD_CLOSE.getCode() == msg.code){
			// Closing the TNK offerwall queues a point withdrawal.
			handler.sendEmptyMessage(MessageCode.EHM_WITHDRAW_POINT_TNK.ordinal());
		}		
		else if(TnkEvent.EADT_REWARD_FAILED.getCode() == msg.code
				|| com.lorriren.TapjoyEvent.EADTAP_OFFERWALL_CLOSE.getCode() == msg.code
				|| AdBrixEvent.EADB_REWARD_CLOSE.getCode() == msg.code){
			// A failed or closed offerwall only dismisses the wait UI that was shown when it was
			// requested.
			Engine.getEventBus().sendWithArgs(AppEvent.EAPP_CLOSE_CURRENT_UI.getCode(), 0, 0, UiNames.waitUi);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.what == MessageCode.EHM_SHOW_VIDEO.ordinal()){
			if(true == isVideoReady()){
				videoAd.show(true);
			}
		}
		else if(msg.what == MessageCode.EHM_SHOW_FULL.ordinal()){
			if(fullAd != null) fullAd.show(true);
		}
		else if(msg.what == MessageCode.EHM_SHOW_BANNER.ordinal()){
			if(bannerAd != null){
				boolean show = (true == (1 == msg.arg1))?true:false;
				// The banner is always detached first. That way showing it twice never attaches it
				// twice, and hiding it is just this detach.
				bannerAd.detach();
				if(true == show){
					loadBanner();
					// A banner that has not loaded is refreshed before it is made visible.
					if(true != bannerAd.isLoaded()) bannerAd.refresh();
					bannerAd.setVisible(true);
				}
			}
		}
		else if(msg.what == MessageCode.EHM_SHOW_REWARD_ADPOPCORN.ordinal()){
		}
		else if(msg.what == MessageCode.EHM_SHOW_REWARD_TNK.ordinal()){
			tnkAd.show(activity);
		}
		else if(msg.what == MessageCode.EHM_WITHDRAW_POINT_TNK.ordinal()){
			tnkReward.withdrawPoints();
		}
		else if(msg.what == MessageCode.EHM_SHOW_REWARD_TAPJOY.ordinal()){
			if(tapjoyOfferwall != null) tapjoyOfferwall.showOfferwall("offerwall");
		}
	}
}
