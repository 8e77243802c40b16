/*
 * Runs one app-wide instance of the ad SDK. It reads manifest metadata and stored preferences into
 * a shared AdPopcornConfig, opens the offer wall, loads and plays video ads, queues and uploads
 * user actions, and relays client-side reward calls. Every network call goes through one
 * RequestManager with an integer tag, and every reply comes back to onNetResponseListener, which
 * routes tags 15, 16, 17, 18 and 20 to their own handlers. Video playback shares videoAdList and
 * videoAdIndex between loadVideoAd, showVideoAd and the two video handlers, so a load must succeed
 * before showVideoAd has anything to play. Actions other than opening the offer wall wait in a
 * preference-backed JSON queue until an upload succeeds.
 */
package com.igaworks.adpopcorn.cores;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.igaworks.adpopcorn.activity.ApVideoAdActivity;
import com.igaworks.adpopcorn.activity.dialog.DialogUtil;
import com.igaworks.adpopcorn.activity.dialog.OfferWallDialog;
import com.igaworks.adpopcorn.cores.common.APUpdateLog;
import com.igaworks.adpopcorn.cores.common.APVideoError;
import com.igaworks.adpopcorn.cores.common.AdPopcornLogger;
import com.igaworks.adpopcorn.cores.common.AdPopcornSettings;
import com.igaworks.adpopcorn.cores.common.DeviceDisplay;
import com.igaworks.adpopcorn.cores.common.NetworkUtil;
import com.igaworks.adpopcorn.cores.model.APClientRewardItem;
import com.igaworks.adpopcorn.cores.model.NetResponse;
import com.igaworks.adpopcorn.cores.model.VideoAdCampaign;
import com.igaworks.adpopcorn.cores.network.RequestManager;
import com.igaworks.adpopcorn.cores.parser.RewardCompleteParser;
import com.igaworks.adpopcorn.cores.parser.RewardItemParser;
import com.igaworks.adpopcorn.cores.parser.VideoListParser;
import com.igaworks.adpopcorn.cores.reward.request.RequestBuilder;
import com.igaworks.adpopcorn.cores.reward.session.RewardCache;
import com.igaworks.adpopcorn.cores.reward.session.UserSession;
import com.igaworks.adpopcorn.interfaces.IAPClientRewardCallbackListener;
import com.igaworks.adpopcorn.interfaces.IAPLoadVideoAdEventListener;
import com.igaworks.adpopcorn.interfaces.IAPShowVideoAdEventListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.core.AdvertisingIdClient;
import com.igaworks.core.DeviceIDManger;
import com.igaworks.impl.CommonFrameworkFactory;
import com.igaworks.impl.CommonFrameworkImpl;
import com.igaworks.interfaces.ICommonAPCallbackListener;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdPopcornManager implements RequestManager.OnNetResponseListener, IAPClientRewardCallbackListener, ICommonAPCallbackListener {
	
	/**
	 * Singleton slot. getInstance fills it lazily, and the public constructor also overwrites it,
	 * so building a manager directly replaces the one getInstance returns.
	 */
	private static AdPopcornManager instance = null;
	
	private AdPopcornConfig config;
	/**
	 * Replaced by the context passed to loadVideoAd and showVideoAd. Later toasts, the loading
	 * dialog and the video activity therefore use the most recent caller's context.
	 */
	private Context context;
	private IAdPOPcornEventListener offerWallListener = null;
	
	/**
	 * Created lazily by whichever request method runs first, then reused. It calls back
	 * onNetResponseListener with the tag each request was sent with.
	 */
	private RequestManager requestManager;
	private RewardCache rewardCache = new RewardCache();
	private RequestBuilder requestBuilder = new RequestBuilder();
	private UserSession userSession = new UserSession();
	private IAPClientRewardCallbackListener rewardCallbackListener = null;
	/**
	 * Set only when the manifest's reward server type is "client". requestPendingRewardItems does
	 * nothing unless this flag and a reward listener are both present.
	 */
	private boolean clientRewardEnabled = false;
	/**
	 * Held between showVideoAd and the join reply so that handleJoinVideoAdResponse can dismiss
	 * it. It is null when no dialog is showing.
	 */
	private DialogUtil.LoadingDialog loadingDialog = null;
	private IAPLoadVideoAdEventListener loadVideoAdListener;
	private IAPShowVideoAdEventListener showVideoAdListener;
	
	private boolean sdkFlag = false;
	/**
	 * Zero means not yet read, and getExceptionPermission then falls back to the stored preference
	 * value.
	 */
	private int exceptionPermission = 0;
	
	private CommonFrameworkImpl commonFramework;
	
	private final String adpopcornTag = "IGAW_ADPOPCORN";
	private final String clientRewardTag = "IGAW_ADPOPCORN_CLIENT_REWARD";
	private final String videoAdTag = "IGAW_VIDEO_AD";
	/**
	 * Campaigns from the last video-list reply whose Result was true. A reply with Result false
	 * leaves the previous list in place.
	 */
	private List<VideoAdCampaign> videoAdList;
	/**
	 * Position of the next campaign to show. loadVideoAd resets it to 0, and it returns to 0 after
	 * the last entry is used; otherwise it advances by one after each show attempt. For a list of
	 * 3 it runs 0, 1, 2, then back to 0, with a 5005 failure sent to the load listener.
	 */
	private int videoAdIndex = 0;
	/** How many actions at the head of the stored queue the last upload carried. */
	private int sentActionCount = 0;
	
	private AdPopcornSettings settings;
	
	/**
	 * Selects the staging host instead of the production host. Only the video list, video join and
	 * action upload requests consult it; both reward requests use a fixed host.
	 */
	public static boolean useStagingServer = false;
	

	/**
	 * Builds the singleton on the first call only; later calls ignore the context and return the
	 * existing instance. Metadata values become strings by concatenating an empty string, so a
	 * numeric app key such as 12345 becomes "12345". If the app has no metadata bundle, the
	 * resulting exception is caught, the config keeps its defaults and client reward stays off.
	 */
	public static AdPopcornManager getInstance(Context context) {
		if (instance == null){
			AdPopcornConfig configTmp = new AdPopcornConfig(context);
			
			boolean clientRewardType = false;
			
			try {
				ApplicationInfo ai = 
						context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				
				if(ai.metaData.containsKey("igaworks_app_key")) {
					configTmp.setAppKey(ai.metaData.get("igaworks_app_key")+"");
				} 

				if(ai.metaData.containsKey("igaworks_hash_key")) {
					configTmp.setHashKey(ai.metaData.get("igaworks_hash_key")+"");
				} 
				
				if(ai.metaData.containsKey("igaworks_market_info")) {
					configTmp.setMarket(ai.metaData.get("igaworks_market_info")+"");
				} 

				String serverType = "";
				if(ai.metaData.containsKey("igaworks_reward_server_type")) {
					serverType = ai.metaData.getString("igaworks_reward_server_type");
				}
				
				// Any value other than "client", including a missing key or a null value, keeps
				// the server-side reward type.
				if(serverType != null && serverType.equals("client")){
					Log.d("IGAW_QA", "adpopcron sdk reward type : sdk(client)");
					clientRewardType = true;
				} else {
					Log.d("IGAW_QA", "reward server type : server");
					clientRewardType = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The constructor reads the app key, hash key and usn from configTmp, so the metadata
			// must be copied into it before this call.
			instance = new AdPopcornManager(context, configTmp);
			
			if(clientRewardType){
				instance.setClientRewardEnabled(clientRewardType);
			}
			
			// The stored usn and market are applied after construction. A market saved in
			// preferences therefore overrides the manifest's market value.
			instance.restoreUsn(context);
			instance.restoreMarket(context);
			
			// Probes a fixed list of five store package names in turn. The first one found
			// installed sets isDeviceMarket, and the remaining probes are skipped.
			// getApplicationInfo throws when a package is absent, which is why each probe has an
			// empty catch.
			PackageManager pack = context.getPackageManager();
			
			boolean isDeviceMarket = false;
			
			try {	//SKT
				pack.getApplicationInfo("com.skt.skaf.A000Z00040", 0);
				isDeviceMarket = true;
			} catch(Exception e){
			}
			
			if(!isDeviceMarket){
				try {	//KT
					pack.getApplicationInfo("com.kt.olleh.storefront", 0);
					isDeviceMarket = true;
				} catch(Exception e){
				}
			}
			
			if(!isDeviceMarket){
				try {	//KT
					pack.getApplicationInfo("com.kt.olleh.istore", 0);
					isDeviceMarket = true;
				} catch(Exception e){
				}
			}
			
			if(!isDeviceMarket){
				try {	//LGT
					pack.getApplicationInfo("com.lguplus.appstore", 0);
					isDeviceMarket = true;
				} catch(Exception e){
				}
			}
			
			if(!isDeviceMarket){
				try {	//LGT
					pack.getApplicationInfo("android.lgt.appstore", 0);
					isDeviceMarket = true;
				} catch(Exception e){
				}
			}

			// configTmp is the object the new instance holds, so setting the flag here still
			// reaches the instance after construction.
			configTmp.setDeviceMarket(isDeviceMarket);
		}
		
		return instance;
	}

	/**
	 * Besides wiring the common framework callback and refreshing settings, this initialises
	 * rewardCache and requestBuilder with the config's keys and usn. Any exception during that
	 * setup is swallowed.
	 */
	public AdPopcornManager(Context context, AdPopcornConfig config) {
		this.context = context;
		instance = this;

		// Registering this manager lets the common framework push a usn through OnCommonSetUsn.
		this.commonFramework = CommonFrameworkFactory.getCommonFramework();
		if(commonFramework != null) commonFramework.setCommonAPCallbackListener(this);
		
		this.settings = AdPopcornSettings.getInstance(context);
		if(this.settings != null) this.settings.refresh();
		
		try {
			this.context = context;
			this.config = config;
			this.config.setNetworkType(NetworkUtil.getNetworkType(context));
			
			if(this.rewardCache == null) this.rewardCache = new RewardCache();
			this.rewardCache.init(this.config.getAppKey(), this.config.getHashKey(), this.config.getUsn(), this.context);
			if(this.requestBuilder == null) this.requestBuilder = new RequestBuilder();
			this.requestBuilder.init(this.config.getAppKey(), this.config.getUsn(), this.context);
		} catch (Exception e) {
		}
		
		Log.d("IGAW_QA", "adpopcorn sdk version : " + APUpdateLog.SDK_VERSION);
		Log.d("IGAW_QA", "adpopcorn sdk app key : " + this.config.getAppKey());
	}

	/**
	 * Ignores a null or empty usn. Any other value goes through setUsn, which also re-initialises
	 * the reward cache.
	 */
	@Override
	public void OnCommonSetUsn(String usn) {
		Log.d("IGAW_QA", "AdPopcorn OnCommonSetUsn :" + usn);
		if(usn != null && usn.length() > 0){
			setUsn(usn);
		}else{
			Log.d("IGAW_QA", "OnCommonSetUsn : usn empty");
		}
	}

	/**
	 * Forwards the offer wall's close to the app's listener; nothing happens when no listener is
	 * set.
	 */
	public void notifyOfferWallClosed() {
		if(offerWallListener != null){
			Log.d("IGAW_QA", "called onClosedOfferWallPage");
			offerWallListener.OnClosedOfferWallPage();
		}
	}
	

	/**
	 * Persists the value first. The in-memory copy changes only if the preference write does not
	 * throw.
	 */
	public void setExceptionPermission(int _exceptionPermission) {
		try{
			PreferenceStore.getInstance().putInt(this.context, "adpopcorn_sdk_flag", "exceptionPermissionList", _exceptionPermission);
			this.exceptionPermission = _exceptionPermission;
		}catch(Exception e){
			
		}
	}

	/**
	 * Measures the screen, refreshes settings and opens an OfferWallDialog. The dialog is marked
	 * fullscreen only when the activity's dialog theme is the translucent no-title fullscreen
	 * style, and landscape only when the current configuration reports landscape. Any failure is
	 * printed and no dialog is shown.
	 */
	public void showOfferWall(Activity activity, String placementID, boolean animation) {
    	try{
    		DeviceDisplay.init(activity);
    		double deviceWidth = DeviceDisplay.getWidth();
    		double deviceHeight = DeviceDisplay.getHeight();
    		
    		AdPopcornSettings settings = AdPopcornSettings.getInstance(activity);
    		settings.refresh();
    		
    		int theme = DialogUtil.getDialogTheme(activity);

    		boolean isFullscreen = false;
			if(theme == android.R.style.Theme_Translucent_NoTitleBar_Fullscreen){
				isFullscreen = true;
			}
			
			boolean isLandscape = false;
			Configuration config = activity.getResources().getConfiguration();
			if(config != null){
				if(config.orientation == Configuration.ORIENTATION_LANDSCAPE){
					isLandscape = true;
				}
			}
			
			OfferWallDialog offerWallDialog = new OfferWallDialog(activity, theme, animation, isLandscape, settings, deviceWidth, deviceHeight, isFullscreen, placementID);
			offerWallDialog.show();
			
		}catch(Exception e){
			e.printStackTrace();
		}
    	
    }

	/**
	 * Starts a fresh video session. The index returns to 0 and the list request goes out with tag
	 * 17, so the reply lands in handleLoadVideoAdResponse, which fires the load listener. The old
	 * videoAdList stays until that reply replaces it.
	 */
	public void loadVideoAd(Context context, IAPLoadVideoAdEventListener listener) {
    	try {
    		this.context = context;
			this.loadVideoAdListener = listener;
			
			videoAdIndex = 0;
			
			// The empty parameter keeps the event name as plain "load_video_ad" in
			// trackCustomEvent.
			trackCustomEvent("load_video_ad", "");

			String serverUrl = "";
			if(useStagingServer){
				serverUrl = "https://rpi-staging.adservice.example/ap/v3/sdk/video/videoservice.svc/videolist";
			}else{
				serverUrl = "https://rpi.adservice.example/ap/v3/sdk/video/videoservice.svc/videolist";
			}
			
    		if(requestManager == null) requestManager = new RequestManager(context);
    		requestManager.sendRequest(17, serverUrl, config.buildRequestParams(context, "", ""), this);

    	}catch (Exception e) {
    		e.printStackTrace();
		}
	}

	/**
	 * Shows the campaign at videoAdIndex. A campaign with a non-empty auth value first needs the
	 * server's join reply (tag 18), and handleJoinVideoAdResponse then plays it; a campaign
	 * without auth plays at once. With no loaded list nothing happens, and neither listener is
	 * called.
	 */
	public void showVideoAd(Context context, IAPShowVideoAdEventListener listener) {
		
		try{
			
			this.context = context;
			
			this.showVideoAdListener = listener;
			settings = AdPopcornSettings.getInstance(context);
    		settings.refresh();
	    	if(videoAdList != null && videoAdList.size() > 0){
		    	VideoAdCampaign videoAd = videoAdList.get(this.videoAdIndex);    
		    	if(videoAd != null && videoAd.getAuth() != null && videoAd.getAuth().length() > 0){
		    		
		    		// Shown before the join request goes out; the join handler dismisses it when
		    		// the reply arrives.
		    		showLoadingDialog();
		    		if(requestManager == null) requestManager = new RequestManager(context);
		    		JSONObject joinRequest = new JSONObject();
		    		joinRequest.put("auth", videoAd.getAuth());
		    		joinRequest.put("network", NetworkUtil.getNetworkType(context));	
		    		if(useStagingServer){
		    			requestManager.postJson(18, "https://rpi-staging.adservice.example/ap/v3/sdk/video/videoservice.svc/joinvideocampaign", joinRequest, this);
			    	}else{
			    		requestManager.postJson(18, "https://rpi.adservice.example/ap/v3/sdk/video/videoservice.svc/joinvideocampaign", joinRequest, this);
			    	}		    		
		    	
		    	}else{
		    		
		    		playVideoAd(context, videoAd);		
		    		
		    		
		    	}   	    	
	    	}
	    	
	    }catch(Exception e){
	    	e.printStackTrace();
	    	
	    	
	    	// An exception after the dialog was shown would otherwise leave it open, with no reply
	    	// coming to dismiss it.
	    	dismissLoadingDialog();
	    	
	    	if(showVideoAdListener != null){	    		
		    	APVideoError err = new APVideoError(9999, "Unknwon excepton");
		    	showVideoAdListener.OnShowVideoAdFailure(err);
		    }
	    	
	    }		
	}
	

	/**
	 * Besides returning the parsed items, copies the parser's result fields into userSession.
	 * handleGetPendingRewardItems later reads the result and message from there, and
	 * sendClientRewardComplete reads the app key and usn.
	 */
	protected List<APClientRewardItem> parseRewardItems(String json) throws JSONException {
		List<APClientRewardItem> rewardItemList = null;

		RewardItemParser parser = null;

		parser = new RewardItemParser(context, json);
		rewardItemList = parser.getRewardItems();

		userSession.setResult(parser.getResult());
		userSession.setResultMessage(parser.getResultMessage());
		userSession.setResultCode(parser.getResultCode());
		userSession.setAppKey(parser.getAppKey());
		userSession.setMessage(parser.getMessage());
		userSession.setUsn(parser.getUsn());

		return rewardItemList;
	}
	
	public void setClientRewardCallbackListener(
			IAPClientRewardCallbackListener listener) {
		rewardCallbackListener = listener;
	}


	public void setOfferWallEventListener(IAdPOPcornEventListener listener) {
		offerWallListener = listener;
	}
	
	/**
	 * Stores the usn in the config and re-initialises only the reward cache with it.
	 * requestBuilder keeps the usn it was given earlier.
	 */
	public void setUsn(String usn) {
		try {

			if (config != null)
				config.setUsn(usn);
			if (rewardCache != null && config != null)
				rewardCache.init(config.getAppKey(), config.getHashKey(), config.getUsn(),
						context);

		} catch (Exception e) {
		}
	}

	/**
	 * Only the app key and hash key change what the reward cache and request builder hold, so only
	 * those two keys re-initialise them; other keys just update the config. A null key throws
	 * inside the try and is ignored.
	 */
	public void setCommonParameter(String key, String value) {
		try {
			if (config != null)
				config.setCommonParameter(key, value);

			if (key.equals("igaworks_app_key")) {
				rewardCache.init(config.getAppKey(), config.getHashKey(), config.getUsn(),
						this.context);
				requestBuilder.init(config.getAppKey(), config.getUsn(), this.context);
			} else if (key.equals("igaworks_hash_key")) {
				rewardCache.init(config.getAppKey(), config.getHashKey(), config.getUsn(),
						this.context);
				requestBuilder.init(config.getAppKey(), config.getUsn(), this.context);
			}

		} catch (Exception e) {
		}

	}
	
	/**
	 * Logs the session start or end and forwards it to the common framework. Nothing reaches the
	 * framework when it is null.
	 */
	public void setAdBrixSession(boolean startSession) {
		try {

			if (startSession)
				AdPopcornLogger.log(context, "IGAW_ADPOPCORN",
						"adbrix_start_session",
						2);
			else
				AdPopcornLogger.log(context, "IGAW_ADPOPCORN",
						"adbrix_end_session",
						2);

			if(commonFramework != null){
				if (startSession){
					commonFramework.startSession(context);
				}else{
					commonFramework.endSession();
					// Ending a session also triggers an upload of the stored action queue.
					flushAdPopcornAction();
				}
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * Returns true for landscape and false otherwise. When the activity already requests a
	 * specific orientation, the current orientation is reported and nothing is changed. Only an
	 * unspecified request makes the method lock the activity according to stored flags. For
	 * example, with no stored flags on a landscape screen, allScreenOrientation defaults to false
	 * and landscape_sensor to true, so on API 9 and above the activity is set to sensor landscape
	 * and true is returned.
	 */
	public boolean applyScreenOrientation(Activity activity) {
		/*
		 * activity.getRequestedOrientation() 값은 AndroidManifest에서 설정된 screenOrientation 값이 return 됨. (i.e. landscape, unspecified, sensor)
		 * activity.getResources().getConfiguration().orientation 값은 실제 activity 화면의 orientation 값이 return 됨. (i.e. Configuration.ORIENTATION_LANDSCAPE, Configuration.ORIENTATION_PORTRAIT)
		 */
		
		try{
			
			AdPopcornLogger.log(context, "IGAW_QA", "activity.getRequestedOrientation() : " + activity.getRequestedOrientation(), 3);
			if(activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED){
				switch (activity.getResources().getConfiguration().orientation) {
					case Configuration.ORIENTATION_PORTRAIT:
						return false;
					case Configuration.ORIENTATION_LANDSCAPE:
						return true;
				}
				// Reached for an orientation that is neither portrait nor landscape, such as an
				// undefined one.
				return false;
			}
		}catch(Exception e){
		}
		
		// Also reached when reading the requested orientation throws, because the catch falls
		// through to this preference-driven path.
		boolean isSupportAllScreenOrientation = PreferenceStore.getInstance().getBoolean(context, "adpopcorn_sdk_flag", "allScreenOrientation", false);	//all orientation allowed
		Configuration config = activity.getResources().getConfiguration();
		AdPopcornLogger.log(context, "IGAW_QA", "isSupportAllScreenOrientation : " + isSupportAllScreenOrientation + ", config.orientation : " + config.orientation, 3);

		if(!isSupportAllScreenOrientation){	//if all orientation not allowed,
			switch (config.orientation) {
			case Configuration.ORIENTATION_PORTRAIT:	//fixed to portrait if all rotations options not allowed
				// The portrait sensor flag defaults to false while the landscape one defaults to
				// true. With nothing stored, a portrait screen is locked to plain portrait, while
				// a landscape screen can still turn between its two sides.
				if(PreferenceStore.getInstance().getBoolean(this.context, "adpopcorn_sdk_flag", "portrait_sensor", false)){	//if portrait sensor is set, follow the sensor within portrait
					// The sensor portrait and sensor landscape constants exist only from API 9, so
					// older devices get the fixed orientation instead.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
					}else{
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				}else{	//fixed to portrait
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}

				return false;
			case Configuration.ORIENTATION_LANDSCAPE:	//fixed to landscape if all rotations options not allowed
				if(PreferenceStore.getInstance().getBoolean(this.context, "adpopcorn_sdk_flag", "landscape_sensor", true)){	//if landscape sensor is set, follow the sensor within landscape (left or right)
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
					}else{
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				}else{	//fixed to landscape
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}

				return true;
			}
		}else{	//landscape and portrait oriention are allowed.
			switch (config.orientation) {
			case Configuration.ORIENTATION_PORTRAIT: // 세로로 봤을때...
				return false;
			case Configuration.ORIENTATION_LANDSCAPE: // 가로로 봤을때..
				return true;
			}
		}
		
		// An undefined orientation in either branch ends here and counts as not landscape.
		return false;
	}
	
	public AdPopcornConfig getConfig() {
		return config;
	}
	
	/**
	 * The sentinel default tells "never stored" apart from a stored value, so any usn that was
	 * saved is applied through setUsn.
	 */
	public void restoreUsn(Context context){
		try {
			String sdkUSNTmp = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE).getString("adpopcorn_sdk_usn", "__UNDEFINED__USN__");
			if (!sdkUSNTmp.equals("__UNDEFINED__USN__")) {
				Log.d("IGAW_QA", "restoreUsn : " + sdkUSNTmp);
				setUsn(sdkUSNTmp);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Parses the reward completion reply and passes its result, message, code and request key to
	 * onDidGiveRewardItemResult. The request key is the one the request was posted with: the
	 * reward key from didGiveRewardItem, or the usn from didGiveRewardItemForUnity.
	 */
	public void handleRewardCompleted(final NetResponse nr) {
		try{
			AdPopcornLogger.log(context, clientRewardTag, "callbackOnRewardCompleted", 3);
			if(nr != null && nr.getResponse() != null){
				RewardCompleteParser resultObj = parseRewardCompletedResponse(nr.getResponse());
				boolean result = resultObj.getResult();
				int resultCode = resultObj.getResultCode();
				String resultMsg = resultObj.getResultMessage();	
				String requestKey = nr.getRequestKey();
				
				AdPopcornLogger.log(context, clientRewardTag, "callback On Reward Completed " + result +"/" + resultMsg +"/"+resultCode+"/" + requestKey, 3);
				onDidGiveRewardItemResult(result, resultMsg, resultCode, requestKey);	
			}
		}catch(Exception e){
			AdPopcornLogger.log(context, clientRewardTag, "callbackOnRewardCompleted Exception - \n" + e.getMessage(), 0);	
			e.printStackTrace();
		}
	}
	
	public void setMarket(String market) {
		if (config != null) {
			config.setMarket(market);
		}
	}
	
	/**
	 * First queues or uploads the action under its original name. Then, unless it is one of the
	 * four campaign impression or click actions, it reports the action to the common framework
	 * with the parameter appended. For example, "show_video_ad" with parameter "C1" is collected
	 * as type "show_video_ad" with additional data "C1" and reported as "show_video_ad_C1";
	 * "click_special_campaign" is only collected.
	 */
	public void trackCustomEvent(String actionName, String actionParam) {
		collectAdPopcornAction(actionName, actionParam);
		boolean isPCAction = actionName != null && (actionName.equals("impression_special_campaign")
				||actionName.equals("click_special_campaign")
				||actionName.equals("impression_adpopcorn_choice_campaign")
				||actionName.equals("click_adpopcorn_choice_campaign"));
		
		String version = APUpdateLog.SDK_VERSION;
		
		try {
			if (!isPCAction) {
				if (actionParam != null && actionParam.length() > 0)
					actionName += "_" + actionParam;

				if (commonFramework != null) {
					commonFramework.custom("adpopcorn", actionName, version);
				}
			}
		} catch (Exception e) {
		}
		
	}
	
	public void setClientRewardEnabled(boolean clientRewardEnabled) {
		this.clientRewardEnabled = clientRewardEnabled;
	}
	
	/**
	 * Forwards pending reward items to the listener only when parsing yields at least one item. An
	 * empty list produces no callback, and a null list is only logged.
	 */
	public void handleGetPendingRewardItems(final NetResponse nr) {
		try{
			if(nr != null && nr.getResponse() != null){	
				List<APClientRewardItem> rewardItems = parseRewardItems(nr.getResponse());
				if(rewardItems == null){
					AdPopcornLogger.log(context, clientRewardTag, "rewardItem null", 0);	
				}	
				
				if (rewardItems != null && rewardItems.size() > 0) {
					APClientRewardItem[] crItems = rewardItems
							.toArray(new APClientRewardItem[0]);
					// Passes the session's message, not its result message; parseRewardItems set
					// both of them.
					onGetRewardInfo(userSession.getResult(), userSession.getMessage(),crItems);
					
				}	
			}else{
				AdPopcornLogger.log(context, clientRewardTag, "callbackGetPendingRewardItems response Null", 0);	
			}
		}catch(Exception e){
			AdPopcornLogger.log(context, clientRewardTag, "callbackGetPendingRewardItems = \n " + e.getMessage(), 0);	
			e.printStackTrace();
		}
	}

	public void flush() {
		try {
			if (commonFramework != null) {
				commonFramework.flush();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Like restoreUsn, it ignores the sentinel default, so only a saved market replaces the
	 * current one.
	 */
	public void restoreMarket(Context context){
		try {
			String sdkMarketTmp = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE).getString("adpopcorn_sdk_market", "__UNDEFINED__MARKET__");
			if (!sdkMarketTmp.equals("__UNDEFINED__MARKET__")) {
				setMarket(sdkMarketTmp);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Builds one action record with its type, optional extra data and the current time in
	 * milliseconds. Opening the offer wall first uploads the stored queue, then sends this record
	 * alone as a separate tag 20 upload. Every other action is appended to the stored queue.
	 * Exceptions, including one from a null actionName, are swallowed and the action is dropped.
	 */
	public void collectAdPopcornAction(String actionName, String actionParam) {
		try {

			AdPopcornLogger.log(context, adpopcornTag, "collectAdpopcornAction : "
					+ actionName + ", params : " + actionParam,
					2);

			JSONObject actionObj = new JSONObject();
			actionObj.put("action_type", actionName);
			if (actionParam != null && actionParam.length() > 0)
				actionObj.put("additional_data", actionParam);

			actionObj.put("action_timestamp", Calendar.getInstance()
					.getTimeInMillis());
			if (actionName.equals("open_offerwall")) {
				flushAdPopcornAction();
				if (requestManager == null){
					requestManager = new RequestManager(context);
				}
				
				JSONArray actionList = new JSONArray();
				actionList.put(actionObj);

				String serverUrl = "";
				if(useStagingServer){
					serverUrl = "https://rpi-staging.adservice.example/ap/v3/sdk/behavior/behaviorservice.svc/action";
		    	}else{
		    		serverUrl = "https://rpi.adservice.example/ap/v3/sdk/behavior/behaviorservice.svc/action";
		    	}
				// This record never enters the stored queue. Its reply still goes to
				// handleCollectActionResponse, just like the reply to the flush above.
				requestManager.sendRequest(20,
						serverUrl,
						config.buildActionRequestParams(context, "action", actionList), this);				
			} else {
				// Other actions accumulate as a JSON array string in preferences until a
				// successful tag 20 response for an upload that carried them removes them.
				String action_logs = PreferenceStore.getInstance().getString(context,
						"adpopcorn_action", "collected_action_list", "");
				JSONArray actionList = null;

				if (action_logs != null && action_logs.length() > 0) {
					actionList = new JSONArray(action_logs);
				} else {
					actionList = new JSONArray();
				}

				actionList.put(actionObj);

				PreferenceStore.getInstance().putString(context, "adpopcorn_action", "collected_action_list",
						actionList.toString());
			}
		} catch (Exception e) {
		}
	}
	
	public void setSdkFlag(boolean sdkFlag) {
		this.sdkFlag = sdkFlag;
	}
	
	/**
	 * Sends the whole stored queue as one tag 20 upload and records its length in sentActionCount.
	 * An empty queue sends nothing and leaves the count unchanged.
	 */
	public void flushAdPopcornAction() {
		try {

			String action_logs = PreferenceStore.getInstance().getString(context, "adpopcorn_action",
					"collected_action_list", "");

			// The queue is not cleared here. Only a Result of true in handleCollectActionResponse
			// removes the sent actions from it, so a flush repeated before that resends them.
			if (action_logs != null && action_logs.length() > 0) {
				AdPopcornLogger.log(context, adpopcornTag,
						"flushAdPopcornAction activity exists",
						2);
				JSONArray actionList = new JSONArray(action_logs);
				sentActionCount = actionList.length();

				if (requestManager == null){
					requestManager = new RequestManager(context);
				}
				
				String serverUrl = "";
				if(useStagingServer){
					serverUrl = "https://rpi-staging.adservice.example/ap/v3/sdk/behavior/behaviorservice.svc/action";
		    	}else{
		    		serverUrl = "https://rpi.adservice.example/ap/v3/sdk/behavior/behaviorservice.svc/action";
		    	}
				
				requestManager.sendRequest(20,
						serverUrl,
						config.buildActionRequestParams(context, "action", actionList), this);

			}

		} catch (Exception e) {
		}
	}
	
	/**
	 * Stops setup when the manifest asks for client-side rewards but no reward callback listener
	 * is set: it logs, reports the error and throws a RuntimeException. The listener check uses
	 * the instance returned by getInstance. A missing package entry surfaces as
	 * NameNotFoundException.
	 */
	public void checkClientRewardSetup(Context context)
			throws PackageManager.NameNotFoundException {
		ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
				context.getPackageName(), PackageManager.GET_META_DATA);

		Boolean isRewardCallback = false;

		String rewardType = "";
		if (ai.metaData.containsKey("igaworks_reward_server_type")) {
			rewardType = ai.metaData.getString("igaworks_reward_server_type");
		}
		isRewardCallback = rewardType != null && rewardType.equals("client");

		if (isRewardCallback) {
			AdPopcornManager adPopcornManager = AdPopcornManager.getInstance(context);

			boolean isRewardCallbackListenerSetted = adPopcornManager
					.hasRewardCallbackListener();

			if (isRewardCallback != null
					&& isRewardCallback
					&& !isRewardCallbackListenerSetted) {

				AdPopcornLogger.logWithStackTrace(context,
						"Environment setting fail", new Throwable().getStackTrace(),
						"you should set IAdPOPcornRewardItemCallbackListener. Because 'igaworks_reward_server_type' property is set 'client' in your 'AndroidManifest.xml'",
						0);
				
				AdPopcornLogger.notifyError("you should set IAdPOPcornRewardItemCallbackListener. Because 'igaworks_reward_server_type' property is set 'client' in your 'AndroidManifest.xml'", context);
						
				throw new RuntimeException(
						"you should set IAdPOPcornRewardItemCallbackListener. Because 'igaworks_reward_server_type' property is set 'client' in your 'AndroidManifest.xml'");
			}
		}
	}
	

	/**
	 * Reports a delivered reward to the server. With a cached advertising id the request goes out
	 * at once. Otherwise the id is fetched asynchronously and the request is sent from the
	 * callback, or not at all if no id comes back.
	 */
	public void didGiveRewardItem(final String rewardKey) {
		
		AdPopcornLogger.log(context, clientRewardTag, "didGiveRewardItem", 3);
		try{
			if(config.hasAdvertisingId()){
				sendClientRewardComplete(rewardKey, config.getAdvertisingId());
			}else{
				DeviceIDManger.getInstance(context).getAndroidADID(context, new AdvertisingIdClient.ADIDCallbackListener() {
					@Override
					public void onResult(AdvertisingIdClient.AdInfo adInfo) {
						if(adInfo != null){
							sendClientRewardComplete(rewardKey, adInfo.getId());
						}
					}
				});
			}
		}catch(Exception e){
			AdPopcornLogger.log(context, clientRewardTag, "didGiveRewardItem Exception - \n " + e.getMessage(), 0);	
			e.printStackTrace();
		}
	}
	

	/**
	 * Same flow as didGiveRewardItem, except that the caller's usn goes into the request body and
	 * also serves as the request key, in place of the session usn and the reward key.
	 */
	public void didGiveRewardItemForUnity(final String rewardKey,final String usn) {
		
		AdPopcornLogger.log(context, clientRewardTag, "didGiveRewardItemForUnity", 3);
		
		try{
			if(config.hasAdvertisingId()){
				sendClientRewardCompleteForUnity(rewardKey, usn, config.getAdvertisingId());
			}else{
				DeviceIDManger.getInstance(context).getAndroidADID(context, new AdvertisingIdClient.ADIDCallbackListener() {
					@Override
					public void onResult(AdvertisingIdClient.AdInfo adInfo) {
						if(adInfo != null){
							sendClientRewardCompleteForUnity(rewardKey,usn, adInfo.getId());
						}
					}
				});
			}
		}catch(Exception e){
			AdPopcornLogger.log(context, clientRewardTag, "didGiveRewardItemForUnity Exception - \n " + e.getMessage(), 0);	
			e.printStackTrace();	
		}
	}

	/**
	 * Logs the raw reply together with the caller's stack trace, then parses it. parse fills the
	 * result fields that handleRewardCompleted reads.
	 */
	protected RewardCompleteParser parseRewardCompletedResponse(String json) throws JSONException {		

		StackTraceElement[] st = new Throwable().getStackTrace();
		
		String msg = "HTTP JSON Response = " + json;
		AdPopcornLogger.logWithStackTrace(context, clientRewardTag, st, msg , 2);
		
		RewardCompleteParser parser = new RewardCompleteParser(context, json);
		parser.parse();
		
		return parser;
	}
	
	/**
	 * Works only when context is an Activity that is not finishing. For any other context the cast
	 * throws, the exception is swallowed and no dialog appears.
	 */
	public void showLoadingDialog(){
		try{
			if(!((Activity)context).isFinishing()){
			   int theme = DialogUtil.getDialogTheme(context);
			   
			   this.loadingDialog = new DialogUtil.LoadingDialog(context, theme);
			   this.loadingDialog.setCancelable(false);
			   this.loadingDialog.show();
	       }
		}catch(Exception e){}
	}
	
	public boolean hasRewardCallbackListener() {
		boolean state = false;
		if (rewardCallbackListener != null) {
			state = true;
		}
		return state;
	}
	
	/**
	 * Asks the server for rewards it still holds for this user, but only when client rewards are
	 * on and a reward listener is set. The advertising id, cached or fetched, is what reaches
	 * sendPendingClientReward.
	 */
	public void requestPendingRewardItems() {
		try {
			if (clientRewardEnabled && hasRewardCallbackListener()) {

				if (config.hasAdvertisingId()) {
					sendPendingClientReward(config.getAdvertisingId());
				} else {
					DeviceIDManger.getInstance(context)
							.getAndroidADID(context,
									new AdvertisingIdClient.ADIDCallbackListener() {
										@Override
										public void onResult(AdvertisingIdClient.AdInfo adInfo) {
											if (adInfo != null) {
												sendPendingClientReward(adInfo
														.getId());
											}
										}
									});
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isClientRewardEnabled() {
		return clientRewardEnabled;
	}
	
	/**
	 * While the in-memory copy is 0, the stored value is read on every call. After
	 * setExceptionPermission with a non-zero value, that value is returned without touching
	 * preferences.
	 */
	public int getExceptionPermission() {
		if(exceptionPermission == 0){
			return PreferenceStore.getInstance().getInt(context, "adpopcorn_sdk_flag", "exceptionPermissionList", 0);
		}else{
			return exceptionPermission;
		}
		
	}

	/**
	 * Forwards the video close to the show listener, if one is set.
	 */
	public void notifyVideoAdClosed() {
		if(showVideoAdListener != null){
			showVideoAdListener.OnVideoAdClose();
		}

	}
	
	public boolean isSdkFlag() {
		return sdkFlag;
	}
	
	/**
	 * Called by this manager's own reward handling. It forwards to the app's listener, and the
	 * result is dropped when none is set.
	 */
	@Override
	public void onDidGiveRewardItemResult(boolean result, String msg, int resultCode,	String requestKey) {
		if (rewardCallbackListener != null) {
			rewardCallbackListener.onDidGiveRewardItemResult(result,msg, resultCode,requestKey);	
		}
	}

	@Override
	public void onGetRewardInfo(boolean isSuccess,String message, APClientRewardItem[] items) {
		if (rewardCallbackListener != null) {
			rewardCallbackListener.onGetRewardInfo(isSuccess, message, items);
		}
	}
	
	/**
	 * Routes each reply by the tag its request was sent with: 15 for pending rewards, 16 for
	 * reward completion, 17 for the video list, 18 for the video join and 20 for an action upload.
	 * Unknown tags are ignored.
	 */
	@Override
	public void onNetResponseListener(int tag, NetResponse response) {
		
		switch(tag){		

			case 20:
				handleCollectActionResponse(response);
				break;
				
			case 18:
				handleJoinVideoAdResponse(response);
				break;
				
			case 17:
				handleLoadVideoAdResponse(response);
				break;
			
			case 15:
				handleGetPendingRewardItems(response);
				break;
			case 16:
				handleRewardCompleted(response);
				break;
			default:
				break;
		}	
	}
	
	/**
	 * Launches the video activity and tells the show listener it succeeded. It then moves
	 * videoAdIndex on and tells the load listener whether another campaign is ready.
	 */
	private void playVideoAd(Context context, VideoAdCampaign videoAd){

		try{
			

			startVideoActivity(	videoAd.getCampaignKey(), 
					videoAd.getAuth(), 
					videoAd.getAverageRating(), 
					videoAd.getLandscapeImageUrl(), 
					videoAd.getClickAction(), 
					videoAd.getCampaignDescription(), 
					videoAd.getIconImageUrl(), 
					videoAd.getCampaignName(), 
					videoAd.getNumberOfDownloads(), 
					videoAd.getRedirectUrl(), 
					videoAd.getVideoUrl(), 
					videoAd.getAdType(), 
					videoAd.isAutoRedirect(), 
					videoAd.getRewardName(),
					videoAd.getSkipAllowSeconds(),
					videoAd.getVideoImpressionUrl(),
					videoAd.getMoreClickReportUrl(), 
					videoAd.getPartiTypeCode(),
					videoAd.getCampaignCondition());
			
			
			if (showVideoAdListener != null) showVideoAdListener.OnShowVideoAdSuccess();
			
			// The last entry wraps the index to 0 and reports 5005, "All loaded video shown". For
			// a list of 2, showing index 1 resets to 0, while showing index 0 moves to 1 and
			// reports success.
			if(videoAdIndex >= videoAdList.size() - 1){	//최종 리스트인 경우
		    	videoAdIndex = 0;
		    	if(loadVideoAdListener != null){
		    		APVideoError err = new APVideoError(5005, "All loaded video shown");
		    		loadVideoAdListener.OnLoadVideoAdFailure(err);
		    	}
		    }else{
		    	videoAdIndex++;
		    	if(loadVideoAdListener != null){
		    		loadVideoAdListener.OnLoadVideoAdSuccess();
		    	}
		    	

		    } 
			
			// Recorded after the index moves. trackCustomEvent queues it with the campaign key as
			// extra data.
			if(videoAd != null) trackCustomEvent("show_video_ad", videoAd.getCampaignKey());
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}	
	
	
	/**
	 * Packs every campaign field into extras for ApVideoAdActivity and flags the launch as coming
	 * from the video API.
	 */
	private void startVideoActivity(String campaignKey, String auth, double averageRating, String landscapeImageURL, 
    		String clickAction, String campaignDescription, String iconImageURL, String campaignName, 
    		String numberOfDownloads, String redirectURL, String videoURL, int adType, boolean autoRedirect, String rewardName,
    		int skipAllowSeconds, String videoImpressionURL, String moreClickReportURL, int partiTypeCode, 
    		String campaignCondition){
    	
		try{
			// The campaign's auth value goes in the "ptid" extra.
			Intent videoIntent = new Intent(context, ApVideoAdActivity.class);
	    	videoIntent
	    			.putExtra("cKey", campaignKey)
	    			.putExtra("ptid", auth)
	    			.putExtra("averageRating", averageRating)
	    			.putExtra("landscapeImageURL", landscapeImageURL)
	    			.putExtra("clickAction", clickAction)
	    			.putExtra("campaignDescription", campaignDescription)
	    			.putExtra("iconImageURL", iconImageURL)
	    			.putExtra("campaignName", campaignName)
	    			.putExtra("numberOfDownloads", numberOfDownloads)
	    			.putExtra("redirectURL", redirectURL)
	    			.putExtra("videoURL", videoURL)
	    			.putExtra("ADType", adType)
	    			.putExtra("AutoRedirect", autoRedirect)
	    			.putExtra("fromVideoAPI", true)
	    			.putExtra("rewardName", rewardName)
	    			.putExtra("skipAllowSeconds", skipAllowSeconds)
	    			.putExtra("videoImpressionURL", videoImpressionURL)
	    			.putExtra("moreClickReportURL", moreClickReportURL)
	    			.putExtra("PartiTypeCode", partiTypeCode)
	    			.putExtra("campaignCondition", campaignCondition);
	    	// A new task is needed to start an activity from a context that may not be an
	    	// Activity, and loadVideoAd and showVideoAd accept any context.
	    	videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	context.startActivity(videoIntent);	
		}catch(Exception e){}
		
    	
    }
	
	/**
	 * Builds the completion body with the session's pid and app key but the caller's usn. It posts
	 * with tag 16, so handleRewardCompleted receives the usn as the request key.
	 */
	private void sendClientRewardCompleteForUnity(final String rewardKey,final String usn, String adid) {

		try{
			String pid = userSession.getPid();
			String app_key = userSession.getAppKey();
			
			
			JSONObject rewardObj = requestBuilder.buildCompleteRewardRequest(pid, app_key, usn, rewardKey, adid);
			
			if (requestManager == null)
				requestManager = new RequestManager(context);
			
			requestManager.postJsonWithKey(16,"https://rpi.adservice.example/ap/v3/sdk/media/MediaService.svc/clientcompletereward", rewardObj, usn, this);
		}catch(Exception e){
			AdPopcornLogger.log(context, clientRewardTag, "sendCompleteClientRewardRequestForUnity Exception - \n " + e.getMessage(), 0);	
			e.printStackTrace();
		}		
	}	
	
	/**
	 * Dismisses any loading dialog, then reports the list reply to the load listener. A timeout
	 * only shows the network error toast and an empty reply does nothing, so neither one calls the
	 * listener. A missing reply body throws and is reported as failure 9999.
	 */
	private void handleLoadVideoAdResponse(final NetResponse nr){
    	try{
    		
    		dismissLoadingDialog();
    		
    		if(nr != null && nr.isTimeout()){
    			Toast.makeText(context, settings.networkErrorMessage, Toast.LENGTH_LONG).show();
    		}else if(nr != null && nr.getResponse().length() > 0 ){
    			AdPopcornLogger.log(context, videoAdTag, "callbackLoadVideoAd httpString : " + nr.getResponse() , 3);

    			boolean result = false;
    			String resultMsg = "";
    			int resultCode = 0;
    			
    			// Missing keys or unparsable JSON leave result false, code 0 and an empty message,
    			// which the branch below reports as a failure.
    			try {
					JSONObject res = new JSONObject(nr.getResponse());
					
					if(res.has("Result")){
						result = res.getBoolean("Result");
					}
					if(res.has("ResultCode")){
						resultCode = res.getInt("ResultCode");
					}
					if(res.has("ResultMsg")){
						resultMsg = res.getString("ResultMsg");
					}
					
				
				} catch (Exception e) {
				}
			    
			    if(result){
			    	
					// Even with Result true the list may parse to nothing. That case reports the
					// server's code and message as a failure.
					videoAdList = VideoListParser.parse(nr.getResponse()) ;
			    	if(videoAdList == null || videoAdList.size() <= 0){			    		
			    		if(loadVideoAdListener != null){
			    			APVideoError err = new APVideoError(resultCode, resultMsg);
			    			loadVideoAdListener.OnLoadVideoAdFailure(err);
			    		}
			    	}else{
			    		if(loadVideoAdListener != null){
			    			loadVideoAdListener.OnLoadVideoAdSuccess();
			    		}
			    	}
			    }else{			    	
			    	if(loadVideoAdListener != null){			    		
			    		APVideoError err = new APVideoError(resultCode, resultMsg);
	    				loadVideoAdListener.OnLoadVideoAdFailure(err);			    		
		    		}
			    }   
    		}
    		
    	}catch(Exception e){
    		if(loadVideoAdListener != null){
    			APVideoError err = new APVideoError(9999, "Unknwon excepton");	    		
    			loadVideoAdListener.OnLoadVideoAdFailure(err);		    		
    		}
    	}
    }
    
    /**
     * Handles the join reply for the campaign at videoAdIndex. On Result true, the fields the
     * server returned override the campaign's own values and playVideoAd runs. Every other
     * outcome, including a timeout, ends at the shared block below, which moves the index so the
     * next showVideoAd tries the following campaign.
     */
    private void handleJoinVideoAdResponse(final NetResponse nr){
    	try{
    				
    		dismissLoadingDialog();
    		
    		if(nr != null && nr.isTimeout()){
    			Toast.makeText(context, settings.networkErrorMessage, Toast.LENGTH_LONG).show();
    		}else if(nr != null && nr.getResponse().length() > 0){
    			AdPopcornLogger.log(context, videoAdTag, "return string = " + nr.getResponse() , 3);
    			
    			boolean result = false;
    			String redirectURL = "";
    			String auth = "";
    			int resultCode = 0;
				String videoImpressionURL = "";
				String moreClickReportURL = "";
    			
    			// Each field is read only when present and not JSON null, so absent fields keep
    			// their empty defaults.
    			try {
					JSONObject res = new JSONObject(nr.getResponse());
					
					if(res.has("Result") && !res.isNull("Result")){
						result = res.getBoolean("Result");
					}
					
					if(res.has("RedirectURL") && !res.isNull("RedirectURL")){
						redirectURL = res.getString("RedirectURL");
					}
					
				    if(res.has("Auth") && !res.isNull("Auth")){
				    	auth = res.getString("Auth");
				    }
				    
				    if(res.has("ResultCode") && !res.isNull("ResultCode")){
				    	resultCode = res.getInt("ResultCode");
					}
				    
				    if(res.has("VideoImpressionURL") && !res.isNull("VideoImpressionURL")){
				    	videoImpressionURL = res.getString("VideoImpressionURL");
					}
				    
				    if(res.has("MoreClickReportURL") && !res.isNull("MoreClickReportURL")){
				    	moreClickReportURL = res.getString("MoreClickReportURL");
					}
				    
				
				} catch (Exception e) {
					e.printStackTrace();
				}
			    
			    // Only non-empty values replace the stored ones; an empty field from the server
			    // keeps the value the list reply supplied.
			    if(result){
			    	VideoAdCampaign videoAd = videoAdList.get(this.videoAdIndex);
			    	
			    	if(redirectURL != null && redirectURL.length() > 0){
			    		videoAd.setRedirectUrl(redirectURL);
			    	}
			    	if(auth != null && auth.length() > 0){
			    		videoAd.setAuth(auth);
			    	}
			    	if(videoImpressionURL != null && videoImpressionURL.length() > 0){
			    		videoAd.setVideoImpressionUrl(videoImpressionURL);
			    	}
			    	if(moreClickReportURL != null && moreClickReportURL.length() > 0){
			    		videoAd.setMoreClickReportUrl(moreClickReportURL);
			    	}
			    	
			    	// playVideoAd advances the video index itself
			    	playVideoAd(context, videoAd);
			    	return;
			    }else{			    	
			    	
			    	Toast.makeText(context, settings.networkErrorMessage, Toast.LENGTH_LONG).show();
			    	
			    	if(showVideoAdListener != null){
			    		// Codes 980 and 999 both reach the app as 999, and 2000 means the campaign
			    		// was already completed. Any other code becomes 9999.
			    		switch(resultCode){
			    			//Terminated Campaign or Invalid Campaign
			    			case 980:
			    			case 999:
			    				APVideoError err = new APVideoError(999, "Terminated or invalid campaign");	    		
				    			
				    			showVideoAdListener.OnShowVideoAdFailure(err);
			    				break;
			    			
			    			case 2000:
			    				err = new APVideoError(2000, "Already completed campaign");	    		
				    			
				    			showVideoAdListener.OnShowVideoAdFailure(err);
			    				break;
			    			default:
			    				err = new APVideoError(9999, "Unknwon excepton");
				    			showVideoAdListener.OnShowVideoAdFailure(err);
				    			break;
			    		}
			    	}
			    }   
    		}else{
    			
    			Toast.makeText(context, settings.networkErrorMessage, Toast.LENGTH_LONG).show();
    			if(showVideoAdListener != null){
	    			APVideoError err = new APVideoError(9999, "Unknwon excepton");
	    			showVideoAdListener.OnShowVideoAdFailure(err);
	    		}   			
    		}
    		
    	}catch(Exception e){
    		e.printStackTrace();
    		Toast.makeText(context, settings.networkErrorMessage, Toast.LENGTH_LONG).show();
    		if(showVideoAdListener != null){
    			APVideoError err = new APVideoError(9999, "Unknwon excepton");
    			showVideoAdListener.OnShowVideoAdFailure(err);
    		}	    		
    	}
    	
    	// Reached by every path except a successful join. For a list of 3, a failed join at index
    	// 2 resets the index to 0 and reports 5005, while a failed join at index 0 moves it to 1
    	// and reports success.
    	if(videoAdIndex >= videoAdList.size() - 1){	//마지막 리스트 인 경우
    		videoAdIndex = 0;
    		if(loadVideoAdListener != null){
    			APVideoError err = new APVideoError(5005, "All loaded video shown");
    			loadVideoAdListener.OnLoadVideoAdFailure(err);
    		}
    	}else{    		
    		videoAdIndex++;
    		if(loadVideoAdListener != null){
    			loadVideoAdListener.OnLoadVideoAdSuccess();
    		}
    	}    
        
    	
    }
    
    /**
     * Handles the reply to an action upload. Only a parsed Result of true changes the stored
     * queue. A timeout, an empty or unparsable reply, or Result false leaves the queue for the
     * next flush.
     */
    private void handleCollectActionResponse(final NetResponse nr){
		
    	try{
	    	dismissLoadingDialog();
	    	
	    	if(nr != null && nr.isTimeout()){
	    		AdPopcornLogger.log(context, adpopcornTag, "callbackCollectAdPopcornAction timeout", 3);   
	    	}else if(nr != null && nr.getResponse().length() > 0){
	    		
	    		AdPopcornLogger.log(context, adpopcornTag, "callbackCollectAdPopcornAction return string = " + nr.getResponse(), 3);    		
				boolean result = false;
    			
    			try {
					JSONObject res = new JSONObject(nr.getResponse());
					
					if(res.has("Result")){
						result = res.getBoolean("Result");
					}				
					
					if(result){
						AdPopcornLogger.log(context, adpopcornTag, "callbackCollectAdPopcornAction success", 3); 
						// Drops only the actions the upload carried; those queued meanwhile stay.
						String action_logs = PreferenceStore.getInstance().getString(context, "adpopcorn_action", "collected_action_list", "");
						JSONArray left = new JSONArray();
						// Example: with sentActionCount 3 and five stored entries, entries 3 and 4
						// are kept. With fewer stored entries than sentActionCount, none are kept.
						JSONArray stored = (action_logs.length() > 0) ? new JSONArray(action_logs) : new JSONArray();
						for (int i = sentActionCount; i < stored.length(); ++i) {
							left.put(stored.get(i));
						}
						// Reset so that a second success before another flush removes nothing.
						sentActionCount = 0;
						// An empty string marks an empty queue, matching the length checks in
						// collectAdPopcornAction and flushAdPopcornAction.
						PreferenceStore.getInstance().putString(context, "adpopcorn_action", "collected_action_list", (left.length() > 0) ? left.toString() : "");	
					} 
				} catch (Exception e) {}	    		
	    	}
    	}catch(Exception e){
    		e.printStackTrace();
    	}    	
    }
    
    /**
     * Posts the completion with tag 16, using the pid, app key and usn that parseRewardItems
     * stored in userSession. The reward key doubles as the request key returned to the listener.
     */
    private void sendClientRewardComplete(
			final String rewardKey, String adid) {

		try {

			String pid = userSession.getPid();
			String app_key = userSession.getAppKey();
			String usn = userSession.getUsn();

			JSONObject rewardObj = requestBuilder.buildCompleteRewardRequest(pid, app_key, usn,
					rewardKey, adid);

			if (requestManager == null)
				requestManager = new RequestManager(context);

			requestManager.postJsonWithKey(16,
					"https://rpi.adservice.example/ap/v3/sdk/media/MediaService.svc/clientcompletereward",
					rewardObj, rewardKey, this);
		} catch (Exception e) {
			AdPopcornLogger.log(context, clientRewardTag,
					"sendCompleteClientRewardRequest Exception - \n "
							+ e.getMessage(), 0);
			e.printStackTrace();
		}
	}
    
    /**
     * Builds the pending-reward body from the reward cache, using the advertising id passed in by
     * requestPendingRewardItems. A null body sends nothing. The empty request key comes back with
     * the tag 15 reply.
     */
    private void sendPendingClientReward(String pid) {	
		try{
			
			JSONObject pendingRewardObj = this.rewardCache.buildPendingRewardRequest(pid);
			AdPopcornLogger.log(context, clientRewardTag, "sendPendingClientRewardRequest", 3);	
		
			if(pendingRewardObj != null){
				
				if(requestManager == null) requestManager = new RequestManager(context);
				requestManager.postJsonWithKey(15,"https://rpi.adservice.example/ap/v3/sdk/media/MediaService.svc/clientpendingreward", pendingRewardObj, "", this);
				
			}	
		}catch(Exception e){		
			e.printStackTrace();
		}
	}
    
    
    private void dismissLoadingDialog(){
		if(this.loadingDialog != null){
			this.loadingDialog.dismiss();
			// Clearing the field stops a later call from dismissing the same dialog again.
			this.loadingDialog = null;
		}
	}
    
}
