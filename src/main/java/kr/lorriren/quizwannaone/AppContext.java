/*
 * Holds one instance of each app service (ads, billing, database, UI stack, user and play
 * progress, quiz data, analytics, remote config and more) behind static getters. The first getter
 * call builds them all in the private constructor, which also sets the engine ticker to 500 ms and
 * initializes sound, so those side effects happen on first access. Many alias getters, and the
 * coin, star, chapter and ad point forwards, lead to the same objects. attachActivity and
 * initResources act on those objects after construction.
 */
package kr.lorriren.quizwannaone;

import android.app.Activity;
import android.content.Context;

import kr.lorriren.billing.BillingManager;
import kr.lorriren.billing.ReceiptStore;
import kr.lorriren.storage.QuizDatabase;
import kr.lorriren.screen.UiStackManager;
import kr.pridero.core.Engine;
import kr.pridero.audio.SoundSystem;
import kr.pridero.firebase.RemoteConfigManager;

/**
 * A process-wide singleton that is created lazily on the first static getter call.
 */
public class AppContext {

	/**
	 * Assigned only in getInstance.
	 */
	private static AppContext      instance = null;
	/**
	 * Stays null until initResources creates it, which happens at most once.
	 */
	private ImagePreloader         imageLoader = null;
	private OptionPrefs            dataStore = null;
	private BillingManager         billingManager = null;
	private AdManager              adController = null;
	private QuizDatabase           database = null;
	private UiStackManager         uiManager = null;
	private GuideManager           guideManager = null;
	private AnalyticsManager       analytics = null;
	private UserProgress           userData = null;
	private PlayerProgress         play = null;
	private QuizManager            quizManager = null;
	private ReceiptStore           receiptStore = null;
	private RemoteConfigManager    firebaseClient = null;
	/**
	 * These two are created by field initializers, which run before the constructor body.
	 */
	private LoginManager           loginManager = new LoginManager();
	private DebugHelper            debugHelper = new DebugHelper();

	private AppContext(){
		dataStore = new OptionPrefs();
		billingManager = new BillingManager();
		// Only constructed here. initAds must still be given an activity before any ad can be
		// shown.
		adController = new AdManager();
		database = new QuizDatabase();
		analytics = new AnalyticsManager();
		uiManager = new UiStackManager();
		guideManager = new GuideManager(); 
		userData = new UserProgress();
		play = new PlayerProgress();
		quizManager = new QuizManager();
		receiptStore  = new ReceiptStore();
		firebaseClient = new RemoteConfigManager();

		// Sets the engine ticker to a 500 ms interval.
		Engine.getTicker().setInterval(500L);
		SoundSystem.getSoundManager().init();
	}
	
	/**
	 * Synchronized so that two concurrent first calls cannot build two instances. Every static
	 * getter below goes through this method.
	 */
	synchronized public static AppContext getInstance(){
		if(instance == null){
			instance = new AppContext();
		}
		return instance;
	}
	
	public static UserProgress getUserData(){
		return getInstance().userData;
	} 
	
	public static OptionPrefs getDataStore(){
		return getInstance().dataStore;
	}
	
	public static QuizDatabase getDatabase(){
		return getInstance().database;
	}
	
	public static UiStackManager getUiManager(){
		return getInstance().uiManager;
	}
	
	public static BillingManager getBillingManager(){
		return getInstance().billingManager;
	}
	
	public static AdManager getAdController(){
		return getInstance().adController;
	}
	
	public static AnalyticsManager getAnalytics(){
		return getInstance().analytics;
	}
	
	public static GuideManager getTutorialGuide(){
		return getInstance().guideManager;
	}
	
	public static PlayerProgress getPlay(){
		return getInstance().play;
	}
	
	public static QuizManager getQuizManager(){
		return getInstance().quizManager;
	}

	public static ReceiptStore getReceiptStore(){
		return getInstance().receiptStore;
	}

	public static RemoteConfigManager getFirebaseClient(){
		return getInstance().firebaseClient;
	}

	// Callers' names for the holders above.
	public static QuizDatabase getStorage(){ return getDatabase(); }
	public static PlayerProgress getGameSession(){ return getPlay(); }
	public static PlayerProgress getSession(){ return getPlay(); }
	public static PlayerProgress getGameData(){ return getPlay(); }
	public static PlayerProgress getGame(){ return getPlay(); }
	public static UserProgress getUser(){ return getUserData(); }
	public static UserProgress getPlayer(){ return getUserData(); }
	public static UserProgress getRecords(){ return getUserData(); }
	public static UserProgress getStatistics(){ return getUserData(); }
	public static OptionPrefs getUserPrefs(){ return getDataStore(); }
	public static OptionPrefs settings(){ return getDataStore(); }
	public static OptionPrefs getSettings(){ return getDataStore(); }
	public static OptionPrefs getOptions(){ return getDataStore(); }
	public static AnalyticsManager getLogger(){ return getAnalytics(); }
	public static AnalyticsManager logger(){ return getAnalytics(); }
	public static AdManager getAdDisplay(){ return getAdController(); }
	public static AdManager getAds(){ return getAdController(); }
	public static AdManager getAdManager(){ return getAdController(); }
	public static BillingManager getBilling(){ return getBillingManager(); }
	public static QuizManager getQuizData(){ return getQuizManager(); }
	public static QuizManager getChapterTable(){ return getQuizManager(); }
	public static RemoteConfigManager getRemoteConfig(){ return getFirebaseClient(); }
	public static UiStackManager getDialogManager(){ return getUiManager(); }
	public static UiStackManager getScreens(){ return getUiManager(); }
	public static LoginManager getLoginManager(){ return getInstance().loginManager; }
	public static DebugHelper getDebugHelper(){ return getInstance().debugHelper; }

	// The saved player record, as reached through getInstance().
	public int getCoin(){ return userData.getCoin(); }
	/**
	 * Writes go through the user record's save methods. addCoin and addStars apply a change to the
	 * current value rather than setting a total.
	 */
	public void setCoin(int coin){ userData.saveCoin(coin); }
	public void addCoin(int value){ userData.addCoin(value); }
	public int getStar(){ return userData.getStar(); }
	public void setStar(int star){ userData.saveStar(star); }
	public void addStar(int count){ userData.addStars(count); }
	public long getNextStarTime(){ return userData.getStarRefillTime(); }
	public boolean useStar(){ return userData.useStar(); }
	public int getLastChapter(){ return userData.getHighChapter(); }
	public void setLastChapter(int chapter){ userData.saveHighChapter(chapter); }
	public void setChapterProgress(int chapter, boolean ltCheck){ userData.saveHighChapter(chapter, ltCheck); }
	public int getAdPoint(){ return userData.getAdPoint(); }
	public void setAdPoint(int adpoint){ userData.saveAdPoint(adpoint); }
	
	/**
	 * Rebinds the ad, UI stack and billing holders to the given activity. MainActivity calls this
	 * on quiz exit.
	 */
	public static void attachActivity(Activity activity){
		getAdController().setActivity(activity);
		getUiManager().setActivity(activity);
		getBillingManager().setActivity(activity);
	}
	
	/**
	 * Preloads three drawables once per process; later calls find imageLoader already set and do
	 * nothing. The image paths are resource ids written as decimal strings, queued between
	 * startPreload and runPreload.
	 */
	public static void initResources(Context context){
		if( getInstance().imageLoader == null ){
			getInstance().imageLoader = new ImagePreloader(context);
			getInstance().imageLoader.startPreload();
			getInstance().imageLoader.addImagePath(String.valueOf(R.drawable.bg_navy));
			getInstance().imageLoader.addImagePath(String.valueOf(R.drawable.rect_button3));
			getInstance().imageLoader.addImagePath(String.valueOf(R.drawable.rect_button_pressed3));
			getInstance().imageLoader.runPreload();
		}
	}
}
