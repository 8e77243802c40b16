/*
 * Builds rectangle GradientDrawables with per-corner radii, fill colors and a border.
 */
package kr.pridero.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;

import kr.pridero.core.Engine;

public class DrawableUtil
{
	@SuppressLint("NewApi")
	public static GradientDrawable createGradientDrawable( float[] corner, int[] colors, int borderWidth, int borderColor )
	{
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.RECTANGLE);
		shape.setCornerRadii(corner);
		// Below Jelly Bean only the first color is applied as a solid fill, so colors must hold at
		// least one entry.
		if( true == Engine.getDevice().isApiLevelAtLeast( Build.VERSION_CODES.JELLY_BEAN ))
	        shape.setColors(colors);
		else
			shape.setColor(colors[0]);
	    shape.setStroke(borderWidth,borderColor);
	    return shape;
	}
    public static GradientDrawable createRoundedGradient( float radius, int color, int borderWidth, int borderColor )
    {
        // All eight radii, an x and a y per corner, get the same value, and the color is repeated
        // so the gradient shows as one solid color.
        return createGradientDrawable(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, new int[]{color, color}, borderWidth, borderColor);
    }
}
