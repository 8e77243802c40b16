/*
 * Wraps a banner ad in a FrameLayout that serves as this component's view and starts invisible.
 * The constructor subscribes to system events. loadAd creates and loads the ad and sizes the
 * component from the banner ratio. setVisible toggles container and ad together. Pause and resume
 * events go to the ad, other events to the base class, and destroy unsubscribes before freeing the
 * ad.
 */
package kr.lorriren.screen;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Observable;

import kr.lorriren.ads.BannerAd;
import kr.lorriren.ads2.AdSizes;
import kr.lorriren.common.AppConfig;
import kr.pridero.core.Engine;
import kr.pridero.core.Loadable;
import kr.pridero.core.Vector2;
import kr.pridero.b.event.EventType;
import kr.pridero.b.event.BusMessage;
import kr.pridero.ui.ComponentBase;
import kr.pridero.ui.base.UiConstants;

public class BannerAdView extends ComponentBase
{
    protected BannerAd adView = null;
    protected FrameLayout container = null;

    //! ctor.
    public BannerAdView(Context context, final String componentName)
    {
        super.init(context, componentName);

        // Subscribed from construction on, so destroy must run for the observer to be removed.
        Engine.getSystemEvents().addObserver(this);

        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        container =  new FrameLayout(context);
        // Starting invisible makes isVisible false, so the first setVisible(true) changes both
        // container and ad.
        container.setVisibility(View.INVISIBLE);
        container.setLayoutParams(layoutParams);
        // A translucent green background marks the banner area while AppConfig reports any mode
        // enabled.
        if (true == AppConfig.isAnyModeEnabled()) {
            container.setBackgroundColor(0x5500ff00);
        }
    }

    //! prepare
    public void loadAd(final String adUnitId, AdSizes.BannerType bannerType)
    {
        super.prepare();

        adView = new BannerAd(context, container, bannerType);
        adView.setAdUnitId(adUnitId);
        adView.load();

        setSize(new Vector2(adView.getBannerRatio().dipsToPixels(context).inverseScale(context)));
    }

    //! destroy
    @Override
    public void destroy()
    {
        Engine.getSystemEvents().deleteObserver(this);

        if (adView != null) {
            adView.destroy();
        }
        super.destroy();
    }

    //! return type.
    @Override
    public UiConstants.ViewType getType()
    {
        return UiConstants.ViewType.EGUT_AD_BANNER;
    }


    //! return container
    @Override
    public View getView() { return container; }

    //! return visibility
    @Override
    public boolean isVisible()
    {
        return (container != null && container.getVisibility() == View.VISIBLE);
    }

    //!return loaded status
    public boolean isLoaded()
    {
        return (adView != null ? adView.isLoaded() : false);
    }

    //! the banner spans the screen width.
    public void setFillWidth(boolean fill)
    {
        // False leaves the size as it is; true widens it to the screen width and keeps the current
        // height.
        if (true == fill) {
            setSize(new Vector2(Engine.getScreen().getSize().width, getSize().height));
        }
    }

    //! reload ad.
    public void refresh()
    {
        if (adView != null) {
            adView.load();
        }
    }

    //! change visibility
    @Override
    public void setVisible(boolean isShow)
    {
        // Pending layout is applied first, even when visibility does not change.
        if (true == layoutDirty) {
            doLayout();
        }

        // Only a real change touches container and ad, so repeating the same value has no further
        // effect.
        if (isVisible() != isShow) {
            container.setVisibility(true == isShow ? View.VISIBLE:View.INVISIBLE);
            adView.show(isShow);
        }
    }

    @Override
    protected void onEvent(int code, int radialPos, Loadable payload)
    {

    }

    @Override
    public void update(Observable observable, Object data)
    {
        BusMessage evt = (BusMessage)data;
        // Pause and resume are forwarded only once an ad exists and are not passed to the base
        // class.
        if (EventType.EVE_SYS_PAUSE.getValue() == evt.code) {
            if (adView != null) {
                adView.pause();
            }
        }
        else if (EventType.EVE_SYS_RESUME.getValue() == evt.code) {
            if (adView != null) {
                adView.resume();
            }
        }
        else {
            super.update(observable, data);
        }
    }
}
