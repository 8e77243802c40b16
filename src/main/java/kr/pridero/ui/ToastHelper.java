/*
 * Shows a toast with the stored message on the main thread, placed by an anchor and an offset.
 */
package kr.pridero.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import kr.pridero.core.Vector2;
import kr.pridero.ui.base.LayoutAnchors;
import kr.pridero.ui.base.LayoutAnchors.Anchor;

public class ToastHelper
{
    public ToastHelper( Context context )
    {
        this.context = context;
    }

    public void setMessage( String message )
    {
        this.message = message;
    }
    public void show()
    {
        // Posting to the main looper lets show be called from any thread; the fields are read when
        // the runnable runs, not when show is called.
        Handler handler = new Handler( Looper.getMainLooper() );
        handler.post( new Runnable()
        {
            @Override
            public void run()
            {
                // The offset is converted to device pixels before being used as the toast's x and
                // y offsets.
                Vector2 actualOffset = offset.toDevicePixels( context );
                Toast toast = Toast.makeText( context, message, duration );
                toast.setGravity( LayoutAnchors.gravityOf( gravity), (int)actualOffset.width, (int)actualOffset.height);
                toast.show();
            }
        } );
    }

    protected Context context   = null;
    protected Vector2 offset    = new Vector2(0);
    protected Anchor gravity    = Anchor.EA_CC;
    protected String message;
    protected int duration      = Toast.LENGTH_SHORT;
}
