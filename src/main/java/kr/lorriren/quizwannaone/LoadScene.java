/*
 * Shows a splash image while the app's startup loads run, then switches to the Lobby state once
 * all of them have reported back. onEnter starts each load and sets loadCount to the number of
 * completion events it expects. update maps each completion event from the system, event and
 * service notifiers to onLoadDone, which counts down and, at zero, sends a message to loadHandler.
 * handleMessage then calls startLobby, which sets up the remaining services before changing state.
 * The remote config fetch is one of the counted loads, and syncConfig runs when it ends, before
 * the count drops.
 */
package kr.lorriren.quizwannaone;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import java.util.Observable;

import junit.framework.Assert;

import com.lorriren.gpgs.GpgsManager;

import kr.lorriren.common.AppConfig;
import kr.lorriren.common.AppEvent;
import kr.pridero.audio.SoundEvent;
import kr.pridero.audio.SoundSystem;
import kr.pridero.b.event.EventType;
import kr.pridero.b.event.BusMessage;
import kr.pridero.b.listener.MessageListener;
import kr.pridero.b.state.State;
import kr.pridero.core.Engine;
import kr.pridero.core.MessageHandler;
import kr.pridero.core.ParamBundle;
import kr.pridero.core.Vector2;
import kr.pridero.firebase.FirebaseEvent;
import kr.pridero.ui.GroupView;
import kr.pridero.ui.ImageWidget;
import kr.pridero.ui.base.LayoutAnchors.Anchor;

public class LoadScene extends State implements MessageListener{

	protected enum LoadMessage {
		EHM_LOAD_FINSIH;
	}

	protected Context context = null;

	protected GroupView root = null;

	/**
	 * Number of completion events still pending; reaching zero is what lets the scene move on to
	 * the lobby.
	 */
	protected int loadCount = 0;
	protected MessageHandler loadHandler = null;

	public LoadScene(Context context) {
		super("Load");
		this.context = context;
	}

	@Override
	public void onEnter() {
		Engine.getSystemNotifier().addObserver(this);
		Engine.getEventNotifier().addObserver(this);
		Engine.getServiceNotifier().addObserver(this);

		loadHandler = new MessageHandler(this);
		loadCount = 0;

		root = new GroupView(context, "Root");
		root.create();

		Vector2 screen = new Vector2(Engine.getScreen().getSize());

		// Image Load
		ImageWidget splash = new ImageWidget(context, "SplashBg");
		splash.create();
		splash.setPosition(new Vector2(screen.width * 0.5f, screen.height * 0.5f));
		splash.setSize(screen);
		splash.setBackgroundColor(-3353647);
		splash.loadSecondaryImage("launch.png", false);
		splash.setAnchor(Anchor.EA_CC);
		root.addChild(splash);

		root.doLayout();
		root.setShown(true);

		String[] soundPaths = new String[] {
            "Sound/beep.wav",
			"Sound/button-click.wav",
			"Sound/button-setting.wav",
			"Sound/cheer.wav",
			"Sound/correct.wav",
			"Sound/wrong.wav"
		};
		// One completion per sound path (six here) plus the four loads below, so ten events in all
		// before the lobby starts.
		loadCount += soundPaths.length;

		loadCount += 4; //	Preload, DBLoad, AsynLoad, RemoteConfig Load

		// Start AsynchDataLoad
		if(!Engine.getAsyncLoader().load(context, "Data/WannaOne.ED")) {
			// The asserted value is always null, so this line fails with the given message
			// whenever the loader refuses the file.
			Assert.assertNotNull("insufficient memory", null);
		}

		// Start DBLoad
		AppContext.getDatabase().open(context);
		AppContext.getDatabase().loadAll();

		// Start Preload
		AppContext.initResources(context);

		// load
        for(int i = 0; i < soundPaths.length; i++)
        {
			SoundSystem.getSoundManager().load(context, soundPaths[i]);
        }

		// Firebase Init
		GameConfig.initConfig(context);

		int launchCount = AppContext.getUserPrefs().getLaunchCount();
		// The stored launch count grows by one per start until it reaches 100 and then stays
		// there: 99 becomes 100, and 100 is left as is. LobbyScene reads this count for the
		// tutorial and review prompts.
		if(100 > launchCount) {
			AppContext.getUserPrefs().setLaunchCount(++launchCount);
		}

		ParamBundle pb = new ParamBundle("");
		pb.put("platform", AppConfig.platform);
		pb.put("package", context.getPackageName());
		Engine.getMarket().setParams(pb);

		// The context must be an Activity, both here and in startLobby, or the casts throw.
		GpgsManager.getInstance().init((Activity)context, false,  AppConfig.isAnyModeEnabled());
		AppContext.getAnalytics().init(context);
	}//onEnter

	@Override
	public void onExit() {
		if(root != null) {
			root.destroy();
			root = null;
		}

		Engine.getSystemNotifier().deleteObserver(this);
		Engine.getEventNotifier().deleteObserver(this);
		Engine.getServiceNotifier().deleteObserver(this);
	}

	protected void onLoadDone(String list) {
		Engine.log(list);

		// Clamped at zero, so surplus events cannot drive the count negative.
		loadCount = Math.max(0, loadCount-1);

		if(0 == loadCount) {
			// The lobby is started through loadHandler rather than directly from inside this
			// observer callback.
			loadHandler.sendEmptyMessage(LoadMessage.EHM_LOAD_FINSIH.ordinal());
		}
	}

	protected void startLobby() {

		// Quiz data, login, ads, billing and user data are set up only after every counted load
		// has finished, and before the state changes to Lobby.
		AppContext.getQuizManager().loadData();

		AppContext.getLoginManager().login((Activity)context);

		AppContext.getAdDisplay().init((Activity)context);

		AppContext.getBilling().init(context);

        AppContext.getUserData().init();

		// Lobby
		Engine.getStateManager().changeState("Lobby");
	}

	@Override
	public void update(Observable observable, Object data) {
		BusMessage m = (BusMessage) data;

		if(AppEvent.EAPP_PRELOAD_DONE.getCode() == m.code) {
			onLoadDone("Preload Done");
		}
		else if(AppEvent.EAPP_DBLOAD_DONE.getCode() == m.code) {
			onLoadDone("DB Load Done");
		}
		else if(EventType.EVE_ASYNC_ED_LOAD_DONE.getValue() == m.code) {
            onLoadDone("AsyncLoad Done");
        }
        else if(SoundEvent.ESND_SOUNDPOOL_LOAD_COMPELETE.getCode() == m.code) {
            onLoadDone("SoundPool Load Done");
        }
		else if(FirebaseEvent.EEFB_FETCH_END.getValue() == m.code) {
			// Syncs the fetched remote values into the local config before this load is counted as
			// done; arg1 is only logged.
			GameConfig.syncConfig();
			onLoadDone("Remote Config End : "+m.arg1);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.what carries the enum ordinal sent from onLoadDone.
		LoadMessage m = LoadMessage.values()[msg.what];

		switch(m) {
		case EHM_LOAD_FINSIH:
			startLobby();
			break;
		default:
			break;
		}
	}
}
