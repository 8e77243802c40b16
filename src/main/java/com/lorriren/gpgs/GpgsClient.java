/*
 * Owns the GameHelper that runs Google Play Games sign-in and turns its outcomes into EGPGS_LOGIN
 * engine events: value 1 for success, value 2 for a failed sign-in, and an error event for a
 * failed connection. initialize must run before startHelper or getApiClient, because those use the
 * helper without a null check. onActivityResult forwards activity results so the helper can finish
 * a sign-in.
 */
package com.lorriren.gpgs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.example.games.basegameutils.GameHelper;

import kr.pridero.core.Engine;

public class GpgsClient implements GoogleApiClient.OnConnectionFailedListener, GameHelper.GameHelperListener {
	
	protected Context context = null;
	protected GameHelper helper = null;
	
	public GpgsClient() {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Engine.logError("Google game play game service connection failed" + result.getErrorMessage());
		
    	// Sent as an error event with value 0 plus the result's code and message, unlike the plain
    	// values sent by the sign-in callbacks.
    	Engine.getInstance().sendEventWithError(GpgsEvent.EGPGS_LOGIN.getCode(), 0,
    			result.getErrorCode(), result.getErrorMessage());

	}

	@Override
	public void onSignInFailed() {
    	Engine.log("Google game play game service Signed Failed : User canceled");
		Engine.getInstance().sendEventWithValue(GpgsEvent.EGPGS_LOGIN.getCode(), 2);

	}

	@Override
	public void onSignInSucceeded() {
    	Engine.log("Google game play game service Signed Success");
		
		Engine.getInstance().sendEventWithValue(GpgsEvent.EGPGS_LOGIN.getCode(), 1);

	}
	
	public void initialize(Activity activity, boolean isPc)
	{
		context = activity;
		
		int client = GameHelper.CLIENT_GAMES;
		
		// client bit flags for GameHelper
		if( true == isPc )
			client = 9;
		
		helper = new GameHelper(activity, client);
		// Limits automatic sign-in to a single attempt; after that, a sign-in has to be started
		// through GpgsManager.signIn.
		helper.setMaxAutoSignInAttempts(1);
		// Registers this object to receive the sign-in callbacks above.
		helper.setup(this);		
	}
	
	public void setDebugLog(boolean b) 
	{
		if( helper != null )
			helper.enableDebugLog(b);
	}
	
	public GoogleApiClient getApiClient()
	{
		return helper.getApiClient();
	}
	
	public void startHelper(Activity activity){
		helper.onStart(activity);
	}
	
	public void onActivityResult(int requestCode, int responseCode, Intent data)
	{
		if( helper != null )
			helper.onActivityResult(requestCode, responseCode, data);
		
	}
}
