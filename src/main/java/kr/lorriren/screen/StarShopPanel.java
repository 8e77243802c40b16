/*
 * Sells stars for coins in four tiers, with amounts and prices read from config. buildContent
 * lists each tier with any bonus stars. A tap in onEvent stores the tier and posts a wait UI and a
 * confirm box. update then buys on the box's OK event or clears the choice on cancel, closing the
 * wait UI either way. selectedIndex carries the choice between these steps, so a purchase request
 * needs an earlier tap.
 */
package kr.lorriren.screen;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Observable;
import java.util.Observer;

import kr.lorriren.common.AppEvent;
import kr.lorriren.common.UiNames;
import kr.lorriren.quizwannaone.AppContext;
import kr.lorriren.quizwannaone.GameConfig;
import kr.lorriren.quizwannaone.GameConfig.ConfigKey;
import kr.lorriren.quizwannaone.R;
import kr.pridero.core.Engine;
import kr.pridero.core.Vector2;
import kr.pridero.b.event.BusMessage;
import kr.pridero.ui.ComponentBase;
import kr.pridero.ui.DrawableUtil;
import kr.pridero.ui.GroupView;
import kr.pridero.ui.ImageWidget;
import kr.pridero.ui.TextElement;
import kr.pridero.ui.base.DialogMessages;
import kr.pridero.ui.base.LayoutAnchors.Anchor;
import kr.pridero.ui.base.UiConstants.DialogResult;
import kr.pridero.ui.listener.TouchHandler;

public class StarShopPanel extends ScrollPage implements Observer {
	/**
	 * Ordinals are the indices into the arrays of chargeAmount and buyCost, so this order must
	 * match theirs, with kStar4 at 0.
	 */
	protected enum StarTier {
		kStar4,
		kStar3,
		kStar2,
		kStar1,
	}
	/**
	 * -1 means no row is picked. A tap sets it and the purchase event or a cancel clears it.
	 */
	protected int selectedIndex = -1;

	public StarShopPanel(Context context, Vector2 size) {
		super(context, size);
	}

	/**
	 * Stars a tier grants, read from config on each call; index must be 0 to 3, and anything else,
	 * including the unset -1, throws on the array lookup.
	 */
	protected int chargeAmount(int index) {
		int[] values = {
				GameConfig.getConfigInt(ConfigKey.charge_star4),
				GameConfig.getConfigInt(ConfigKey.charge_star3),
				GameConfig.getConfigInt(ConfigKey.charge_star2),
				GameConfig.getConfigInt(ConfigKey.charge_star1),
		};
		return values[index];
	}
	
	/**
	 * Coin price per tier, under the same index rule as chargeAmount.
	 */
	protected int buyCost(int index) {
		int[] values = {
				GameConfig.getConfigInt(ConfigKey.buy_star4),
				GameConfig.getConfigInt(ConfigKey.buy_star3),
				GameConfig.getConfigInt(ConfigKey.buy_star2),
				GameConfig.getConfigInt(ConfigKey.buy_star1),
		};
		return values[index];
	}
	
	@Override
	protected void buildContent() {
		// coins per star of the smallest tier; larger tiers show their bonus stars against it
		int baseRate = buyCost(StarTier.kStar1.ordinal()) / chargeAmount(StarTier.kStar1.ordinal());
		int index = 0;
		for ( StarTier item : StarTier.values() ) {
			String desc = "";
			// Bonus is the tier's stars minus what its price buys at the base rate: 50 stars for
			// 400 coins gives 50 - 400/10 = 10. Zero or less gives no description.
			int addStar = (chargeAmount(index) - (buyCost(index)/baseRate));
			if ( addStar > 0 ) {
				desc = String.format(context.getString(R.string.buy_star_desc), addStar);
			}
			
			String msg = String.format(context.getString(R.string.buy_star), chargeAmount(index), buyCost(index));
			GroupView group = createItem(item.name(), msg, desc, 0xFF8C96FF);
			scrollGroup.addChild(group);
			index++;
		}
	}
	
	/**
	 * layoutItem finds these children again by the suffixes group, imgStar, desc and text, so the
	 * names must match in both places; the desc label exists only for a non-empty desc.
	 */
	protected GroupView createItem(String name, String text, String desc, int textColor) {
		GroupView group = new GroupView(context, name + "group");
		group.init();
		
		TextElement elem = new TextElement(context, name);
		elem.init();
		elem.setBackground(DrawableUtil.createRoundedGradient(5.f, textColor, 6, 0xFF616AAC));
		elem.setTouchListener(new TouchHandler(elem));
		elem.doLayout();
		group.addChild(elem);
		
		ImageWidget star = new ImageWidget(context, name + "imgStar");
		star.init();
		star.setUseImageSize(true);
		star.setScale(0.60f);
		star.setSecondaryImage("star.png");
		star.setAnchor(Anchor.EA_LC);
		star.doLayout();
		group.addChild(star);
		
		if ( !desc.isEmpty() ) {
			TextElement text2 = new TextElement(context, name + "desc");
			text2.init();
			text2.setText(desc);
			text2.setAnchor(Anchor.EA_RT);
			text2.setGravity(Anchor.EA_CC);
			text2.setTextSizeSp(28.f);
			text2.setOutlineWidth(Typeface.BOLD);
			text2.setOutlineColor(0xFFAAAA00);
			text2.setTextColor(0xFFFFFF00);
			text2.setShadowColor(0x55000000);
			text2.doLayout();
			group.addChild(text2);
		}

		TextElement text1 = new TextElement(context, name + "text");
		text1.init();
		text1.setText(text);
		text1.setAnchor(Anchor.EA_LC);
		text1.setGravity(Anchor.EA_CC);
		text1.setTextSizeSp(42.f);
		text1.setOutlineWidth(Typeface.BOLD_ITALIC);
		text1.setOutlineColor(0xFF000000);
		text1.setTextColor(0xFFFFFFFF);
		text1.doLayout();
		group.addChild(text1);

		group.doLayout();
		return group;
	}

	/**
	 * The background and group are used without null checks, so createItem must have built this
	 * row.
	 */
	protected void layoutItem(String name, Vector2 size, Vector2 position) {
		GroupView group = (GroupView) scrollGroup.findChild(name + "group", true);
		if ( group != null ) {
			group.setPosition(position);
		}

		ComponentBase child = scrollGroup.findChild(name, true);
		child.setSize(new Vector2(size));
		child.doLayout();
		
		ComponentBase child2 = scrollGroup.findChild(name + "imgStar", true);
		if ( child2 != null ) {
			child2.setPosition(new Vector2(10, size.half().height));
			child2.doLayout();
		}
		
		Vector2 desc1Size = new Vector2(120, 50);
		TextElement text2 = (TextElement)scrollGroup.findChild(name + "desc", true);
		if ( text2 != null ) {
			// Sits 5 px in from the row's top right; width comes from the measured text and height
			// is 50 from desc1Size.
			text2.setPosition(new Vector2(size.width-5.f, 5.f));
			text2.setSize(new Vector2(text2.measureWidth(), desc1Size.height));
			text2.doLayout();
		}
		
		ComponentBase text1 = scrollGroup.findChild(name + "text", true);
		if ( text1 != null ) {
			text1.setPosition(new Vector2(0, size.half().height));
			text1.setSize(new Vector2(size.width, size.height));
			text1.doLayout();
		}
		
		group.doLayout();
	}
	
	@Override
	protected void layout() {
		final float offsetY = 20;
		// Example: an 800-wide panel gives 720 x 160 rows at x 400 - 360 = 40 and y 70, 250, 430,
		// 610.
		final Vector2 itemSize = new Vector2(size.width * 0.90f, 160);
		
		Vector2 cursor = new Vector2(size.half().width, 70);

		for ( StarTier item : StarTier.values() ) {
			layoutItem(item.name(), new Vector2(itemSize), new Vector2(cursor.width - itemSize.half().width, cursor.height));
			cursor.height += itemSize.height+offsetY;
		}
		
		super.layout();
	}

	@Override
	public void show() {
		Engine.getEventBus().addObserver(this);
		super.show();
	}

	@Override
	public void hide() {
		Engine.getEventBus().deleteObserver(this);
		super.hide();
	}
	
	//////////////////////////////////////////////////////////////////////////
	protected void purchase(int aIndex) {
		int coinCost = buyCost(aIndex);
		String recvMessage = context.getString(R.string.not_enough_coin);
		// The balance is checked before anything changes, so a short balance leaves coins and
		// stars as they were and reports not enough coin.
		if ( AppContext.getUserData().getCoin() >= coinCost ) {
			AppContext.getUserData().addCoin(-coinCost);
			AppContext.getUserData().addStar(chargeAmount(aIndex));
			Engine.getEventBus().post(AppEvent.EAPP_REFRESH_COIN.getCode());
			Engine.getEventBus().post(AppEvent.EAPP_REFRESH_STAR.getCode());
			Engine.getEventBus().post(AppEvent.EAPP_SAVE_DATA.getCode());
			recvMessage = context.getString(R.string.iab_success);
		} 
		
		DialogMessages dlgMsg = new DialogMessages();
		dlgMsg.messages[DialogResult.EMT_OK.getCode()] = context.getString(R.string.ok);
		dlgMsg.title = recvMessage;
		// Either outcome is reported in a dialog with a single OK button.
		Engine.getEventBus().post(AppEvent.EAPP_UI_SHOW_MSGBOX.getCode(), 0, 0, dlgMsg);
	}
	
	@Override
	public boolean onEvent(BusMessage aMessage) {
		boolean isHandled = false;
		
		for ( StarTier item : StarTier.values() ) {
			if ( aMessage.arg1 == item.name().hashCode() ) {
				// The ordinal is kept so update knows the tier when the box's OK event comes back.
				selectedIndex = item.ordinal();
				
				DialogMessages dlgMsg = new DialogMessages();
				dlgMsg.messages[DialogResult.EMT_CANCEL.getCode()] = context.getString(R.string.cancel); 
				dlgMsg.messages[DialogResult.EMT_OK.getCode()] = context.getString(R.string.ok);
				dlgMsg.title = String.format(context.getString(R.string.buy_star), chargeAmount(selectedIndex), buyCost(selectedIndex));
				// The buttons map to these event codes, which are the two that update handles.
				dlgMsg.results[DialogResult.EMT_OK.getCode()] = AppEvent.EAPP_REQ_PURCHASE_STAR.getCode();
				dlgMsg.results[DialogResult.EMT_CANCEL.getCode()] = AppEvent.EAPP_CLOSE_CURRENT_UI.getCode();
				
				// The wait UI opens first; update closes it by name after the purchase or a cancel.
				Engine.getEventBus().post(AppEvent.EAPP_UI_SHOW_WAIT.getCode());
				Engine.getEventBus().post(AppEvent.EAPP_UI_SHOW_MSGBOX.getCode(), 0, 0, dlgMsg);
				isHandled = true;
				break;
			}
		}
		
		return isHandled;
	}

	//////////////////////////////////////////////////////////////////////////
	// Implement Observer
	@Override
	public void update(Observable observable, Object data) {
		BusMessage msg = (BusMessage)data;
		if ( AppEvent.EAPP_REQ_PURCHASE_STAR.getCode() == msg.code ) {
			// Cleared after use, so each purchase request needs a fresh tap.
			purchase(selectedIndex);
			selectedIndex = -1;
			// The wait UI name as payload keeps this post out of the cancel branch below, which
			// reacts only to a null payload.
			Engine.getEventBus().post(AppEvent.EAPP_CLOSE_CURRENT_UI.getCode(), 0, 0, UiNames.waitUi);
		} else if ( AppEvent.EAPP_CLOSE_CURRENT_UI.getCode() == msg.code && null == msg.payload ) {
			// Cancel's close-current takes the box on top, which then closes itself by name, so
			// the wait UI under it is closed here.
			selectedIndex = -1;
			// The named payload stops this post from re-entering this same branch.
			Engine.getEventBus().post(AppEvent.EAPP_CLOSE_CURRENT_UI.getCode(), 0, 0, UiNames.waitUi);
		}
	}
}
