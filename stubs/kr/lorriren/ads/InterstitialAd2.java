// Stand-in for the game's interstitial ad wrapper (an AdMob interstitial with mediation), which
// nothing here could serve. It posts AdEvent events with the tag "Full" on the engine bus:
// load() posts EAD_LOADED; show() posts EAD_OPENED, then EAD_CLOSED, and the ad must be loaded
// again before the next show.
package kr.lorriren.ads;

import android.app.Activity;

import org.json.JSONObject;

import kr.lorriren.ads2.AdEvent;
import kr.pridero.core.Engine;

public class InterstitialAd2
{
    protected String tag = "Full";
    protected Activity activity;
    protected boolean loaded = false;

    public InterstitialAd2(Activity activity)
    {
        this.activity = activity;
    }

    public void setAdUnitId(String adUnitId)
    {
    }

    public void addMediation(JSONObject params)
    {
    }

    public void load()
    {
        loaded = true;
        Engine.getEventBus().post(AdEvent.EAD_LOADED.getCode(), 0, 0, tag);
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void show(boolean immersive)
    {
        if (true == loaded) {
            loaded = false;
            Engine.getEventBus().post(AdEvent.EAD_OPENED.getCode(), 0, 0, tag);
            onShown();
            Engine.getEventBus().post(AdEvent.EAD_CLOSED.getCode(), 0, 0, tag);
        }
    }

    //! called between opened and closed.
    protected void onShown()
    {
    }

    public void destroy()
    {
        loaded = false;
    }
}
