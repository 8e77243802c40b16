/*
 * Builds and updates the in-game score strip: time counters, correct and wrong tallies, an
 * examiner line, and either a bonus label in rank games or two hearts in survival games. Which
 * elements exist depends on the game type when buildView runs, and the setters skip elements they
 * cannot find. Positions are set only by layoutElements, which setRootPosition and setRootBgSize
 * trigger. The timer and heart setters post their work to the main looper, while the tally setters
 * update directly. release stops the vibration animator and destroys the tree.
 */
package kr.lorriren.screen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import java.util.Observable;

import kr.lorriren.common.Colors;
import kr.lorriren.common.Types;
import kr.lorriren.quizwannaone.AppContext;
import kr.lorriren.quizwannaone.R;
import kr.pridero.core.TextFormat;
import kr.pridero.core.Vector2;
import kr.pridero.ui.ComponentBase;
import kr.pridero.ui.GroupView;
import kr.pridero.ui.ImageWidget;
import kr.pridero.ui.TextElement;
import kr.pridero.ui.VibrationAnimator;
import kr.pridero.ui.base.LayoutAnchors;

public class ScoreBoardView extends BasePanel {

	public ScoreBoardView(Context context) {
		super(context);
	}
	
	/**
	 * The background is an empty text element used for its size: setRootBgSize sets it, and
	 * layoutElements reads it as the height of every strip element.
	 */
	public void buildView() {
		root = new GroupView(context, rootName);
		root.init();
		
		TextElement rootBg = new TextElement(context, rootBgName);
		rootBg.init();
		root.addChild(rootBg);
		
		addCounters();
		
		// This group exists only outside chapter games, so chapter games never get an animator and
		// setCounter skips the shake there.
		GroupView counterImgGroup = (GroupView)root.findChild("CounterInfoImgGroup", false);
		if (counterImgGroup != null) {
			if (null == counterAnimator) {
				counterAnimator = new VibrationAnimator(counterImgGroup);
				counterAnimator.start();
			}
		}
		
		this.addCorrectWrong();
	}

	@Override
	public void release() {
		// The animator is stopped before the tree it shakes is destroyed. Runnables posted earlier
		// that run afterward see root as null and do nothing.
		if (counterAnimator != null) {
			counterAnimator.stop();
			counterAnimator = null;
		}
		if (root != null) {
			root.destroy();
			root = null;
		}
	}

	@Override
	public void onBack() {
	}

	@Override
	public void update(Observable observable, Object data) {
	}

	@Override
	public void onClose() {
	}
	
	protected void addCounters() {
		// Chapter games get no counters. Rank games get both the per-question counter and the
		// total-time counter with their clock and hourglass images; other games get only the first
		// pair, because counterCount drops to 1.
		if (AppContext.getGame().getType() != Types.GameType.EGT_CHAPTER) {
			String[] counterInfoTextNames = new String[] { counterName, counterTotalName };
			String[] counterInfoImgNames = new String[] { counterImgName, counterTotalImgName };
			String[] counterInfoImgFiles = new String[] { "clock.png", "hourglass.png"  };
			// Text
			int counterCount = counterInfoTextNames.length;
			if (AppContext.getGame().getType() != Types.GameType.EGT_RANK) {
				counterCount = 1;
			}
			for (int i = 0; i < counterCount; ++i) {
				TextElement counterInfo = new TextElement(context, counterInfoTextNames[i]);
				counterInfo.init();
				counterInfo.setTextSizeSp(40f);
				counterInfo.setTypefaceFromAsset("Res/Font/digital-7.ttf", 1);
				counterInfo.setGravity(LayoutAnchors.Anchor.EA_CC);
				counterInfo.setTextColor(Colors.olive);
				root.addChild(counterInfo);
			}
			for (int i = 0; i < counterCount; ++i) {
				// Each image is wrapped in its own group named with a Group suffix. layoutElements
				// positions the group, and the animator in buildView shakes the counter's group.
				GroupView imgGroup = new GroupView(context, counterInfoImgNames[i] + "Group");
				imgGroup.init();
				ImageWidget counterInfoImg = new ImageWidget(context, counterInfoImgNames[i]);
				counterInfoImg.init();
				counterInfoImg.setSecondaryImage(counterInfoImgFiles[i]);
				counterInfoImg.setUseImageSize(true);
				counterInfoImg.setScale(0.25f);
				imgGroup.addChild(counterInfoImg);
				root.addChild(imgGroup);
			}
		}
		// Examiner
		TextElement examinerText = new TextElement(context, examinerName);
		examinerText.init();
		examinerText.setTextSizeSp(25);
		examinerText.setTextColor(Color.BLACK);
		examinerText.setOutlineColor(Color.BLACK);
		examinerText.setOutlineWidth(Typeface.ITALIC);
		root.addChild(examinerText);
		// Bonus
		if (AppContext.getGame().getType() == Types.GameType.EGT_RANK) {
			TextElement bonusText = new TextElement(context, bonusPointName);
			bonusText.init();
			bonusText.setTextSizeSp(26);
			bonusText.setTextColor(Colors.orangeRed);
			bonusText.setOutlineColor(Colors.orangeRed);
			bonusText.setOutlineWidth(Typeface.ITALIC);
			root.addChild(bonusText);
		}
		else if (AppContext.getGame().getType() == Types.GameType.EGT_SURVIVAL) {
			for (int i = 0; i < 2; ++i) {
				ImageWidget heart = new ImageWidget(context, heartName + i);
				heart.init();
				heart.setSecondaryImage("heart.png");
				heart.setUseImageSize(true);
				heart.setScale(0.5f);
				root.addChild(heart);
			}
		}
	}
	
	/**
	 * Adds two tallies, correct then wrong, each starting at 0, with an O or X image in the first
	 * of its four compound image slots.
	 */
	protected void addCorrectWrong() {
		String[] textNames = new String[] { correctName, wrongName };
		String[] imgs = new String[] { "ImgO.png" , "ImgX.png" };
		for (int i = 0; i < textNames.length; i++) {
			TextElement countText = new TextElement(context, textNames[i]);
			countText.setCompoundImages(new String[] { imgs[i], "", "", "" }, new Vector2(0.2f));
			countText.setGravity(LayoutAnchors.Anchor.EA_CC);
			countText.setText("0");
			countText.setTextColor(Colors.olive);
			countText.setTextSizeSp(40f);
			countText.setTypefaceFromAsset("Res/Font/digital-7.ttf", 1);
			root.addChild(countText);
		}
	}

	/**
	 * Zeroes both tallies and refills both hearts. The heart change is posted, so it appears after
	 * this returns.
	 */
	public void resetScores() {
		this.setCorrectCount(0);
		this.setWrongCount(0);
		this.setHearts(2);
	}
	
	/**
	 * Root is used unchecked, so buildView must run first. Each call re-runs the full layout.
	 */
	public void setRootPosition(Vector2 pos) {
		root.setPosition(pos);
		this.layoutElements();
	}

	public void setRootBgSize(Vector2 sz) {
		ComponentBase rootBg = root.findChild(rootBgName, false);
		if (rootBg != null) {
			rootBg.setSize(new Vector2(sz));
		}
		this.layoutElements();
	}
	
	/**
	 * Returns 0 by 0 when the background is missing, which makes every laid-out element zero high.
	 */
	protected Vector2 getRootBgSize() {
		ComponentBase rootBg = root.findChild(rootBgName, false);
		if (rootBg != null) {
			return new Vector2(rootBg.getSize());
		}
		return new Vector2(0);
	}
	
	public void setExaminerText(String txt) {
		TextElement text = (TextElement)root.findChild(examinerName, false);
		if (text != null) {
			text.setText(txt);
		}
	}
	
	/**
	 * With score 7 and bonus 3 the text is (label: 07 + 03), and with a zero bonus it is (label:
	 * 07). %02d only pads to two digits, so 123 prints as 123.
	 */
	public void setBonusPoint(int score, int bonusPoint) {
		TextElement text = (TextElement)root.findChild(bonusPointName, false);
		if (text != null) {
			String bonus = "";
			if (bonusPoint != 0) {
				bonus = String.format("(%s: %02d + %02d)", context.getString(kr.lorriren.quizwannaone.R.string.Point), score ,bonusPoint);
			}
			else {
				bonus = String.format("(%s: %02d)", context.getString(kr.lorriren.quizwannaone.R.string.Point), score);
			}
			text.setText(bonus);
		}
	}
	
	/**
	 * Unchanged values are skipped; the -1 start means the first value of 0 or more is always
	 * drawn. The runnable reads lastRankTimeLeft when it runs, so after rapid calls it shows the newest
	 * value. Outside rank games the element is missing and nothing happens.
	 */
	public void setRankTimeLeft(int timeLeft) {
		if (timeLeft != lastRankTimeLeft) {
			lastRankTimeLeft = timeLeft;
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (root != null) {
						TextElement text = (TextElement)root.findChild(counterTotalName, false);
						if (text != null) {
							text.setText(TextFormat.formatMinutesSeconds(lastRankTimeLeft));
							if (5 > lastRankTimeLeft) {
								text.setTextColor(Color.RED);
							}
							else {
								text.setTextColor(Colors.olive);
							}
						}
					}
				}
			});
		}
	}
	
	/**
	 * Returns the last value passed in, which may not be on screen yet because the drawing is
	 * posted.
	 */
	public int getRankTimeLeft() {
		return lastRankTimeLeft;
	}

	/**
	 * Same pattern as setRankTimeLeft, and it is safe to call from any thread because the work is
	 * posted to the main looper.
	 */
	public void setCounter(int counter) {
		if (counter != lastCounter) {
			lastCounter = counter;
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (root != null) {
						TextElement text = (TextElement)root.findChild(counterName, false);
						if (text != null) {
							text.setText(TextFormat.formatSeconds(lastCounter));
							// Below 5 the counter turns red, and each new value starts a short
							// shake of the counter image group. At 5 or more it goes back to
							// olive.
							if (5 > lastCounter) {
								if (counterAnimator != null) {
									counterAnimator.animate(new Vector2(0.05f, 0).pixelsToDips(context), 1f);
								}
								text.setTextColor(Color.RED);
							}
							else {
								text.setTextColor(Colors.olive);
							}
						}
					}
				}
			});
		}
	}

	public void setCorrectCount(int correctCnt) {
		TextElement correct = (TextElement)root.findChild(correctName, false);
		if (correct != null) {
			correct.setText(String.valueOf(correctCnt));
		}
	}

	public void setWrongCount(int wrongCnt) {
		TextElement wrong = (TextElement)root.findChild(wrongName, false);
		if (wrong != null) {
			wrong.setText(String.valueOf(wrongCnt));
		}
	}
	
	/**
	 * Heart names map in reverse: the first pass sets Heart1 and the second sets Heart0. With cnt
	 * 1, Heart1 is full and Heart0 empty; cnt 0 empties both, and 2 or more fills both. Unlike the
	 * counters, repeated values are not skipped.
	 */
	public void setHearts(final int cnt) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The view may have been unloaded before this runs
				if (root == null) {
					return;
				}
				for (int i = 0; i < 2; ++i) {
					ImageWidget heart = (ImageWidget)root.findChild(heartName + (2 - (i+1)), false);
					if (heart != null) {
						heart.setSecondaryImage(i < cnt ? "heart.png" : "heart_empty.png");
					}
				}
			}
		});
	}

	@Override
	public void setVisibleAnimated(boolean isVisible) {
		super.setVisibleAnimated(isVisible);
		// Only in rank games does this also toggle the counter image and text. The image is
		// searched deeply because it is nested inside its group, while the text is a direct child
		// of root.
		if (AppContext.getGame().getType() == Types.GameType.EGT_RANK) {
			ImageWidget img = (ImageWidget)root.findChild(counterImgName, true);
			if (img != null) {
				img.setVisible(isVisible);
			}
			TextElement counterInfo = (TextElement)root.findChild(counterName, false);
			if (counterInfo != null) {
				counterInfo.setVisible(isVisible);
			}
		}
	}
	
	@Override
	public ComponentBase getView() {
		return root;
	}

	/*
	 * Helpers
	 */
	protected void layoutElements() {
		String[] viewNames = new String[] {
			counterTotalImgName + "Group",  counterTotalName,
			counterImgName + "Group",  counterName,
			correctName, wrongName
		};
		Vector2 xy = new Vector2(0);
		Vector2 counterSz = getRootBgSize();
		Vector2[] sizes = new Vector2[] {
			new Vector2(70, counterSz.height),
			new Vector2(120, counterSz.height),
			new Vector2(80, counterSz.height),
			new Vector2(80, counterSz.height),
			new Vector2(150, counterSz.height),
			new Vector2(150, counterSz.height)
		};
		for (int i = 0; i < viewNames.length; ++i) {
			ComponentBase view = root.findChild(viewNames[i], false);
			if (view != null) {
				view.setPosition(new Vector2(xy));
				view.setSize(new Vector2(sizes[i]));
			}
			xy.width += (sizes[i].width + 10);
		}
		// xy.height is never changed above, so it stays 0. The bonus label goes at y 85, the
		// examiner at y 120, and the hearts at y 0 from x 30, each spaced by its own width plus
		// 10.
		ComponentBase bonusView = root.findChild(bonusPointName, false);
		if (bonusView != null) {
			bonusView.setPosition(new Vector2(0, xy.height + 85));
			bonusView.setSize(new Vector2(200, counterSz.height));
		}
		ComponentBase examinerView = root.findChild(examinerName, false);
		if (examinerView != null) {
			examinerView.setPosition(new Vector2(0, xy.height + 120));
			examinerView.setSize(new Vector2(getRootBgSize().width, counterSz.height));
		}
		for (int i = 0; i < 2; ++i) {
			ComponentBase heartView = root.findChild(heartName + i, false);
			if (heartView != null) {
				heartView.setPosition(new Vector2(30 + i * (heartView.getSize().width + 10), xy.height));
			}
		}
		root.doLayout();
	}

	/*
	 * Members
	 */
	protected GroupView root = null;
	protected VibrationAnimator counterAnimator = null;
	
	protected int lastCounter = -1;
	protected int lastRankTimeLeft = -1;
	
	protected final String rootName = "Root";
	
	protected final String rootBgName = "RootBg";
	protected final String counterName = "CounterInfo";
	protected final String counterTotalName = "CounterTotalInfo";
	protected final String counterImgName = "CounterInfoImg";
	protected final String counterTotalImgName = "CounterTotalInfoImg";
	protected final String correctName = "CorrectInfo";
	protected final String wrongName = "WrongInfo";
	protected final String examinerName = "Examiner";
	protected final String heartName = "Heart";
	protected final String bonusPointName = "BonusPoint";
}
