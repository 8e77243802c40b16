/*
 * Hosts the game. It makes the window fullscreen and keeps the screen on, registers the Load,
 * Lobby and Game scenes and starts in Load. It listens on the engine's event bus, global events
 * and system events, and turns pause, resume, exit and save messages into star refill alarm
 * scheduling, database closing and process exit. Lifecycle callbacks forward to the ad, analytics,
 * billing and GPGS holders reached through AppContext. onPause and onResume dispatch system events
 * that this class's own update then handles.
 */
package kr.lorriren.quizwannaone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import java.util.Observable;
import java.util.Observer;

import kr.lorriren.common.AppConfig;
import kr.lorriren.common.AppEvent;
import kr.pridero.core.Engine;
import kr.pridero.b.event.EventType;
import kr.pridero.b.event.BusMessage;
import kr.pridero.ui.LogPanel;

import com.lorriren.gpgs.GpgsEvent;
import com.lorriren.gpgs.GpgsManager;

public class MainActivity extends AppCompatActivity implements Observer {

	/**
	 * Item id of the only options menu entry, which opens settings.
	 */
	protected final int settingsMenuId = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);

		if(true == AppConfig.isAnyModeEnabled()) {
			Engine.getDebugPanels().addPanel(new LogPanel(this));
		}

		Engine.getSceneManager().addScene(new LoadScene(this));
		Engine.getSceneManager().addScene(new LobbyScene(this));
		Engine.getSceneManager().addScene(new GameScene(this));
		Engine.getSceneManager().changeScene("Load");

		Engine.getEventBus().addObserver(this);
		Engine.getGlobalEvents().addObserver(this);
		Engine.getSystemEvents().addObserver(this);

		// Starting the activity clears any pending star refill alarm; one is scheduled again on
		// pause or exit.
		RefillNotifier.cancelRefill(this);
	}

	@Override
	protected void onDestroy() {
		Engine.getEventBus().deleteObserver(this);
		Engine.getGlobalEvents().deleteObserver(this);
		Engine.getSystemEvents().deleteObserver(this);

		// Ads and billing are released here because their holders live in the AppContext singleton
		// and outlive this activity.
		if(null != AppContext.getAdController()) {
			AppContext.getAdController().release();
		}
		
		if(null != AppContext.getBillingManager()) {
			AppContext.getBillingManager().release();
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch(keyCode){
		// Back is always consumed and sent as an EVE_SYS_BACK bus event.
		case KeyEvent.KEYCODE_BACK:
			Engine.getEventBus().send(EventType.EVE_SYS_BACK.getValue());
			ret = true;
			break;
		default:
			ret = super.onKeyUp(keyCode, event);
			break;
		}
		return ret;		
	}

	@Override 
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt each time it is prepared, so the settings entry is never added
		// twice.
		menu.clear();
		menu.add(0, settingsMenuId, 0, getString(R.string.setting_name));
		return super.onPrepareOptionsMenu(menu);		
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Engine.getPermissions().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override 
	public boolean onOptionsItemSelected(MenuItem item) { 
		switch (item.getItemId()) { 
		case settingsMenuId:
			Engine.getEventBus().send(AppEvent.EAPP_UI_SHOW_SETTING.getCode()); 
			break; 
		} 
		return super.onOptionsItemSelected(item); 
	}

	@Override
	public void onStart() {
		AppContext.getAdController().onStartTapjoy();
		super.onStart();
	}
	
	@Override
	public void onStop() {
		AppContext.getAdController().onStopTapjoy();
		super.onStop();
	}
	
	@Override
	public void onResume() {
		// Dispatched on the system events this activity observes, so update cancels the refill
		// alarm. Analytics and the video ad resume as well.
		Engine.getSystemEvents().dispatch(EventType.EVE_SYS_RESUME.getValue());
		AppContext.getAnalytics().onResume();
		AppContext.getAdController().resumeVideoAd();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// update answers this pause event by scheduling the star refill alarm.
		Engine.getSystemEvents().dispatch(EventType.EVE_SYS_PAUSE.getValue());
		AppContext.getAnalytics().onPause();
		AppContext.getAdController().pauseVideoAd();
		super.onPause();
	}

	protected void saveData() {
		AppContext.getDatabase().close();
	}

	@Override
	public void startActivityForResult(final Intent startIntent, final int nRequestCode){
		Intent intent = startIntent;
		// A null intent is replaced with an empty one before the superclass call.
		if(intent == null){
			intent = new Intent();
		}

		super.startActivityForResult(intent, nRequestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to both the GPGS manager and the BillingManager, before the superclass.
		GpgsManager.getInstance().onActivityResult(requestCode, resultCode, data);
		AppContext.getBillingManager().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Stops analytics, sends the task to the back and finishes, then kills the process and calls
	 * System.exit.
	 */
	protected void exitApp() {
		AppContext.getAnalytics().stop();

		moveTaskToBack(true);
		finish(); 
		android.os.Process.killProcess(android.os.Process.myPid()); 
		System.exit(0);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Every observed channel must deliver a BusMessage or null. Any other type throws
		// ClassCastException here.
		BusMessage msg = (BusMessage)data;
		if( null != msg ) {
			if( EventType.EVE_SYS_PAUSE.getValue() == msg.code ) {
				RefillNotifier.scheduleRefill(this);
			}
			else if( EventType.EVE_SYS_RESUME.getValue() == msg.code ) {
				RefillNotifier.cancelRefill(this);
			}
			else if( AppEvent.EAPP_EXIT_APP.getCode() == msg.code ) {
				// On exit the refill alarm is scheduled and the database closed before the process
				// is ended.
				RefillNotifier.scheduleRefill(this);
				saveData();
				exitApp();
			}
			else if( AppEvent.EAPP_SAVE_DATA.getCode() == msg.code ) {
				saveData();
			} 
			else if( AppEvent.EAPP_QUIZ_EXIT.getCode() == msg.code ) {
				// Rebinds this activity into the ad, UI stack and billing holders.
				AppContext.attachActivity(this);
			} 
			else if( GpgsEvent.EGPGS_LOGIN.getCode() == msg.code ) { 
			}
		}
	}
}
