/*
 * Holds copies of the two scales and, for each progress value Tween hands to apply, sets both axes
 * between them.
 */
package kr.pridero.ui;

import android.view.View;

import kr.pridero.core.Vector2;

/**
 * Scales the presenter's view about its centre, width and height separately.
 */
public class ScaleTween extends Tween
{
	protected Vector2 from;
	protected Vector2 to;

	public ScaleTween(GroupView presenter, int id, Vector2 from, Vector2 to)
	{
		super(presenter, id);
		this.from = new Vector2(from);
		this.to = new Vector2(to);
	}

	@Override
	protected void apply(View view, float progress)
	{
		// Progress 0.5 from width 0 to 1 gives 0.5; an overshooting curve above 1 goes past the
		// target.
		view.setScaleX(from.width + (to.width - from.width) * progress);
		view.setScaleY(from.height + (to.height - from.height) * progress);
	}
}
