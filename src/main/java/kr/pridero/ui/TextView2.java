package kr.pridero.ui;

import android.content.Context;

/**
 * The button's text view: an outlined text view whose style is the outline width and whose mode
 * is the outline colour.
 */
public class TextView2 extends OutlinedTextView
{
	public TextView2(Context context)
	{
		super(context);
	}

	public void setStyle(int style)
	{
		setStrokeWidth2(style);
	}

	public void setMode(int mode)
	{
		setStrokeColor(mode);
	}
}
