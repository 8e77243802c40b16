/*
 * Connects to the Tapjoy service with the stored app and user IDs, then reads and spends the
 * user's virtual currency. connect must run before the other calls, because its success callback
 * binds the activity, installs the earned-currency logger and triggers the first balance fetch.
 * fetchCurrencyBalance and spendCurrency are asynchronous, so their events reach the engine later
 * from listener callbacks, not as return values. notifyActivityStart and notifyActivityStop pass
 * the host activity's lifecycle on to Tapjoy.
 */
package com.lorriren;

import android.app.Activity;

import com.tapjoy.TJConnectListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

import kr.pridero.core.Engine;

/**
 * Wraps the Tapjoy connect, balance and spend calls, and reports their results to the Engine as
 * TapjoyEvent codes.
 */
public class TapjoyManager {

    protected String appId;
    protected String userId;
    
    /**
     * Set from the constructor's isTest argument; it drives both the connect logging option and
     * Tapjoy's global debug mode.
     */
    protected boolean debugEnabled = false;
    
    
    public TapjoyManager(String appId, String userId, boolean isTest) {
		super();
		this.appId = appId;
		this.userId = userId;
		this.debugEnabled = isTest;
	}

	/**
	 * Returns at once, and the listener reports the outcome later. A failure is only logged, so no
	 * event reaches the engine and no balance is fetched.
	 */
	public void connect(final Activity activity)
    {
    	Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", debugEnabled);  //Add TJC_OPTION_ENABLE_LOGGING to connectFlags to enable logging
        Tapjoy.setDebugEnabled(debugEnabled);
        
        connectFlags.put("TJC_OPTION_USER_ID", userId);
        
        Tapjoy.connect(activity, appId, connectFlags, new TJConnectListener() {
                @Override
                public void onConnectSuccess() {
                    // Connect succeeded     
                	Engine.log("[Tapjoy] onConnectSuccess");
                	
					// Runs only inside the success callback, so a failed connect leaves the
					// activity and the earned-currency listener unset.
					Tapjoy.setActivity(activity);
					
					Tapjoy.setEarnedCurrencyListener(new TJEarnedCurrencyListener() {                     
						
						@Override
						public void onEarnedCurrency(String currencyName, int amount) {
	                        // No event is sent here; balance changes reach the engine through
	                        // fetchCurrencyBalance instead.
	                        Engine.log("[Tapjoy] You've just earned " + amount + " " + currencyName);
	                        
						}
					});
					
					// Reports any balance already held as soon as the connection is up.
					fetchCurrencyBalance();
                }
                
                @Override
                public void onConnectFailure() {
                	// Connect failed
                	Engine.log("[Tapjoy] onConnectFailure");
                }
        });
    }
    
    /**
     * Asks Tapjoy for the current balance. Only a positive balance sends EADTAP_HAS_BALANCE with
     * that balance as the value, so a zero balance or an error leaves the engine with no event.
     */
    public void fetchCurrencyBalance() {
        Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {                  
                @Override
                public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
                	Engine.log("[Tapjoy] getCurrencyBalance returned " + currencyName + ":" + balance);
                	// A balance of 0 is only logged, while a balance of 25 sends
                	// EADTAP_HAS_BALANCE with the value 25.
                	if(balance>0)
                	{
                		Engine.getInstance().sendEventWithValue(TapjoyEvent.EADTAP_HAS_BALANCE.getCode(),balance);
                		
                	}
                }
                
                @Override
                public void onGetCurrencyBalanceResponseFailure(String error) {
                	Engine.log("[Tapjoy] getCurrencyBalance error: " + error);
                	
                }
        });
    }
    
    /**
     * Both outcomes send EADTAP_SPENDED: a success sends the requested amount and a failure sends
     * 0. The remaining balance that Tapjoy returns is only logged.
     */
    public void spendCurrency(final int amount) {
        Tapjoy.spendCurrency(amount, new TJSpendCurrencyListener() {                    
                @Override
                public void onSpendCurrencyResponse(String currencyName, int balance) {
                	Engine.log("[Tapjoy]" + currencyName + ": " + balance);  
                	Engine.getInstance().sendEventWithValue(TapjoyEvent.EADTAP_SPENDED.getCode(),amount);
                }
                
                @Override
                public void onSpendCurrencyResponseFailure(String error) {
                        Engine.log("[Tapjoy]spendCurrency error: " + error);
                        Engine.getInstance().sendEventWithValue(TapjoyEvent.EADTAP_SPENDED.getCode(),0);
                }
        });
    }
    
    /**
     * Call these from the host activity's matching start and stop lifecycle methods.
     */
    public void notifyActivityStart(Activity activity)
    {
    	Tapjoy.onActivityStart(activity);
    }
    
    public void notifyActivityStop(Activity activity)
    {
    	Tapjoy.onActivityStop(activity);
    }
    
    
}
