/*
 * Shows a status strip with a full-size background, a score cell, a high-score cell and a resource
 * status panel placed side by side. buildLayout creates the children under fixed keys and fills
 * both labels for the current game type. setSize then sizes the strip, and layoutBars places each
 * cell by looking children up by those keys. The label methods pick their prefix from the game
 * type on every call. buildLayout must run before any setter or setSize, since they use panel
 * without a null check.
 */
package kr.lorriren.screen;

import android.content.Context;
import android.graphics.Color;

import java.util.Observable;

import kr.lorriren.common.Colors;
import kr.lorriren.common.Types.GameType;
import kr.lorriren.quizwannaone.AppContext;
import kr.lorriren.quizwannaone.R;
import kr.pridero.core.Vector2;
import kr.pridero.ui.ComponentBase;
import kr.pridero.ui.DrawableUtil;
import kr.pridero.ui.GroupView;
import kr.pridero.ui.TextElement;
import kr.pridero.ui.base.LayoutAnchors;

public class ScorePanel
	extends BasePanel
{
	/**
	 * Child lookup keys. Each child is created under one of these names in buildLayout and found
	 * again by the same key in layoutBars and the setters.
	 */
	protected final String rootKey = "Root";
	protected final String scoreKey = "Score";
	protected final String highScoreKey = "HighScore";
	protected final String topBgKey = "TopBg";
	protected final String scoreBgKey = "ScoreBG";
	protected final String highScoreBgKey = "HighScoreBG";

	protected GroupView panel = null;
	protected ResourceStatusPanel resourceStatus = null;
	
	public ScorePanel(Context cx)
	{
		super(cx);
	}
	
	public void buildLayout()
	{
		panel = new GroupView(context, rootKey);
		panel.prepare();
		
		// The two arrays run in parallel by index. Only index 0, the top background, takes its
		// color from bgColor; indexes 1 and 2 get a rounded gradient instead.
		String[] bgName = { topBgKey, scoreBgKey, highScoreBgKey };
		int[] bgColor = { Colors.periwinkle, Colors.slateBlue, Colors.slateBlue };
		for(int i = 0; i < bgName.length; ++i)
		{
			TextElement bg = new TextElement(context, bgName[i]);
			bg.prepare();
			
			if(0 != i)
			{
				bg.setBackground(DrawableUtil.createRoundedGradient(20f, Colors.slateBlue, 0, 0));
			}
			else
			{
				bg.setBackgroundColor(bgColor[i]);
			}
			
			bg.updateLayoutParams();
			panel.addChild(bg);
		}
		
		// The score and high-score labels get no size here. layoutBars later gives each the size
		// and position of its background cell, so the label covers that cell exactly.
		TextElement score = new TextElement(context, scoreKey);
		score.prepare();
		score.setTextSizeSp(34);
		score.setOutlineWidth(2);
		score.setOutlineColor(Color.WHITE);
		score.setAnchor(LayoutAnchors.Anchor.EA_LT);
		score.setGravity(LayoutAnchors.Anchor.EA_CC);
		score.setTextColor(Color.WHITE);
		panel.addChild(score);
		
		TextElement highScore = new TextElement(context, highScoreKey);
		highScore.prepare();
		highScore.setTextSizeSp(34);
		highScore.setOutlineWidth(2);
		highScore.setOutlineColor(Color.WHITE);
		highScore.setAnchor(LayoutAnchors.Anchor.EA_LT);
		highScore.setGravity(LayoutAnchors.Anchor.EA_CC);
		highScore.setTextColor(Color.WHITE);
		panel.addChild(highScore);
		
		// Initial values depend on the game type. Rank games start the score at 200 and show the
		// best rank from the records; every other type starts at 1 and shows the highest stage.
		if(AppContext.getGameData().getGameType() == GameType.EGT_RANK)
		{
			setScore(200);
			setHighScore(AppContext.getRecords().getBestRank());
		}
		else
		{
			setScore(1);
			setHighScore(AppContext.getRecords().getHighStage());
		}
		
		// The resource panel builds its own view, which is added as the last child of the strip.
		// layoutBars positions it through the wrapper object, not through a key lookup.
		resourceStatus = new ResourceStatusPanel(context);
		resourceStatus.buildLayout();
		panel.addChild(resourceStatus.getView());
	}
	
	@Override
	public void release()
	{
		// The resource panel is unloaded before the panel holding its view is destroyed. Both
		// references are cleared, so a second release does nothing.
		if(null != resourceStatus)
		{
			resourceStatus.release();
			resourceStatus = null;
		}
		
		if(null != panel)
		{
			panel.destroy();
			panel = null;
		}
	}
	
	@Override
	public void onBack()
	{}
	
	@Override
	public void onClose()
	{}
	
	/**
	 * Writes the label as prefix, a space and the number. The prefix is the Score string by
	 * default, Stage for survival and Chapter for chapter games, so survival with 3 gives the
	 * Stage text followed by 3. If the label is not found, nothing is written.
	 */
	public void setScore(int score)
	{
		TextElement scoreCtrl = (TextElement)panel.findChild(scoreKey, false);
		
		if(null != scoreCtrl)
		{
			String scoreTextBase = context.getString(R.string.Score);
			
			if(AppContext.getGameData().getGameType() == GameType.EGT_SURVIVAL)
			{
				scoreTextBase = context.getString(R.string.Stage);
			}
			else if(AppContext.getGameData().getGameType() == GameType.EGT_CHAPTER)
			{
				scoreTextBase = context.getString(R.string.Chapter);
			}
			
			scoreCtrl.setText(String.format("%s %d", scoreTextBase, score));
		}
	}
	
	/**
	 * setCurrent and setBest only forward to setScore and setHighScore.
	 */
	public void setCurrent(int score)
	{
		setScore(score);
	}
	
	public void setBest(int score)
	{
		setHighScore(score);
	}
	
	/**
	 * Formats the same way as setScore, with the HighScore, HighStage or HighChapter string as
	 * prefix.
	 */
	public void setHighScore(int score)
	{
		TextElement highScoreCtrl = (TextElement)panel.findChild(highScoreKey, false);
		
		if(null != highScoreCtrl)
		{
			String highScoreTextBase = context.getString(R.string.HighScore);
			
			if(AppContext.getGameData().getGameType() == GameType.EGT_SURVIVAL)
			{
				highScoreTextBase = context.getString(R.string.HighStage);
			}
			else if(AppContext.getGameData().getGameType() == GameType.EGT_CHAPTER)
			{
				highScoreTextBase = context.getString(R.string.HighChapter);
			}
			
			highScoreCtrl.setText(String.format("%s %d", highScoreTextBase, score));
		}
	}
	
	@Override
	public ComponentBase getView()
	{
		return panel;
	}
	
	/**
	 * The bars are laid out right after the resize because every cell size in layoutBars is
	 * derived from the panel size.
	 */
	public void setSize(Vector2 size)
	{
		panel.setSize(size);
		
		layoutBars();
	}
	
	@Override
	public void update(Observable o, Object data)
	{
	
	}
	
	/**
	 * Lays the cells out left to right inside the padding. Take the padding as 5 on both axes and
	 * a 1000 by 100 panel. The score cell is 385 by 90 at (5,5), and the offset becomes 395. The
	 * high-score cell is 385 by 90 at (395,5), and the offset becomes 785, then 790 with the extra
	 * 5. The resource panel is 200 by 90 at (790,5) and ends at 990.
	 */
	protected void layoutBars()
	{
		Vector2 cellPadding = new Vector2(5);
		
		ComponentBase topBg = panel.findChild(topBgKey, true);
		topBg.setSize(panel.getSize());
		
		Vector2 offset = new Vector2(cellPadding);
		
		// score bg
		float originalCellWidth = panel.getSize().width * 0.385f;
		ComponentBase scoreBg = panel.findChild(scoreBgKey, true);
		scoreBg.setSize(new Vector2(originalCellWidth, panel.getSize().height - (cellPadding.height * 2)));
		scoreBg.setPosition(new Vector2(offset));
		
		TextElement scoreCtrl = (TextElement)panel.findChild(scoreKey, false);
		if(null != scoreCtrl)
		{
			scoreCtrl.setSize(new Vector2(scoreBg.getSize()));
			scoreCtrl.setPosition(new Vector2(scoreBg.getPosition()));
		}
		// Advances past the score cell and one gap, so the next cell starts one padding width
		// after it.
		offset.width += cellPadding.width + originalCellWidth;
		
		// high score bg
		float highScoreCellWidth = originalCellWidth;
		ComponentBase highScoreBg = panel.findChild(highScoreBgKey, true);
		highScoreBg.setSize(new Vector2(highScoreCellWidth, panel.getSize().height - (cellPadding.height * 2)));
		highScoreBg.setPosition(new Vector2(offset));
		
		TextElement highScoreCtrl = (TextElement)panel.findChild(highScoreKey, false);
		if(null != highScoreCtrl)
		{
			highScoreCtrl.setSize(new Vector2(highScoreBg.getSize()));
			highScoreCtrl.setPosition(new Vector2(highScoreBg.getPosition()));
		}
		offset.width += highScoreCellWidth + cellPadding.width;
		
		offset.width += 5;
		
		// resource status
		float resourceWidth = panel.getSize().width * 0.2f;
		Vector2 resourcePosition = new Vector2(offset);
		Vector2 resourceSize = new Vector2(resourceWidth, panel.getSize().height - (cellPadding.height * 2));
		
		resourceStatus.setPosition(resourcePosition);
		resourceStatus.setSize(resourceSize);
		
		
		// doLayout runs once, after every size and position is set, so the children are laid out
		// together.
		panel.doLayout();
	}
}
