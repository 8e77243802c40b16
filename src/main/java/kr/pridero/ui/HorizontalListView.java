package kr.pridero.ui;

import android.content.Context;
import android.view.View;

/**
 * The view behind HorizontalList; only its visibility is used.
 */
public class HorizontalListView extends View
{
	public HorizontalListView(Context context)
	{
		super(context);
	}
}
