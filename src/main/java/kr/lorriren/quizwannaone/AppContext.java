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
	synchronized private static AppContext getInstance(){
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
