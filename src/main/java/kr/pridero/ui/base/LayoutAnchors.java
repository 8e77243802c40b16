/*
 * Translates a nine-way anchor (left, center or right by top, center or bottom) into Android
 * Gravity flags, or into a point inside a width-by-height box.
 */
package kr.pridero.ui.base;

import android.view.Gravity;

import kr.pridero.core.Vector2;

public class LayoutAnchors
{
	public enum Anchor
	{
		EA_LT, EA_LC, EA_LB,
		EA_CC, EA_CT, EA_CB,
		EA_RT, EA_RC, EA_RB;
	}

	/**
	 * All nine anchors have a case, so a non-null anchor never gives 0; a null anchor throws
	 * NullPointerException at the switch.
	 */
	public static int gravityOf(final Anchor anchor)
	{
		int gravity = 0;
		switch(anchor)
		{
		case EA_LT:
			gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case EA_LC:
			gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			break;
		case EA_LB:
			gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case EA_CT:
			gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			break;
		case EA_CC:
			gravity = Gravity.CENTER;
			break;
		case EA_CB:
			gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			break;
		case EA_RC:
			gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			break;
		case EA_RT:
			gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		case EA_RB:
			gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		}
		return gravity;
	}

	/**
	 * The point's width and height act as x and y offsets from the box's top-left corner. For
	 * example, EA_RC on a 200 by 100 box gives (200, 50), and EA_LT leaves the point as
	 * constructed.
	 */
	public static Vector2 anchorPoint(final Anchor anchor, final float width, final float height)
	{
		Vector2 point = new Vector2(0);
		switch(anchor)
		{
		case EA_LT:
			break;
		case EA_LC:
			point.height = height * 0.5f;
			break;
		case EA_LB:
			point.height = height;
			break;
		case EA_CC:
			point.width = width * 0.5f;
			point.height = height * 0.5f;
			break;
		case EA_CT:
			point.width = width * 0.5f;
			break;
		case EA_CB:
			point.width = width * 0.5f;
			point.height = height;
			break;
		case EA_RC:
			point.width = width;
			point.height = height * 0.5f;
			break;
		case EA_RT:
			point.width = width;
			break;
		case EA_RB:
			point.width = width;
			point.height = height;
			break;
		}
		return point;
	}

}
