/*
 * A text view that can outline its glyphs by drawing the text twice: once stroked in strokeColor,
 * then filled in the normal text colors.
 */
package kr.pridero.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;

import kr.pridero.core.Vector2;

public class OutlinedTextView extends AppCompatTextView
{
    public OutlinedTextView(Context context )
    {
        super(context);
    }

    public void setStrokeWidth( int width )
    {
        // Redraws only when the value changes.
        if( strokeWidth != width)
        {
            strokeWidth = width;
            invalidate();
        }
    }
    public void setStrokeColor( int color )
    {
        if( strokeColor != color )
        {
            strokeColor = color;
            invalidate();
        }
    }
    @Override
    protected void onDraw(Canvas canvas)
    {
        // Draw the outline pass first, then the normal fill pass on top
        if( strokeWidth > 0 )
        {
            // The whole ColorStateList is saved before the stroke color is set, so the original
            // per-state colors come back for the fill pass.
            ColorStateList textColorStates = getTextColors();
            getPaint().setStyle(Paint.Style.STROKE);
            // strokeWidth goes through Vector2.toDevicePixels before it is used as the paint width.
            getPaint().setStrokeWidth(new Vector2( strokeWidth ).toDevicePixels( getContext() ).width);
            setTextColor(strokeColor);
            super.onDraw(canvas);

            getPaint().setStyle(Paint.Style.FILL);
            setTextColor(textColorStates);
        }
        // With strokeWidth at zero or below, this is the only draw.
        super.onDraw(canvas);
    }
    protected int strokeWidth = 0;
    protected int strokeColor = Color.BLACK;
}
