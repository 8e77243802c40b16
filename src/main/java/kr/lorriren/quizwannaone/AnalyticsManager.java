/*
 * Wraps two tracker objects behind one interface: start creates both once and records the device
 * platform as a user property, and each log call then goes to whichever trackers currently exist.
 * Session calls (onPause, onResume, stop) reach only tracker, while user properties reach only
 * firebaseTracker. Every method checks its tracker for null, so calls made before start or after
 * stop do nothing instead of failing.
 */
package kr.lorriren.quizwannaone;

import android.content.Context;
import android.os.Bundle;

import kr.pridero.analytics.AdBrixTracker;
import kr.pridero.core.Engine;
import kr.pridero.firebase.AnalyticsTracker;

public class AnalyticsManager {
    protected AdBrixTracker tracker = null;
    protected AnalyticsTracker firebaseTracker =null;
    /**
     * Null checks make a repeated start keep the existing trackers and only set Platform again;
     * firebaseTracker must be built before the final setUserProperty, or that property is dropped.
     */
    public void start(Context context){

        if (firebaseTracker == null) {
            firebaseTracker = new AnalyticsTracker(context);
        }
        if (tracker == null) {
            tracker = new AdBrixTracker();
            tracker.start(context);
        }
        setUserProperty("Platform", Engine.getDeviceInfo().getPlatform());
    }
    /**
     * Ends the session before dropping both references; after this every call is a no-op until
     * start runs again.
     */
    public void stop() {
        if (tracker!=null) {
            tracker.endSession();
        }
        tracker = null;
        firebaseTracker = null;
    }

    public void setUserProperty(String aName, String aValue) {
        if (firebaseTracker != null) {
            firebaseTracker.setUserProperty(aName, aValue);
        }
    }
    public void onPause() {
        if (tracker!=null) {
            tracker.stopSession();
        }
    }
    public void onResume() {
        if (tracker!=null) {
            tracker.startSession();
        }
    }
    /**
     * Passes an empty label, so tracker receives the bare action with no suffix.
     */
    public void logAction(String category, String action) {
        logActionWithLabel(category, action, "");
    }
    /**
     * firebaseTracker gets action and label as separate Bundle fields under the category as event
     * name, while tracker gets them joined into one string: action "play" with label "win" becomes
     * "play_win", and an empty label leaves "play" as is.
     */
    public void logActionWithLabel(String category, String action, String label) {

        if (firebaseTracker != null) {
            Bundle param = new Bundle();
            param.putString("action", action);
            param.putString("label", label);
            firebaseTracker.logEvent(category, param);
        }
        if (tracker!=null) {
            boolean exist = !label.isEmpty();
            String localAction = action;
            if (true == exist) {
                localAction += ("_" + label);
            }
            tracker.trackRetention(category, localAction, true);
        }
    }
    /**
     * The id goes to firebaseTracker as "pid" in a "transaction" event and to tracker as the
     * purchase event name, together with name.
     */
    public void logTransaction(String id, String sku, String name, String category, float price, int quantity) {

        if (firebaseTracker != null) {
            Bundle param = new Bundle();
            param.putString("pid", id);
            firebaseTracker.logEvent("transaction", param);
        }
        if (tracker!=null) {
            String event = id;

            tracker.trackBuy(event, name);
        }
    }

    // Callers' names for the members above.
    public void init(Context context) { start(context); }
    public void logEvent(String category, String action, String label) { logActionWithLabel(category, action, label); }
    public void log(String category, String action, String label) { logActionWithLabel(category, action, label); }
    public void log(String category, String action) { logAction(category, action); }
    public void logTag(String category, String action) { logAction(category, action); }
    public void logPurchase(String id, String sku, String name, String category, float price, int quantity) { logTransaction(id, sku, name, category, price, quantity); }
}
