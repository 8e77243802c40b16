/*
 * Shows a dialog whose body is a RewardAdPanel, built fresh on each show under the same header and
 * title layout as the debug dialog. show() suppresses the banner, builds the layout and panel,
 * then registers with the UI observable. update() forwards button-up messages to the panel.
 * release() destroys the panel, clears the field and deregisters. freeAdPanel is therefore
 * non-null only between a show and the following release.
 */
package kr.lorriren.screen;

import android.content.Context;

import java.util.Observable;

import kr.lorriren.common.Colors;
import kr.lorriren.common.UiNames;
import kr.lorriren.quizwannaone.R;
import kr.pridero.core.Engine;
import kr.pridero.core.Vector2;
import kr.pridero.b.event.BusMessage;
import kr.pridero.ui.ComponentBase;
import kr.pridero.ui.DrawableUtil;
import kr.pridero.ui.GroupView;
import kr.pridero.ui.TextElement;
import kr.pridero.ui.base.LayoutAnchors;
import kr.pridero.ui.base.UiEvent;

public class RewardDialog extends DialogBase {
	public RewardDialog(Context context) {
		super(context);
	}
	
	protected final String topBgName			= "TopBg";
	protected final String topBgBarName		= "TopBgBar";
	protected final String topTitleName		= "TopTitleName";
	
	protected final String scrollViewName	= "ScrollView";
	protected final String groupScrollName	= "GroupScroll";
	
	protected final String freeAdPopcornName	= "FreeAdPopcorn";
	protected final String freeTnkName		= "FreeTnk";

	protected GroupView	groupScroll = null;
	/**
	 * Created in buildLayout and cleared in release. update checks it for null before use.
	 */
	protected RewardAdPanel freeAdPanel = null;
	
	@Override
	public void show() {
		super.show();
		setBannerSuppressed(true);
		buildLayout();
		Engine.getUiObservable().addObserver(this);
	}

	@Override
	protected void createView() {
		super.createDialog(UiNames.freeShopUi);
		// Dialog is 95% of screen width and 75% of screen height; a 1080x1920 screen gives
		// 1026x1440.
		view.setSize(new Vector2(Engine.getDisplay().getScreenSize().width*0.95f, Engine.getDisplay().getScreenSize().height*0.75f));
	}

	@Override
	public void release() {
		// The panel is destroyed and cleared before deregistering, so the next show builds a new
		// one. The null check covers a release when no panel was built.
		if (null != freeAdPanel) { freeAdPanel.release(); freeAdPanel=null; }
		Engine.getUiObservable().deleteObserver(this);
		super.release();
	}

	@Override
	public void onBack() {
	}

	@Override
	public void onClose() {
		setVisibleAnimated(false);
	}
	
	protected void buildLayout() {
		TextElement topBg = new TextElement(context, topBgName);    
		topBg.initView();
		topBg.setBackground(DrawableUtil.createGradientDrawable(new float[] { 20, 20, 20, 20, 0, 0, 0, 0 }, new int[] { Colors.blue, Colors.blue }, 3, 0xdd000000));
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
		topTitle.setSize(new Vector2(view.getSize().half().width, 120));
		topTitle.setPosition(new Vector2(view.getSize().half().width, 0));
		topTitle.setAnchor(LayoutAnchors.Anchor.EA_CT);
		topTitle.setGravity(LayoutAnchors.Anchor.EA_CC);
		topTitle.setTextColor(android.graphics.Color.WHITE);
		topTitle.setTextSizeSp(35);
		topTitle.setOutlineWidth(android.graphics.Typeface.BOLD_ITALIC);
		topTitle.setText(context.getString(R.string.reward_coin));
		topTitle.updateLayoutParams();
		view.addChild(topTitle);
		
		// Dialog background
		view.setBackground(DrawableUtil.createRoundedGradient(20, 0xff6a7ca2, 3, 0xdd000000));
		
		// The panel fills the dialog below the 120-unit header, so a 1440-tall dialog gives a
		// 1320-tall panel placed at y=120.
		float topOffset = view.getSize().height - 120.0f;
		freeAdPanel = new RewardAdPanel(context, new Vector2(view.getSize().width, topOffset) );
		freeAdPanel.init();
		freeAdPanel.show();
		freeAdPanel.setPosition(new Vector2(0, 120));
		// layout() runs after setPosition, once the panel already has its final position.
		freeAdPanel.layout();
		// The panel's group is what joins the view hierarchy, not the panel object.
		view.addChild(freeAdPanel.getGroup());
	}
	
	@Override public ComponentBase getView() { return view;	}

	@Override
	public void update(Observable observable, Object data) {
		// Every notification is cast to BusMessage, so data of any other non-null type throws
		// ClassCastException here.
		BusMessage msg = (BusMessage)data;
		if (UiEvent.EUI_BTN_UP.getValue() == msg.code) {
			// The panel is null after release has destroyed it, so events arriving then are
			// dropped.
			if (null != freeAdPanel) freeAdPanel.onEvent(msg);
		}
	}

	@Override
	public boolean releasesOnClose() { return true; }
}
