/*
 * Request codes for the leaderboard screens, compared against activity results to decide when to
 * send the close event.
 */
package com.lorriren.gpgs;

public class GpgsRequestCodes {
	static int allLeaderboardsRequestCode =  21005;
	static int leaderboardRequestCode = 22005;
	
}
