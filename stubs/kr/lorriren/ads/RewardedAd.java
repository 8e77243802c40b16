// Stand-in for the game's rewarded video ad wrapper (an AdMob rewarded video with mediation),
// which nothing here could serve. Like InterstitialAd2, with the tag "Video"; a shown video is
// watched to the end, so EAD_RECV_REWARD with arg1 = 1 is posted before EAD_CLOSED.
package kr.lorriren.ads;

import android.app.Activity;

import kr.lorriren.ads2.AdEvent;
import kr.pridero.core.Engine;

public class RewardedAd extends InterstitialAd2
{
    public RewardedAd(Activity activity)
    {
        super(activity);
        tag = "Video";
    }

    @Override
    protected void onShown()
    {
        Engine.getEventBus().post(AdEvent.EAD_RECV_REWARD.getCode(), 1, 0, tag);
    }

    public void pause()
    {
    }

    public void resume()
    {
    }
}
