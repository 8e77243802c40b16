/*
 * Process-wide singleton in front of the Google Play Games client. init sets up and starts the
 * sign-in helper, after which signIn, submitScore and the leaderboard screens act only while the
 * user is signed in. Opening a leaderboard screen sends EGPGS_OPEN with a request code, and a
 * matching EGPGS_CLOSE follows either when the screen's result comes back through onActivityResult
 * or straight away if the launch throws. The host activity must forward its activity results here.
 */
package com.lorriren.gpgs;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.Games;

import kr.pridero.core.Engine;

public class GpgsManager {
	private GpgsClient client = null;
	private GpgsClientHolder holder = null;
	
	private static GpgsManager instance = null;

	private GpgsManager() {
		client = new GpgsClient();
		
		holder = new GpgsClientHolder(client);
	}
	
	/**
	 * 
	 * @return GpgsManager
	 */
	public static synchronized GpgsManager getInstance() {
		// Because the method is synchronized, concurrent first calls still create only one
		// instance.
		if (instance == null) {
			instance = new GpgsManager();
		}
		return instance;
	}

	
	public void submitScore(String leaderboardId, int score)
	{
		// Any exception, including the NullPointerException from a helper that init has not yet
		// created, is only logged and the score is dropped.
		try{
		
			if( true == isSignedIn()) 
			{
				Games.Leaderboards.submitScore( client.getApiClient(), leaderboardId, score);  	      
			}
		}catch( Exception e) {
			Engine.logError(e.getMessage());
		}
	}
	
	public void showAllLeaderboards( Activity activity )
	{
		
		try{
			 
			if( true == isSignedIn()) 
			{
				// OPEN is sent before the launch, so the catch sends CLOSE with the same code and
				// keeps the pair matched if the launch throws.
				Engine.getInstance().sendEventWithValue(GpgsEvent.EGPGS_OPEN.getCode(), GpgsRequestCodes.allLeaderboardsRequestCode );
				activity.startActivityForResult(
					Games.Leaderboards.getAllLeaderboardsIntent( client.getApiClient() ),
							GpgsRequestCodes.allLeaderboardsRequestCode );
			}
		}catch( Exception e) {
			Engine.getInstance().sendEventWithValue(GpgsEvent.EGPGS_CLOSE.getCode(), GpgsRequestCodes.allLeaderboardsRequestCode );
			Engine.logError(e.getMessage());
		}
	 }

	public void showLeaderboard(Activity activity, String id) {

		try {

			if (true == isSignedIn()) {
				// Uses the all-leaderboards request code as well, so onActivityResult reports this
				// screen's close with that code.
				Engine.getInstance().sendEventWithValue(GpgsEvent.EGPGS_OPEN.getCode(),
						GpgsRequestCodes.allLeaderboardsRequestCode);

				activity.startActivityForResult(Games.Leaderboards
								.getLeaderboardIntent(client.getApiClient(),
										id), GpgsRequestCodes.allLeaderboardsRequestCode);
			}
		} catch (Exception e) {
			Engine.getInstance().sendEventWithValue(GpgsEvent.EGPGS_CLOSE.getCode(),
					GpgsRequestCodes.allLeaderboardsRequestCode);
			Engine.logError(e.getMessage());
		}
	}
	
	public void signIn() {
		
		// Starts a sign-in only when the user is not already signed in. The result arrives later
		// through GpgsClient's sign-in callbacks.
		if( false == isSignedIn() )
		{
			client.helper.beginUserInitiatedSignIn();
		}
	}
	
	/**
	 * Throws NullPointerException before init has run, because the helper is created in
	 * initialize.
	 */
	public boolean isSignedIn() {
		
		return client.helper.isSignedIn();
	}
	
	public void init(Activity activity, boolean isPc, boolean isTest) {
		
		// initialize must come first, because setDebugLog and startHelper both use the helper it
		// creates.
		if( client != null )
		{
			client.initialize(activity, isPc);
			client.setDebugLog(isTest);
			client.startHelper(activity);
			
		}
	}
	
	public void onActivityResult(int requestCode, int responseCode, Intent data)
	{
		if( client != null )
		{
			client.onActivityResult(requestCode, responseCode, data);
			// Every result goes to the helper first, and only the two leaderboard codes also send
			// EGPGS_CLOSE with the code echoed; for example, requestCode 21005 sends EGPGS_CLOSE
			// with the value 21005.
			if( GpgsRequestCodes.allLeaderboardsRequestCode == requestCode ||
					GpgsRequestCodes.leaderboardRequestCode == requestCode )
			{				
				Engine.getInstance().sendEventWithValue(GpgsEvent.EGPGS_CLOSE.getCode(), requestCode );
			}
		}
	}
	

		
}
