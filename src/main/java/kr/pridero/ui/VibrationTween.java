package kr.pridero.ui;

import android.view.View;

import kr.pridero.core.Vector2;

/**
 * Moves the presenter's view between two offsets in pixels; with a cycle interpolation it shakes
 * around the first one.
 */
public class VibrationTween extends Tween
{
	protected Vector2 from = new Vector2(0);
	protected Vector2 to = new Vector2(0);

	public VibrationTween(GroupView presenter, int id)
	{
		super(presenter, id);
	}

	public void setRange(Vector2 from, Vector2 to)
	{
		this.from = new Vector2(from);
		this.to = new Vector2(to);
	}

	@Override
	protected void apply(View view, float progress)
	{
		view.setTranslationX(from.width + (to.width - from.width) * progress);
		view.setTranslationY(from.height + (to.height - from.height) * progress);
	}
}
