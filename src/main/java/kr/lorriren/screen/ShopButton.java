/*
 * Builds a fixed 200 by 70 shop button, anchored at its right-top corner, with a background, a
 * star image and a title. Releasing that button produces a show-shop event. buildLayout creates
 * the widgets and subscribes to the UI, event and game buses. update filters the notifications,
 * and openShop posts the app event. release destroys the view and removes all three subscriptions.
 */
package kr.lorriren.screen;

import android.content.Context;
import android.graphics.Color;

import java.util.Observable;

import kr.lorriren.common.AppEvent;
import kr.lorriren.quizwannaone.R;
import kr.pridero.core.Engine;
import kr.pridero.core.Vector2;
import kr.pridero.core.event.EventMessage;
import kr.pridero.ui.ComponentBase;
import kr.pridero.ui.DrawableUtil;
import kr.pridero.ui.GroupView;
import kr.pridero.ui.ImageWidget;
import kr.pridero.ui.TextElement;
import kr.pridero.ui.base.LayoutAnchors;
import kr.pridero.ui.base.UiEvent;
import kr.pridero.ui.listener.TouchHandler;

public class ShopButton
	extends BasePanel
{
	protected GroupView panel = null;
	protected final String rootKey = "RootShop";
	protected final String shopBtnKey = "ShopBtn";
	protected final String shopTextKey = "ShopText";
	
	public ShopButton(Context cx)
	{
		super(cx);
	}
	
	public void buildLayout()
	{
		panel = new GroupView(context, rootKey);
		panel.prepare();
		panel.setAnchor(LayoutAnchors.Anchor.EA_RT);
		
		addShopWidgets();
		
		panel.setShown(true);
		
		// These three subscriptions are removed in release. Each buildLayout needs a matching
		// release, or this panel keeps receiving events.
		Engine.getUiBus().addObserver(this);
		Engine.getEventBus().addObserver(this);
		Engine.getGameBus().addObserver(this);
	}
	
	@Override
	public void release()
	{
		if(null != panel)
		{
			panel.destroy();
			panel = null;
		}
		
		Engine.getUiBus().deleteObserver(this);
		Engine.getEventBus().deleteObserver(this);
		Engine.getGameBus().deleteObserver(this);
	}
	
	@Override
	public void onBack()
	{
		
	}
	
	@Override
	public void onClose()
	{}
	
	@Override
	public boolean closesOnBack()
	{
		return false;
	}
	
	/**
	 * Requires buildLayout first. The panel is laid out again after each move.
	 */
	public void setPosition(Vector2 p)
	{
		panel.setPosition(p);
		panel.doLayout();
	}
	
	@Override
	public ComponentBase getView()
	{
		return panel;
	}
	
	/**
	 * Every notification from the three buses is cast to EventMessage. Only a button-up whose arg1
	 * equals the hash code of the ShopBtn key opens the shop, so the button must keep that exact
	 * name.
	 */
	@Override
	public void update(Observable o, Object data)
	{
		EventMessage event = (EventMessage)data;
		
		if(UiEvent.EUI_BTN_UP.getValue() == event.code)
		{
			if(shopBtnKey.hashCode() == event.arg1)
			{
				openShop();
			}
		}
	}
	
	protected void addShopWidgets()
	{
		Vector2 shopSize = new Vector2(200, 70);
		
		// This literal matches shopBtnKey, which update compares by hash code.
		TextElement shopBtn = new TextElement(context, "ShopBtn");
		shopBtn.prepare();
		shopBtn.setBackground(DrawableUtil.createRoundedGradient(5, -7563521, 6, -10392916));
		shopBtn.setTouchListener(new TouchHandler(shopBtn));
		shopBtn.setSize(new Vector2(shopSize));
		shopBtn.updateLayoutParams();
		panel.addChild(shopBtn);
		
		ImageWidget imgStar = new ImageWidget(context, "imgStar");
		imgStar.prepare();
		// The star sits 10 units in from the left edge at half the button height. With the
		// left-center anchor, this centres it vertically.
		imgStar.setPosition(new Vector2(10, shopSize.height * 0.5f));
		imgStar.setUseImageSize(true);
		imgStar.setScale(0.4f);
		imgStar.setSecondaryImage("shop.png");
		imgStar.setAnchor(LayoutAnchors.Anchor.EA_LC);
		// The star is laid out before its position and size are read to place the title.
		imgStar.doLayout();
		panel.addChild(imgStar);
		
		TextElement shopText = new TextElement(context, shopTextKey);
		shopText.prepare();
		shopText.setText(context.getString(R.string.shop_title));
		// The title fills the space to the right of the star. For a star 40 wide at x 10, the
		// title starts at 50 and is 150 wide.
		shopText.setPosition(new Vector2(imgStar.getPosition().width + imgStar.getSize().width, 0));
		shopText.setSize(new Vector2(shopSize.width - (imgStar.getPosition().width + imgStar.getSize().width), shopSize.height));
		shopText.setGravity(LayoutAnchors.Anchor.EA_CC);
		shopText.setOutlineWidth(3);
		shopText.setOutlineColor(Color.BLACK);
		shopText.setTextColor(Color.WHITE);
		shopText.setTextSizeSp(32);
		shopText.updateLayoutParams();
		panel.addChild(shopText);
		
		panel.doLayout();
	}
	
	/**
	 * Sends only the event code; nothing else is done here.
	 */
	protected void openShop()
	{
		Engine.getEventBus().sendEvent(AppEvent.EAPP_UI_SHOW_SHOP.getCode());
	}
}
