/*
 * Callbacks for showing, hiding, enabling and setting the text and title of a control.
 */
package kr.pridero.b.listener;

public interface ControlListener
{
    public abstract void onShow();
    public abstract void onText( String text );
    public abstract void onEnabled( boolean isEnable );
    public abstract void onHide();
    public abstract void onTitle( String desc );
}
