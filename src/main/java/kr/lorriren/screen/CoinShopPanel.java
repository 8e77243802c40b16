/*
 * Builds a scrolling shop with one tappable row per in-app product and starts a store purchase
 * when a row is tapped. buildContent creates each row through createItem, layout stacks the rows
 * through layoutItem, which finds each row's children again by name suffix, and onEvent maps a tap
 * back to its product, all keyed on the enum's name().
 */
package kr.lorriren.screen;

import android.content.Context;
import android.graphics.Typeface;

import kr.lorriren.common.IapProducts;
import kr.lorriren.common.IapProducts.IapItem;
import kr.lorriren.common.ProductInfo;
import kr.lorriren.quizwannaone.AppContext;
import kr.lorriren.quizwannaone.R;
import kr.pridero.core.Vector2;
import kr.pridero.b.event.BusMessage;
import kr.pridero.ui.ComponentBase;
import kr.pridero.ui.DrawableUtil;
import kr.pridero.ui.GroupView;
import kr.pridero.ui.ImageWidget;
import kr.pridero.ui.TextElement;
import kr.pridero.ui.base.LayoutAnchors.Anchor;
import kr.pridero.ui.listener.TouchHandler;

public class CoinShopPanel extends ScrollPage {
	public CoinShopPanel(Context context, Vector2 size) {
		super(context, size);
	}

	@Override
	protected void buildContent() {
		// Labels and descriptions pair with IapItem values in declaration order; contents has
		// three entries, so the enum must not have more, and an empty description leaves that row
		// without a description label.
		String[] contents = {
			context.getString(R.string.buy_coin_5), context.getString(R.string.buy_coin_3),
			context.getString(R.string.buy_coin_1),
		};
		String[] descs = {
				context.getString(R.string.buy_coin_5_desc), context.getString(R.string.buy_coin_3_desc), "", "",
		};
		int index = 0;
		for (IapItem item : IapProducts.IapItem.values() ) {
			String msg = contents[index];
			ProductInfo info = AppContext.getBilling().getProductInfo(IapProducts.getProductId(item));
			// A null product info leaves only the resource label; otherwise the store title goes
			// on a second line.
			if ( info != null ) {
				msg += String.format("\n%s", info.title);
			}
			// The enum name is the child-name prefix that layoutItem and onEvent use to find this
			// row.
			GroupView group = createItem(item.name(), msg, descs[index++], 0xFF7B96FF);
			scrollGroup.addChild(group);
		}
	}
	
	/**
	 * layoutItem looks children up by these exact names (name, name+"imgCoin", name+"desc",
	 * name+"text", name+"group"), so renaming one here needs the same change there.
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
		
		ImageWidget star = new ImageWidget(context, name + "imgCoin");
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

	/**
	 * The background and group are used without null checks, so createItem must already have built
	 * this row; icon and description are optional.
	 */
	protected void layoutItem(String name, Vector2 size, Vector2 position) {
		GroupView group = (GroupView) scrollGroup.findChild(name + "group", true);
		if ( group != null ) {
			group.setPosition(position);
		}

		ComponentBase child = scrollGroup.findChild(name, true);
		child.setSize(new Vector2(size));
		child.doLayout();
		
		ComponentBase child2 = scrollGroup.findChild(name + "imgCoin", true);
		if ( child2 != null ) {
			child2.setPosition(new Vector2(10, size.half().height));
			child2.doLayout();
		}
		
		Vector2 desc1Size = new Vector2(160, 50);
		TextElement text2 = (TextElement)scrollGroup.findChild(name + "desc", true);
		if ( text2 != null ) {
			// Pinned 5 px in from the row's top right; width is the measured text and height comes
			// from desc1Size, whose width is unused.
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
		// Rows are 90% of the panel width, 200 tall, 30 apart: for a 1000-wide panel each is 900
		// wide at x 500 - 450 = 50, at y 80, 310, 540.
		final Vector2 itemSize = new Vector2(size.width * 0.90f, 200);
		final float offsetY = 30;
		
		Vector2 cursor = new Vector2(size.half().width, 80);

		for ( IapItem item : IapProducts.IapItem.values() ) {
			layoutItem(item.name(), new Vector2(itemSize), new Vector2(cursor.width - itemSize.half().width, cursor.height));
			cursor.height += itemSize.height+offsetY;
		}
		
		super.layout();
	}

	//////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onEvent(BusMessage aMessage) {
		boolean isHandled = false;
		
		for ( IapItem item : IapProducts.IapItem.values() ) {
			// arg1 is compared with the hash of each row's name; the first match starts billing
			// for that product, and any other message returns false.
			if ( aMessage.arg1 == item.name().hashCode() ) {
				AppContext.getBilling().purchaseProduct(IapProducts.getProductId(item));
				isHandled = true;
				break;
			}
		}
		
		return isHandled;
	}
}
