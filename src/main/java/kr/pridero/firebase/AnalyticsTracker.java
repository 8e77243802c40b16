/*
 * Thin wrapper over FirebaseAnalytics that logs events and sets user properties on the instance
 * obtained for the given context.
 */
package kr.pridero.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsTracker {

    protected Context context = null;
    protected FirebaseAnalytics analytics = null;

    public AnalyticsTracker(Context context) {
        // The context is used only to get the analytics instance, so the context field stays null.
        this.analytics = FirebaseAnalytics.getInstance(context);
    }

    public void logEvent(String name, Bundle args) {
        analytics.logEvent(name, args);
    }

    public void setUserProperty(String name, String value) { analytics.setUserProperty(name, value);}

}
