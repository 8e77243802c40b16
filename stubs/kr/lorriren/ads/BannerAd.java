// Stand-in for the game's banner ad wrapper (an AdMob banner), which nothing here could serve.
// It puts a plain grey view of the banner's size into the container it is given; load() posts
// AdEvent.EAD_LOADED with the tag "Banner" on the engine bus, and show() shows or hides the view.
package kr.lorriren.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import kr.lorriren.ads2.AdEvent;
import kr.lorriren.ads2.AdSizes;
import kr.pridero.core.Engine;
import kr.pridero.core.Vector2;

public class BannerAd
{
    protected final String tag = "Banner";
    protected Context context;
    protected FrameLayout container;
    protected AdSizes.BannerType type;
    protected View adView;
    protected boolean loaded = false;

    public BannerAd(Context context, FrameLayout container, AdSizes.BannerType type)
    {
        this.context = context;
        this.container = container;
        this.type = type;

        float density = context.getResources().getDisplayMetrics().density;
        Vector2 size = getBannerRatio();
        adView = new View(context);
        // A plain grey block marks the ad's place.
        adView.setBackgroundColor(0xFFBDBDBD);
        container.addView(adView, new FrameLayout.LayoutParams((int)(size.width * density), (int)(size.height * density)));
    }

    public void setAdUnitId(String adUnitId)
    {
    }

    //! banner size in dp.
    public Vector2 getBannerRatio()
    {
        return AdSizes.getBannerSpec(context, type);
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

    public void show(boolean isShow)
    {
        adView.setVisibility(true == isShow ? View.VISIBLE : View.GONE);
    }

    public void pause()
    {
    }

    public void resume()
    {
    }

    public void destroy()
    {
        container.removeView(adView);
        loaded = false;
    }
}
