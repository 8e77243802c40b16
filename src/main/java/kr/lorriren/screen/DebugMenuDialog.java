/*
 * Builds a scrollable dialog of six buttons that change the player's coins, stars and chapter
 * progress, then acts on their button-up events. show() builds the header, title and button group,
 * then registers the dialog with the engine's UI observable. release() removes that registration.
 * update() matches each event's arg1 against the hashCode of a button name. The matching branch
 * changes state through AppContext, shows a toast, and sends either a refresh or a save app event.
 * The names given to each TextButton and the names compared in update must stay the same strings.
 */
package kr.lorriren.screen;

import android.content.Context;

import java.util.Observable;

import junit.framework.Assert;

import kr.lorriren.common.AppEvent;
import kr.lorriren.common.Colors;
import kr.lorriren.quizwannaone.AppContext;
import kr.lorriren.quizwannaone.R;
import kr.pridero.core.Engine;
import kr.pridero.core.Vector2;
import kr.pridero.b.event.BusMessage;
import kr.pridero.ui.ComponentBase;
import kr.pridero.ui.DrawableUtil;
import kr.pridero.ui.GroupView;
import kr.pridero.ui.HorizontalScrollElement;
import kr.pridero.ui.TextButton;
import kr.pridero.ui.TextElement;
import kr.pridero.ui.ToastHelper;
import kr.pridero.ui.base.LayoutAnchors;
import kr.pridero.ui.base.UiEvent;

public class DebugMenuDialog extends DialogBase {
	public DebugMenuDialog(Context context) {
		super(context);
	}
	
	/**
	 * View names for the header and scroll elements, passed as each element's name when it is
	 * built.
	 */
	protected final String topBgName		= "TopBg";
	protected final String topBgBarName		= "TopBgBar";
	protected final String topTitleName		= "TopTitleName";
	
	protected final String scrollViewName	= "ScrollView";
	protected final String groupScrollName	= "GroupScroll";
	
	/**
	 * Button names. update compares their hashCode values with an event's arg1, so if two of these
	 * shared a hash, the earlier branch in update would handle both buttons.
	 */
	protected final String addStarName		= "AddStar";
	protected final String minusStarName	= "MinusStar";
	protected final String clearChapterName	= "ClearChapter";
	protected final String resetChapterName	= "ResetChapter";
	protected final String addCoinName		= "AddCoin";
	protected final String minusCoinName	= "MinusCoin";

	/**
	 * Holds the buttons. It is set in buildLayout and stays null until the first show.
	 */
	protected GroupView	groupScroll = null;
	
	@Override
	public void show() {
		super.show();
		// buildLayout sizes everything from view.getSize(), so it relies on the size createView
		// sets.
		buildLayout();
		// Registered on every show; release removes it again, so a show/release cycle leaves no
		// extra observer behind.
		Engine.getUiObservable().addObserver(this);
	}

	@Override
	protected void createView() {
		super.createDialog("DlgApp");
		// Dialog is 85% of screen width and 80% of screen height; a 1080x1920 screen gives
		// 918x1536.
		view.setSize(new Vector2(Engine.getDisplay().getScreenSize().width*0.85f, Engine.getDisplay().getScreenSize().height*0.8f));
	}

	@Override
	public void release() {
		Engine.getUiObservable().deleteObserver(this);
		super.release();
	}

	/**
	 * Back press does nothing here.
	 */
	@Override
	public void onBack() {
	}

	@Override
	public void onClose() {
		// Only hides the dialog with animation. Removing the observer happens in release.
		setVisibleAnimated(false);
	}
	
	protected void buildLayout() {
		TextElement topBg = new TextElement(context, topBgName);    
		topBg.initView();
		topBg.setBackground(DrawableUtil.createGradientDrawable(new float[] { 20, 20, 20, 20, 0, 0, 0, 0 }, new int[] { Colors.blue, Colors.blue }, 3, 0xdd000000));
		
		// Header strip spans the full dialog width at height 120. The white bar below sits at
		// y=110 with height 10, so it covers the header's bottom 10 units.
		topBg.setSize(new Vector2(view.getSize().width, 120));
		topBg.updateLayoutParams();
		view.addChild(topBg); 

		TextElement topBar = new TextElement(context, topBgBarName);    
		topBar.setBackground(DrawableUtil.createRoundedGradient(0, 0xffffffff, 3, 0xdd000000));
		topBar.setAnchor(LayoutAnchors.Anchor.EA_LT);
		topBar.setSize(new Vector2(view.getSize().width, 10));
		topBar.setPosition(new Vector2(0, 110));
		topBar.updateLayoutParams();
		view.addChild(topBar);
		
		// Top title
		TextElement topTitle = new TextElement(context, topTitleName);    
		topTitle.initView();
		// Title is half the dialog wide, placed at the horizontal midpoint with a centre-top
		// anchor.
		topTitle.setSize(new Vector2(view.getSize().half().width, 120));
		topTitle.setPosition(new Vector2(view.getSize().half().width, 0));
		topTitle.setAnchor(LayoutAnchors.Anchor.EA_CT);
		topTitle.setGravity(LayoutAnchors.Anchor.EA_CC);
		topTitle.setTextColor(android.graphics.Color.WHITE);
		topTitle.setTextSizeSp(35);
		topTitle.setOutlineWidth(android.graphics.Typeface.BOLD_ITALIC);
		topTitle.setText(context.getString(R.string.MenuChapter));
		topTitle.updateLayoutParams();
		view.addChild(topTitle);
		
		// Dialog background
		view.setBackground(DrawableUtil.createRoundedGradient(20, 0xff6a7ca2, 3, 0xdd000000));
		
		// Scroll area below the title bar
		float topOffset = view.getSize().height - 220.0f;
		HorizontalScrollElement scrollView = new HorizontalScrollElement(context, scrollViewName);    
		scrollView.initView();
		// Scroll area is the dialog height minus 220 and starts at y=170 (120 header plus a 50
		// gap). A 1536-tall dialog gives a 1316-tall area ending at 1486, which leaves 50 below
		// it.
		scrollView.setSize(new Vector2(view.getSize().width, topOffset));
		scrollView.setPosition(new Vector2(0, 120 + 50));
		scrollView.updateLayoutParams();
		view.addChild(scrollView);

		groupScroll	= new GroupView(context, groupScrollName);    
		groupScroll.initView();

		// Parallel arrays: button i takes name resName[i] and icon resIcon[i]. The assert stops
		// the build if the lengths differ.
		String [] resName	= {addCoinName, minusCoinName, addStarName, minusStarName,  clearChapterName, resetChapterName };
		String [] resIcon	= {"add_coin",  "minus_coin",  "add_star",  "minus_star",  "clear_chpater",   "reset_chpater" };
		Assert.assertTrue(resName.length == resIcon.length);
		
		// Each button is 150 tall and startPos moves down 170, leaving a gap of 20. The six
		// buttons start at y=0, 170, 340, 510, 680 and 850, so the last one ends at 1000.
		Vector2 startPos	= new Vector2(view.getSize().half().width, 0);
		for (int i=0; i<resName.length; ++i) {
			TextButton 	btnChapter	= new TextButton(context, resName[i]);    
			btnChapter.initView();
			btnChapter.setAnchor(LayoutAnchors.Anchor.EA_CT);
			btnChapter.setAlign(LayoutAnchors.Anchor.EA_CC);
			// startPos itself is advanced after this, so each button is given its own new Vector2.
			btnChapter.setPosition(new Vector2(startPos));
			btnChapter.setSize(new Vector2(view.getSize().width * 0.8f, 150));
			btnChapter.setImage(resIcon[i]);
			
			startPos.height += 170;
			groupScroll.addChild(btnChapter);
			
		}
		
		// The group is laid out before it is added, and the scroll view is laid out after
		// receiving it.
		groupScroll.updateLayoutParams();
		scrollView.addChild(groupScroll);
		scrollView.updateLayoutParams();
	}
	
	@Override public ComponentBase getView() { return view;	}

	@Override
	public void update(Observable observable, Object data) {
		// Every notification from the UI observable is cast to BusMessage. Only button-up events are
		// acted on.
		BusMessage msg = (BusMessage)data;
		
		// Only button-up events reach the name checks. For example, arg1 equal to
		// "AddCoin".hashCode() adds 2000 coins.
		if (UiEvent.EUI_BTN_UP.getValue() == msg.code) {
			if (addCoinName.hashCode() == msg.arg1) {
				AppContext.getInstance().addCoin(2000);
				ToastHelper toast = new ToastHelper(context);
				toast.setMessage("Add Coin: 2000");
				toast.show();

				Engine.getAppEvents().sendEvent(AppEvent.EAPP_REFRESH_COIN.getCode());
			} else if (minusCoinName.hashCode() == msg.arg1) {
				// Clamped at zero: 600 coins minus 1000 gives -400, which is stored as 0.
				int nValue = AppContext.getInstance().getCoin() - 1000;
				nValue = Math.max(nValue, 0);
				AppContext.getInstance().setCoin(nValue);
				
				ToastHelper toast = new ToastHelper(context);
				toast.setMessage("Coin: " + nValue);
				toast.show();

				Engine.getAppEvents().sendEvent(AppEvent.EAPP_REFRESH_COIN.getCode());
			} else if (addStarName.hashCode() == msg.arg1) {
				AppContext.getInstance().addStar(10);
				
				ToastHelper toast = new ToastHelper(context);
				toast.setMessage("Add Start : 10");
				toast.show();
				
				Engine.getAppEvents().sendEvent(AppEvent.EAPP_REFRESH_STAR.getCode());
			} else if (minusStarName.hashCode() == msg.arg1) {
				
				// Same clamp for stars: 3 stars minus 5 is stored as 0.
				int nValue = Math.max(AppContext.getInstance().getStar() - 5, 0);
				AppContext.getInstance().setStar(nValue);
				
				ToastHelper toast = new ToastHelper(context);
				toast.setMessage("Start : " + nValue);
				toast.show();
				
				Engine.getAppEvents().sendEvent(AppEvent.EAPP_REFRESH_STAR.getCode());
			} else if (clearChapterName.hashCode() == msg.arg1) {
				// advance the cleared chapter by up to 50
				int nMaxChapter = AppContext.getChapterTable().getChapterCount()-1;
				// Capped at the last chapter index. With 100 chapters and last chapter 70, min(99,
				// 120) stores 99.
				int nLastChChapter = AppContext.getInstance().getLastChapter();
				int nNextChatper = Math.min(nMaxChapter, nLastChChapter+50);
				AppContext.getInstance().setLastChapter(nNextChatper);
				// Chapter branches send a save event, while the coin and star branches send
				// refresh events instead.
				Engine.getAppEvents().sendEvent(AppEvent.EAPP_SAVE_DATA.getCode());
				
				ToastHelper toast = new ToastHelper(context);
				toast.setMessage("Clear Chapter : " + nNextChatper);
				toast.show();
			} else if (resetChapterName.hashCode() == msg.arg1) {
				// reset chapter progress
				AppContext.getInstance().setChapterProgress(0, false);
				Engine.getAppEvents().sendEvent(AppEvent.EAPP_SAVE_DATA.getCode());
				
				ToastHelper toast = new ToastHelper(context);
				toast.setMessage("Reset Chapter");
				toast.show();
			}
		}
	}

	@Override
	public boolean releasesOnClose() { return true; }

}
