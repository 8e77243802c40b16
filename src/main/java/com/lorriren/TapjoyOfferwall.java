/*
 * Requests a Tapjoy offerwall placement on demand and turns the placement callbacks into Engine
 * events. showOfferwall builds a new placement with its listeners and requests content. The
 * listener shows the content when it is ready and sends EADTAP_OFFERWALL_SHOW once it appears.
 * Dismissal sends EADTAP_OFFERWALL_CLOSE, and both dismissal and a completed video ask the shared
 * TapjoyManager to fetch the balance again, so currency earned in the wall reaches the engine.
 */
package com.lorriren;

import android.content.Context;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import kr.pridero.core.Engine;

public class TapjoyOfferwall extends AdProvider {
	
	/**
	 * Each showOfferwall call replaces it, so only the most recent request is kept.
	 */
	private TJPlacement placement = null;	
	

	public TapjoyOfferwall(TapjoyManager tapjoyManager) {
		super(tapjoyManager);
	}


	@Override
	public void attachContext(Context context) {
		// Stores the context in the inherited field, which the base class leaves unset.
		this.context = context;
	}


	@Override
	public void release() {
		
	}

	/**
	 * Returns before any content appears, and the outcome arrives later through the listener
	 * callbacks.
	 */
	public void showOfferwall(String placementName)
	{
		// A request failure, no content or content that is not ready sends
		// EADTAP_OFFERWALL_CLOSE, so the engine is not left waiting for a show.
		placement = Tapjoy.getPlacement(placementName, new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement placement) {
                // Called when the request succeeded
                Engine.log("[Tapjoy]onRequestSuccess for placement " + placement.getName());
                
                // No content means no onContentReady follows, so the close is sent here.
                if (!placement.isContentAvailable()) {
                        Engine.log("[Tapjoy]No Offerwall content available");
                        Engine.getInstance().sendEvent(TapjoyEvent.EADTAP_OFFERWALL_CLOSE.getCode());
                }
            }

            @Override
            public void onRequestFailure(TJPlacement placement, TJError error) {
                Engine.log("[Tapjoy]Offerwall error: " + error.message);
                Engine.getInstance().sendEvent(TapjoyEvent.EADTAP_OFFERWALL_CLOSE.getCode());
            }

            @Override
            public void onContentReady(TJPlacement placement) {
                Engine.log("[Tapjoy]onContentReady for placement " + placement.getName());
                Engine.log("[Tapjoy]Offerwall request success");
                // showContent leads to onContentShow, which is the only place that sends
                // EADTAP_OFFERWALL_SHOW.
                if( placement.isContentReady() )
                	placement.showContent();
                else
                	Engine.getInstance().sendEvent(TapjoyEvent.EADTAP_OFFERWALL_CLOSE.getCode());
            }

            @Override
            public void onContentShow(TJPlacement placement) {
                Engine.log("[Tapjoy]onContentShow for placement " + placement.getName());
                Engine.getInstance().sendEvent(TapjoyEvent.EADTAP_OFFERWALL_SHOW.getCode());
            }

            @Override
            public void onContentDismiss(TJPlacement placement) {
                Engine.log("[Tapjoy]onContentDismiss for placement " + placement.getName());
                // manager is null when the provider was built without one. The balance fetch is
                // then skipped, but the close event is still sent, and the fetch itself sends an
                // event only for a positive balance.
                if( manager != null )
                	manager.fetchCurrencyBalance();
                Engine.getInstance().sendEvent(TapjoyEvent.EADTAP_OFFERWALL_CLOSE.getCode());
            }
            
            // Purchase and reward requests are ignored here, so rewards reach the engine only
            // through balance fetches.
            @Override
            public void onPurchaseRequest(TJPlacement placement,
            			TJActionRequest request, String productId) {
                // Callback when the user has selected to make an in-app purchase
            }
            
            @Override
            public void onRewardRequest(TJPlacement placement,
            			TJActionRequest request, String itemId, int quantity) {
                // Callback when the user has completed an action to earn currency
            }
        });
		
		
		// Set before requestContent so the listener is already in place for this request. Video
		// callbacks are only logged, except that a completed video fetches the balance again.
		placement.setVideoListener( new TJPlacementVideoListener() {
			@Override
			public void onVideoStart(TJPlacement placement) {
				 Engine.log("Video has started has started for: " + placement.getName());
			}
			
			@Override
			public void onVideoError(TJPlacement placement, String message) {
				Engine.log("Video error: " + message + " for " + placement.getName());
			}
			
			@Override
			public void onVideoComplete(TJPlacement placement) {
				Engine.log("Video has completed for: " + placement.getName());
				if( manager != null )
                	manager.fetchCurrencyBalance();
			}
		});
		// Request the Offerwall; it is shown once the content is ready
		placement.requestContent();
	}
}
