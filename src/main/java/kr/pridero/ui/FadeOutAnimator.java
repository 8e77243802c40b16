/*
 * Fades a presenter view between two alpha values, then hides it and announces the end on the GUI
 * event bus. start must come first: it subscribes to the buses, resets the state to idle and picks
 * anticipate interpolation. animate stores the range and duration, sets the begin state and starts
 * an AlphaTween tagged with the presenter name's hash code. Each matching animation-end event
 * advances the state by one, and once it reaches rest, end or done, finish runs.
 */
package kr.pridero.ui;

import java.util.Observable;

import kr.pridero.b.event.EventType;
import kr.pridero.b.event.BusMessage;
import kr.pridero.core.Engine;
import kr.pridero.ui.base.GuiEvent;
import kr.pridero.ui.base.UiConstants.AnimState;
import kr.pridero.ui.base.UiConstants.InterpolatorType;

public class FadeOutAnimator extends AnimationController
{
    public FadeOutAnimator( GroupView presenter )
    {
        super(presenter);
    }

    @Override
    public void start()
    {
        super.start();
        state = AnimState.EGAS_IDLE.getCode();
        setInterpolation( InterpolatorType.EIPA_ANTICIPATE );
    }

    public void animate( float alphaFrom, float alphaTo, float durationSeconds )
    {
        this.fromValue = alphaFrom;
        this.toValue = alphaTo;
        this.durationSeconds = durationSeconds;
        state = AnimState.EGAS_BEGIN.getCode();
        step();
    }

    public void step()
    {
        if( state == AnimState.EGAS_BEGIN.getCode() )
        {
            startTween();
        }
        else if( state == AnimState.EGAS_REST.getCode() || state == AnimState.EGAS_END.getCode() || state == AnimState.EGAS_DONE.getCode() )
        {
            state = AnimState.EGAS_DONE.getCode();
            finish();
        }
    }

    protected void startTween()
    {
        if( currentAnimation != null )
        {
            currentAnimation.release();
            currentAnimation = null;
        }

        // Seconds become whole milliseconds by truncation, e.g. 0.25 s gives 250 ms.
        int durationMs = (int)(durationSeconds * 1000 );
        presenter.setVisible( true );
        // Using the presenter name's hash code as the tween id lets update match the tween's end
        // event through msg.arg1.
        AlphaTween tween = new AlphaTween( presenter, presenter.getName().hashCode(), fromValue, toValue );
        tween.setInterpolation( interpolation, 0);
        tween.setLoop( false );
        tween.setFillAfter( true );
        tween.setDuration( durationMs );
        tween.start();
        currentAnimation = tween;
    }
    protected void finish()
    {
        // The view is left hidden after the fade; the posted event carries the same hash code as
        // arg1 and this animator as its object.
        presenter.setVisible( false );
        Engine.getGuiEvents().post( GuiEvent.EGUI_VIEW_ANI_ALPHADOWN_END.getValue(), presenter.getName().hashCode(), 0, this );
    }

    @Override
    public void update(Observable observable, Object data)
    {
        BusMessage msg = (BusMessage) data;
        if( EventType.EVE_SYS_PAUSE.getValue() == msg.code )
        {
            pauseAnimation();
        }
        else if( EventType.EVE_SYS_RESUME.getValue() == msg.code )
        {
            resumeAnimation();
        }
        else if( GuiEvent.EGUI_ANI_END.getValue() == msg.code && presenter.getName().hashCode() == msg.arg1 )
        {
            state++ ;
            step();
        }
    }

    protected float fromValue = 1;
    protected float toValue = 0;
    protected float durationSeconds = 3;
}
