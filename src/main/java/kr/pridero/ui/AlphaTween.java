package kr.pridero.ui;

import android.view.View;

/**
 * Fades the presenter's view from one alpha to another (0 transparent, 1 opaque).
 */
public class AlphaTween extends Tween
{
	protected float from;
	protected float to;

	public AlphaTween(GroupView presenter, int id, float from, float to)
	{
		super(presenter, id);
		this.from = from;
		this.to = to;
	}

	@Override
	protected void apply(View view, float progress)
	{
		view.setAlpha(from + (to - from) * progress);
	}
}
