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
 * A process-wide singleton that is created lazily on the first static getter call. Getter names
 * follow the field names, not the returned types; for example, getAdPlatform returns a
 * BillingManager.
 */
public class AppContext {

	private static AppContext      instance = null;
	private ImagePreloader         imageLoader = null;
	private OptionPrefs            dataStore = null;
	private BillingManager         adPlatform = null;
	private AdManager              adController = null;
	private QuizDatabase           purchaseManager = null;
	private UiStackManager         offerwall = null;
	private GuideManager           counter = null;
	private AnalyticsManager       gameState = null;
	private UserProgress           rewardPoints = null;
	private PlayerProgress         inventory = null;
	private QuizManager            soundPlayer = null;
	private ReceiptStore           adLoader = null;
	private RemoteConfigManager    firebaseClient = null;
	private LoginManager           loginManager = new LoginManager();
	private DebugHelper            debugHelper = new DebugHelper();

	/**
	 * Besides building the holders, the first access sets the engine ticker to 500 ms and
	 * initialises the sound manager. Any getter can therefore trigger these side effects.
	 */
	private AppContext(){
		dataStore = new OptionPrefs();
		adPlatform = new BillingManager();
		adController = new AdManager();
		purchaseManager = new QuizDatabase();
		gameState = new AnalyticsManager();
		offerwall = new UiStackManager();
		counter = new GuideManager(); 
		rewardPoints = new UserProgress();
		inventory = new PlayerProgress();
		soundPlayer = new QuizManager();
		adLoader  = new ReceiptStore();
		firebaseClient = new RemoteConfigManager();

		Engine.getTicker().setInterval(500L);
		SoundSystem.getSoundManager().init();
	}
	
	/**
	 * Synchronized so that concurrent first calls build only one instance. The getters themselves
	 * are unsynchronized beyond this.
	 */
	synchronized public static AppContext getInstance(){
		if(instance == null){
			instance = new AppContext();
		}
		return instance;
	}
	
	public static UserProgress getRewardPoints(){
		return getInstance().rewardPoints;
	} 
	
	public static OptionPrefs getDataStore(){
		return getInstance().dataStore;
	}
	
	public static QuizDatabase getPurchaseManager(){
		return getInstance().purchaseManager;
	}
	
	public static UiStackManager getOfferwall(){
		return getInstance().offerwall;
	}
	
	public static BillingManager getAdPlatform(){
		return getInstance().adPlatform;
	}
	
	public static AdManager getAdController(){
		return getInstance().adController;
	}
	
	public static AnalyticsManager getGameState(){
		return getInstance().gameState;
	}
	
	public static GuideManager getCounter(){
		return getInstance().counter;
	}
	
	public static PlayerProgress getInventory(){
		return getInstance().inventory;
	}
	
	public static QuizManager getSoundPlayer(){
		return getInstance().soundPlayer;
	}

	public static ReceiptStore getAdLoader(){
		return getInstance().adLoader;
	}

	public static RemoteConfigManager getFirebaseClient(){
		return getInstance().firebaseClient;
	}

	// Callers' names for the holders above.
	public static QuizDatabase getDatabase(){ return getPurchaseManager(); }
	public static QuizDatabase getStorage(){ return getPurchaseManager(); }
	public static PlayerProgress getPlay(){ return getInventory(); }
	public static PlayerProgress getGameSession(){ return getInventory(); }
	public static PlayerProgress getSession(){ return getInventory(); }
	public static PlayerProgress getGameData(){ return getInventory(); }
	public static PlayerProgress getGame(){ return getInventory(); }
	public static UserProgress getUserData(){ return getRewardPoints(); }
	public static UserProgress getUser(){ return getRewardPoints(); }
	public static UserProgress getPlayer(){ return getRewardPoints(); }
	public static UserProgress getRecords(){ return getRewardPoints(); }
	public static UserProgress getStatistics(){ return getRewardPoints(); }
	public static OptionPrefs getUserPrefs(){ return getDataStore(); }
	public static OptionPrefs settings(){ return getDataStore(); }
	public static OptionPrefs getSettings(){ return getDataStore(); }
	public static OptionPrefs getOptions(){ return getDataStore(); }
	public static AnalyticsManager getAnalytics(){ return getGameState(); }
	public static AnalyticsManager getLogger(){ return getGameState(); }
	public static AnalyticsManager logger(){ return getGameState(); }
	public static AdManager getAdDisplay(){ return getAdController(); }
	public static AdManager getAds(){ return getAdController(); }
	public static AdManager getAdManager(){ return getAdController(); }
	public static AdManager ads(){ return getAdController(); }
	public static AdManager getGameEndHandler(){ return getAdController(); }
	public static BillingManager getBilling(){ return getAdPlatform(); }
	public static BillingManager getBillingManager(){ return getAdPlatform(); }
	public static ReceiptStore getReceiptStore(){ return getAdLoader(); }
	public static QuizManager getQuizManager(){ return getSoundPlayer(); }
	public static QuizManager getQuizData(){ return getSoundPlayer(); }
	public static QuizManager getChapterTable(){ return getSoundPlayer(); }
	public static RemoteConfigManager getRemoteConfig(){ return getFirebaseClient(); }
	public static UiStackManager getUiManager(){ return getOfferwall(); }
	public static UiStackManager getDialogManager(){ return getOfferwall(); }
	public static UiStackManager getScreens(){ return getOfferwall(); }
	public static GuideManager navigator(){ return getCounter(); }
	public static GuideManager getTutorialGuide(){ return getCounter(); }
	public static LoginManager getLoginManager(){ return getInstance().loginManager; }
	public static DebugHelper getDebugHelper(){ return getInstance().debugHelper; }

	// The saved player record, as reached through getInstance().
	public int getCoin(){ return rewardPoints.getCoin(); }
	public void setCoin(int coin){ rewardPoints.saveCoin(coin); }
	public void addCoin(int value){ rewardPoints.addCoin(value); }
	public int getStar(){ return rewardPoints.getStar(); }
	public void setStar(int star){ rewardPoints.saveStar(star); }
	public void addStar(int count){ rewardPoints.addStars(count); }
	public long getNextStarTime(){ return rewardPoints.getStarRefillTime(); }
	public boolean canRetry(){ return rewardPoints.useStar(); }
	public int getLastChapter(){ return rewardPoints.getHighChapter(); }
	public void setLastChapter(int chapter){ rewardPoints.saveHighChapter(chapter); }
	public void setChapterProgress(int chapter, boolean ltCheck){ rewardPoints.saveHighChapter(chapter, ltCheck); }
	public int getPage(){ return rewardPoints.getAdPoint(); }
	public void setPage(int adpoint){ rewardPoints.saveAdPoint(adpoint); }
	
	/**
	 * Rebinds the ad, offerwall and billing holders to the given activity. MainActivity calls this
	 * on quiz exit.
	 */
	public static void attachActivity(Activity activity){
		getAdController().setActivity(activity);
		getOfferwall().setActivity(activity);
		getAdPlatform().setActivity(activity);
	}
	
	/**
	 * Runs only once per process. Later calls are ignored, even with another context, and the
	 * first context is retained. Resource ids are queued as decimal strings between startPreload
	 * and runPreload.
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
