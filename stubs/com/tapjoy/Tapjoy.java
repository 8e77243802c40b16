// Stand-in for the Tapjoy SDK's Tapjoy statics (connect, currency, placements). No Tapjoy server
// here: connect succeeds locally, the currency balance starts at 0 and nothing earns any, so
// spending more than the balance fails.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

public class Tapjoy {
	private static final String currencyName = "coins";
	private static int balance = 0;

	public static void setDebugEnabled(boolean enable) {
	}

	public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags, TJConnectListener listener) {
		listener.onConnectSuccess();
	}

	public static void setActivity(Activity activity) {
	}

	public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
	}

	public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
		listener.onGetCurrencyBalanceResponse(currencyName, balance);
	}

	public static void spendCurrency(int amount, TJSpendCurrencyListener listener) {
		if (amount <= balance) {
			balance -= amount;
			listener.onSpendCurrencyResponse(currencyName, balance);
		} else {
			listener.onSpendCurrencyResponseFailure("Balance too low");
		}
	}

	public static void onActivityStart(Activity activity) {
	}

	public static void onActivityStop(Activity activity) {
	}

	public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
		return new TJPlacement(placementName, listener);
	}
}
