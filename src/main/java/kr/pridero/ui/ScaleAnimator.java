/*
 * Drives one ScaleTween on a presenter view through the same state flow as the other animators.
 * start must run before animate, since it subscribes to the system and GUI buses, resets the state
 * to idle and sets the interpolation. animate then stores the scales and duration and starts the
 * tween. Pause and resume events are forwarded to the tween, and each animation-end event whose
 * arg1 equals the presenter name's hash code moves the state on by one until step calls finish.
 */
package kr.pridero.ui;

import java.util.Observable;

import kr.pridero.b.event.EventType;
import kr.pridero.b.event.BusMessage;
import kr.pridero.core.Engine;
import kr.pridero.core.Vector2;
import kr.pridero.ui.base.GuiEvent;
import kr.pridero.ui.base.UiConstants.AnimState;
import kr.pridero.ui.base.UiConstants.InterpolatorType;

/**
 * Scale tween from fromScale to toScale with overshoot interpolation; when done it posts
 * EGUI_VIEW_ANI_SCALE_END and leaves the presenter visible.
 */
public class ScaleAnimator extends AnimationController
{
    public ScaleAnimator( GroupView presenter )
    {
        super(presenter);
    }
    @Override
    public void start()
    {
        super.start();
        state = AnimState.EGAS_IDLE.getCode();
        setInterpolation( InterpolatorType.EIPA_OVERSHOOT );
    }

    public void animate( Vector2 scaleFrom, Vector2 scaleTo, float durationSeconds )
    {
        this.fromScale = scaleFrom;
        this.toScale = scaleTo;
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
        // Any tween still held is released before a new one replaces it.
        cancelCurrent();

        // Truncates to whole milliseconds: 1.5 s gives 1500 ms.
        int durationMs = (int)(durationSeconds * 1000 );
        presenter.setVisible( true );
        ScaleTween tween = new ScaleTween( presenter, presenter.getName().hashCode(), fromScale, toScale );
        tween.setInterpolation( interpolation, 0);
        tween.setLoop( false );
        tween.setFillAfter( true );
        tween.setDuration( durationMs );
        tween.start();
        currentAnimation = tween;
    }
    protected void finish()
    {
        Engine.getGuiEvents().post( GuiEvent.EGUI_VIEW_ANI_SCALE_END.getValue(), presenter.getName().hashCode(), 0, this );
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
    /**
     * Both scales are zero until animate sets them.
     */
    protected Vector2 fromScale = new Vector2(0 );
    protected Vector2 toScale = new Vector2(0 );
    protected float durationSeconds = 3;
}
