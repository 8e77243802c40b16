/*
 * Holds a ParamBundle of store settings and turns its "platform" entry into a URL that is opened
 * with an ACTION_VIEW intent. Google (1) uses the bundle's "package" entry and SK (2) uses its
 * "pid" entry. The review, details and update methods all end in openStore. getPlatform reads the
 * bundle directly, so one must be set before any method that calls it.
 */
package kr.pridero.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kr.pridero.b.event.CommonTypes;

public class StoreLauncher {
    protected ParamBundle store = null;

    public void         setStore(ParamBundle store) { this.store = store; }
    public ParamBundle  getStore() { return  store; }
    public void         setParams(ParamBundle store) { setStore(store); }
    public ParamBundle  getConfig() { return getStore(); }
    public int          getPlatform() { return  (int) this.store.get("platform"); }
    public int          getType() { return getPlatform(); }
    public String       getPlatformName() {
        int platform = getPlatform();
        // 1 gives "Google", 2 gives "SK", and anything else, including EPT_MAX's 3, gives
        // "UnKnown".
        return (platform == CommonTypes.Platform.EPT_GOOGLE.getValue()) ? "Google" :
               (platform == CommonTypes.Platform.EPT_SK.getValue())     ? "SK" : "UnKnown";
    }


    public void         openStore(Context context) {
        // data stays empty when no bundle is set or the platform is unknown, and then nothing is
        // opened.
        String data = "";
        if (null != store) {
            int platform = getPlatform();
            if (platform == CommonTypes.Platform.EPT_GOOGLE.getValue()) {
                // android play store: market
                data = "market://details?id=" + ((String)store.get("package"));
            } else if (platform == CommonTypes.Platform.EPT_SK.getValue()) {
                // onestore
                data = "onestore://common/product/" + ((String)store.get("pid")) + "?view_type=1";
            }
        }

        // open play store
        if (false == data.isEmpty())
            openUrl(context, data);
        return ;
    }

    public void         openStoreDetails(Context context) {
        openStore(context);
    }
    public void         openReview(Context context) { openStoreDetails(context); }
    public void         openUpdate(Context context) { openStore(context); }

    /**
     * Google opens a fixed https developer-page address. SK opens the pid's product with
     * view_type=2 instead of 1.
     */
    public void         openDeveloperPage(Context context) {
        String data  = "";
        int platform = getPlatform();
        if (platform == CommonTypes.Platform.EPT_GOOGLE.getValue()) {
            // android play store: market
            data = "https://play.google.com/store/apps/dev?id=1234567890123456789";
        } else if (platform == CommonTypes.Platform.EPT_SK.getValue() && null != store) {
            // onestore
            data = "onestore://common/product/" + ((String)store.get("pid")) + "?view_type=2";
        }

        // open if exists
        if (false == data.isEmpty())
            openUrl(context, data);
    }

    /**
     * Any exception from parsing or starting the activity, such as no app handling the URL, is
     * swallowed, so callers get no failure signal.
     */
    public void         openUrl(Context context, String data) {
        try {
            // set action
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(data));
            // view open
            context.startActivity(intent);
        } catch( Exception ex ) {
            // Fail
        }
    }
}
