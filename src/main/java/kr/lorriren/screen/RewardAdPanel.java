/*
 * Shows a scrolling page with a medium banner ad on top and one tappable row per reward-video
 * network, and pays coins when a reward arrives. buildContent builds the rows and the banner,
 * layout stacks the rows below the banner, and onEvent opens the tapped network's video. update
 * runs only between show and hide, because that is when the panel listens to both buses; it
 * reveals the banner once loaded and grants the configured coin reward.
 */
package kr.lorriren.screen;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Observable;
import java.util.Observer;

import kr.lorriren.ads2.AdEvent;
import kr.lorriren.ads2.AdSizes.BannerType;
import kr.lorriren.common.AppEvent;
import kr.lorriren.common.LogTags;
import kr.lorriren.quizwannaone.AppContext;
import kr.lorriren.quizwannaone.GameConfig;
import kr.lorriren.quizwannaone.R;
import kr.pridero.core.Engine;
import kr.pridero.core.Vector2;
import kr.pridero.b.event.EventType;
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

public class RewardAdPanel extends ScrollPage implements Observer {
	protected final String adTag = "NativeAd";

	/**
	 * Declaration order matters: the content and desc arrays are indexed in this order, and the
	 * ordinal is the number handed to showAd, kTnk as 0 and kTapjoy as 1.
	 */
	static protected enum AdNetwork {
		kTnk,
		kTapjoy,
	}

	protected GroupView adGroup = null;
	
	public RewardAdPanel(Context context, Vector2 size) {
		super(context, size);
	}

	@Override
	protected void buildContent() {
		String[] contents = {
			context.getString(R.string.reward_coin_shop), context.getString(R.string.reward_coin_shop),
		};
		
		String[] desc = {
				context.getString(R.string.ad_tnk), context.getString(R.string.ad_tapjoy),
		};
		
		int index = 0;
		for ( AdNetwork item : AdNetwork.values() ) {
			GroupView group = createItem(item.name(), contents[index], desc[index++], 0xFFC6DAFC);
			scrollGroup.addChild(group);
		}

		// The banner gets its own group inside scrollGroup; layout and refreshAd find it by adTag
		// with a recursive lookup.
		adGroup = new GroupView(context, "ScrollGroup" + "ad");
		scrollGroup.addChild(adGroup);
		
			BannerAdView stickyAd = new BannerAdView(context, adTag);
			stickyAd.loadAd(context.getString(R.string.admob_banner_id), BannerType.EAB_BANNER_MEDIUM);
			stickyAd.setAnchor(Anchor.EA_CT);
			adGroup.addChild(stickyAd);
		// Called at once so an already loaded banner shows now; otherwise a later update event
		// shows it.
		refreshAd();
	}
	
	/**
	 * layoutItem finds these children again by the suffixes group, imgStar, desc and text on the
	 * network name, so the strings must match in both places; the desc label is built only for a
	 * non-empty desc.
	 */
	protected GroupView createItem(String name, String text, String desc, int textColor) {
		GroupView group = new GroupView(context, name + "group");
		group.init();
		
		TextElement elem = new TextElement(context, name);
		elem.init();
		elem.setBackground(DrawableUtil.createRoundedGradient(5.f, textColor, 6, 0xFF6A7CA2));
		elem.setTouchListener(new TouchHandler(elem));
		elem.doLayout();
		group.addChild(elem);
		
		ImageWidget star = new ImageWidget(context, name + "imgStar");
		star.init();
		star.setUseImageSize(true);
		star.setScale(0.60f);
		star.setSecondaryImage("coin.png");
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

	@Override
	public void show() {
		// Because the panel subscribes only while shown, a reward posted while it is hidden is not
		// credited here.
		Engine.getEventBus().addObserver(this);
		Engine.getUiBus().addObserver(this);
		super.show();
	}

	@Override
	public void hide() {
		Engine.getEventBus().deleteObserver(this);
		Engine.getUiBus().deleteObserver(this);
		super.hide();
	}
	
	/**
	 * The background and group are used without null checks, so buildContent must have created
	 * this row first.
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
		
		Vector2 desc1Size = new Vector2(220, 50);
		TextElement text2 = (TextElement)scrollGroup.findChild(name + "desc", true);
		if ( text2 != null ) {
			// Sits 5 px in from the row's top right; width is measured from its text and height is
			// 50 from desc1Size.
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
		// Example: a 1000-wide panel with a 250-tall banner puts the banner at y 30, then 900 x
		// 140 rows at x 500 - 450 = 50, y 30 + 250 + 20 = 300 and 460.
		final Vector2 itemSize = new Vector2(size.width * 0.90f, 140);
		final float offsetY = 20;
		
		Vector2 cursor = new Vector2(size.half().width, 30);

		// the banner sits on top, the reward items follow below it
		BannerAdView adLayout = (BannerAdView)scrollGroup.findChild(adTag, true);
		// The x is the panel centre, which relies on the centre-top anchor given to the banner in
		// buildContent.
		adLayout.setPosition(new Vector2(cursor));
		adLayout.setFillWidth(true);
		// Rows start below the banner's current height, so a change in that height needs another
		// layout pass to move them.
		cursor.height += adLayout.getSize().height + 20;

		for ( AdNetwork item : AdNetwork.values() ) {
			layoutItem(item.name(), new Vector2(itemSize), new Vector2(cursor.width - itemSize.half().width, cursor.height));
			cursor.height += itemSize.height + offsetY;
		}
		
		super.layout();
	}

	//////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onEvent(BusMessage aMessage) {
		boolean isHandled = false;
		
			for ( AdNetwork item : AdNetwork.values() ) {
				// A matching row name hash picks the network by ordinal; unmatched messages return
				// false.
				if ( aMessage.arg1 == item.name().hashCode() ) {
					AppContext.getAdManager().showAd(item.ordinal());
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
		// Both buses feed this method, so every payload must be a BusMessage or the cast throws.
		BusMessage msg = (BusMessage)data;
		if ( EventType.EEV_UPDATE.getValue() == msg.code ) {
			refreshAd();
		}
		
		if ( AdEvent.EAD_RECV_REWARD.getCode() == msg.code ) {
			// Only arg1 equal to 1 grants coins. The configured amount is added, save and
			// coin-refresh events follow, and a one-button dialog reports the same amount.
			if ( 1 == msg.arg1 ) {
				AppContext.getUserData().addCoin(GameConfig.getConfigInt(GameConfig.ConfigKey.reward_ad_amount));
				Engine.getEventBus().post(AppEvent.EAPP_SAVE_DATA.getCode());
				Engine.getEventBus().post(AppEvent.EAPP_REFRESH_COIN.getCode());
				AppContext.getLogger().logEvent(LogTags.videoAdTag, LogTags.requestTag, "AddCoin");

				DialogMessages dlgMsg = new DialogMessages();
				dlgMsg.messages[DialogResult.EMT_OK.getCode()] = context.getString(R.string.ok);
				dlgMsg.title = String.format(context.getString(R.string.reward_coin_video_desc), GameConfig.getConfigInt(GameConfig.ConfigKey.reward_ad_amount));
				Engine.getEventBus().post(AppEvent.EAPP_UI_SHOW_MSGBOX.getCode(), 0, 0, dlgMsg);
			}
		}
	}
	
	protected void refreshAd() {
		// The banner starts hidden and shows once it has loaded.
		BannerAdView adLayout = (BannerAdView)scrollGroup.findChild(adTag, true);
		if ( null != adLayout && true == adLayout.isLoaded() ) {
			adLayout.setVisible(true);
		}
	}
}
