/*
 * Builds a group with a rounded background and one row each for coins and stars, where each row
 * holds a box, a scaled icon and an outlined digit text. The rows are laid out from the size and
 * position the caller gives. The text comes from AppContext: refreshCoin formats the coin count,
 * and refreshStar shows stars against the configured maximum plus a countdown while the count is
 * below that maximum. buildLayout fills both texts before the first layout, and later refreshes
 * come from refresh events on the dispatcher.
 */
package kr.lorriren.screen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import java.util.Observable;

import kr.lorriren.common.AppEvent;
import kr.lorriren.common.Colors;
import kr.lorriren.quizwannaone.AppContext;
import kr.lorriren.quizwannaone.GameConfig;
import kr.lorriren.quizwannaone.GameConfig.ConfigKey;
import kr.pridero.core.Engine;
import kr.pridero.core.TextFormat;
import kr.pridero.core.TimeUtil;
import kr.pridero.core.Vector2;
import kr.pridero.b.event.BusMessage;
import kr.pridero.ui.ComponentBase;
import kr.pridero.ui.DrawableUtil;
import kr.pridero.ui.GroupView;
import kr.pridero.ui.ImageWidget;
import kr.pridero.ui.TextElement;
import kr.pridero.ui.base.LayoutAnchors.Anchor;

/**
 * Shows coin and star counts as two rows over a rounded teal background. It listens on the
 * dispatcher from buildLayout until release.
 */
public class ResourceStatusPanel extends BasePanel {
	protected GroupView panel = null;
	/**
	 * Position and size start at zero and take effect only through layoutItems, so the panel is
	 * laid out at zero size until setSize is called.
	 */
	protected Vector2 position = new Vector2(0.0f);
	protected Vector2 size = new Vector2(0.0f);

	protected final String rootKey = "RootMoney";
	protected final String resourceBgKey="ResourceBg";
	protected final String starStatusKey = "StatusResStar";
	protected final String coinStatusKey = "StatusResCoin";

	public ResourceStatusPanel(Context context) {
		super(context);
	}

	public void buildLayout() {
		panel = new GroupView(context, rootKey);
		panel.init();

		TextElement bg = new TextElement(context, resourceBgKey);
		bg.init();
		bg.setBackground(DrawableUtil.createRoundedGradient(20, Colors.slateBlue, 0, 0));
		bg.doLayout();

		panel.addChild(bg);

		// The rows must exist before the refresh calls, because those look up each row's text
		// element by key and skip the update when it is missing.
		this.addResourceIcons();
		this.refreshCoin();
		this.refreshStar();

		this.layoutItems();
		Engine.getDispatcher().addObserver(this);
	}

	@Override
	public void release() {
		// release is the teardown. After it the panel is null, and the refresh and layout methods
		// do nothing.
		Engine.getDispatcher().deleteObserver(this);

		if (null != panel) {
			this.panel.destroy();
			this.panel = null;
		}
	}

	protected void addResourceIcons() {
		// The three arrays are parallel: entry i gives the image, key and font size of row i, with
		// coin first.
		String[] imageNames = new String[]{
			"coin.png",
			"star.png"
		};

		String[] keys = new String[]{
			coinStatusKey,
			starStatusKey
		};

		int[] fontSizes = new int[]{
			35,
			35
		};

		this.panel.findChild(resourceBgKey, true);
		for (int i = 0; i < imageNames.length; i++) {
			GroupView item = new GroupView(context, keys[i]);
			item.init();

			// Each child's name is the row key plus "bg", "img" or "text", and layoutItems and the
			// refresh methods build the same names for findChild.
			TextElement box = new TextElement(context, keys[i] + "bg");
			box.init();
			item.addChild(box);

			ImageWidget image = new ImageWidget(context, keys[i] + "img");
			image.init();
			image.setSecondaryImage(imageNames[i]);
			image.setAnchor(Anchor.EA_LC);
			image.setUseImageSize(true);
			image.setScale(0.3f);
			image.doLayout();
			item.addChild(image);

			TextElement text = new TextElement(context, keys[i] + "text");
			text.init();
			text.setAnchor(Anchor.EA_LC);
			text.setGravity(Anchor.EA_RC);
			text.setTextSizeSp(fontSizes[i]);
			text.setTypefaceFromAsset("Res/Font/digital-7.ttf", Typeface.BOLD);
			text.setTextColor(Color.WHITE);
			text.setOutlineWidth(2);
			text.setOutlineColor(Color.BLACK);
			text.doLayout();
			item.addChild(text);

			item.doLayout();
			panel.addChild(item);
		}
	}

	public void setPosition(Vector2 position) {
		this.position = position;
		this.layoutItems();
	}

	public void setSize(Vector2 size) {
		this.size = size;
		this.layoutItems();
	}

	/**
	 * size is the background size. Rows start 10 right of the background and each takes
	 * half its height. With size (300, 200) and the background at x 0, rows sit at (10, 0) and
	 * (10, 100), 100 high, with icons at y 50 and 150.
	 */
	protected void layoutItems() {
		if (null != this.panel) {
			ComponentBase bg2 = this.panel.findChild(resourceBgKey, true);
			if (null != bg2) {
				bg2.setSize(new Vector2(size));
				bg2.doLayout();
			}

			String[] keys = new String[]{
				coinStatusKey,
				starStatusKey
			};

			Vector2 pos = new Vector2(bg2.getPosition().width + 10, 0);
			for (int i = 0; i < keys.length; i++) {
				ComponentBase bg = this.panel.findChild(keys[i] + "bg", true);
				bg.setPosition(new Vector2(pos));
				bg.setSize(new Vector2(bg2.getSize().width, bg2.getSize().half().height));

				ComponentBase icon = this.panel.findChild(keys[i] + "img", true);
				icon.setPosition(new Vector2(pos.width, pos.height + bg.getSize().half().height));
				icon.doLayout();

				ComponentBase text = this.panel.findChild(keys[i] + "text", true);
				// The text starts where the icon ends, at the icon's x plus its width, on the
				// row's vertical middle. Its width is the background width minus the icon width
				// minus 15.
				text.setPosition(new Vector2(icon.getPosition().width + icon.getSize().width, pos.height + bg.getSize().half().height));
				// The height adds i times 30, so the star row's text, which refreshStar can fill
				// with two lines, is 30 taller than the coin row's.
				text.setSize(new Vector2(bg2.getSize().width - icon.getSize().width - 15, bg.getSize().half().height + i * 30));
				text.doLayout();

				ComponentBase item = this.panel.findChild(keys[i], true);
				item.doLayout();

				pos.height += bg.getSize().height;
			}

			// The group is moved to the stored position only after its children have been placed
			// within it.
			this.panel.setPosition(new Vector2(this.position));
			this.panel.doLayout();
		}
	}

	@Override
	public void onBack() {
	}

	@Override
	public void onClose() {
	}

	@Override
	public boolean closesOnBack() {
		return false;
	}

	@Override
	public ComponentBase getView() {
		return this.panel;
	}

	public void refreshCoin() {
		if (null != this.panel) {
			TextElement coin = (TextElement)this.panel.findChild(this.coinStatusKey + "text", true);
			if (null != coin) {
				coin.setText(TextFormat.formatNumber(AppContext.getInstance().getCoin()));
			}
		}
	}

	public void refreshStar() {
		if (null != this.panel) {
			// With 3 stars and a maximum of 5, the text starts as "3/5" and gains a second line
			// with the time left. At or above the maximum it holds only the count.
			int starMax = GameConfig.getConfigInt(ConfigKey.star_max);
			TextElement star = (TextElement) this.panel.findChild(this.starStatusKey + "text", true);
			if (null != star) {
				String str = String.format("%d/%d", AppContext.getInstance().getStar(), starMax);
				if (AppContext.getInstance().getStar() < starMax)
				{
					// Math.max turns a negative difference into zero. The difference is divided by
					// 1000 with integer division, so 90500 becomes 90 before formatting.
					long diff = Math.max(0, TimeUtil.diff(TimeUtil.now(), AppContext.getInstance().getNextStarTime()));
					str += String.format("\n%s", TextFormat.formatMinutesSeconds(diff / 1000));
				}
				star.setText(str);
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		BusMessage msg = (BusMessage)data;
		// Only the star and coin refresh codes act, and any other message is ignored after the
		// cast.
		if (AppEvent.EAPP_REFRESH_STAR.getCode() == msg.code)
		{
			this.refreshStar();
		}
		else if (AppEvent.EAPP_REFRESH_COIN.getCode() == msg.code)
		{
			this.refreshCoin();
		}
	}
}
