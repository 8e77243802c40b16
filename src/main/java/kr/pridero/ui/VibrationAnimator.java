/*
 * Shakes a presenter view with a VibrationTween over a range from zero to a given amplitude, then
 * posts a vibration-end event on the GUI bus. start subscribes to the buses, resets the state and
 * sets cycle interpolation with an amount of 8. animate stores the amplitude and duration and
 * moves to the begin state, which starts the tween. Later end events matching the presenter name's
 * hash code advance the state until finish runs.
 */
package kr.pridero.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.Observable;

import kr.pridero.b.event.EventType;
import kr.pridero.b.event.BusMessage;
import kr.pridero.core.Engine;
import kr.pridero.core.Vector2;
import kr.pridero.ui.base.GuiEvent;
import kr.pridero.ui.base.UiConstants.AnimState;
import kr.pridero.ui.base.UiConstants.InterpolatorType;

public class VibrationAnimator extends AnimationController
{
    public VibrationAnimator( GroupView presenter )
    {
        super(presenter);
    }
    @Override
    public void start()
    {
        super.start();
        state = AnimState.EGAS_IDLE.getCode();
        setInterpolation( InterpolatorType.EIPA_CYCLE, 8 );
    }
    public void animate( Vector2 amplitude, float durationSeconds )
    {
        this.amplitude = amplitude;
        this.durationSeconds = durationSeconds;
        state = AnimState.EGAS_BEGIN.getCode();
        step();
    }
    public void step()
    {
        if( state == AnimState.EGAS_BEGIN.getCode() )
        {
            startVibration();
        }
        else if( state == AnimState.EGAS_REST.getCode() || state == AnimState.EGAS_END.getCode() || state == AnimState.EGAS_DONE.getCode() )
        {
            state = AnimState.EGAS_DONE.getCode();
            finish();
        }
    }
    protected void startVibration()
    {
        cancelCurrent();

        presenter.setVisible( true );
        Handler handler = new Handler( Looper.getMainLooper() );
        // The tween is built in a runnable on the main looper, so currentAnimation is set only
        // once that runs; a pause or cancel before then finds no tween.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                int durationMs = (int)(durationSeconds * 1000 );
                VibrationTween tween = new VibrationTween( presenter, presenter.getName().hashCode() );
                tween.setRange( new Vector2( 0.0f ), new Vector2( amplitude ) );
                tween.setInterpolation( interpolation, amount );
                tween.setLoop( false );
                // Fill-after is off here, unlike the fade and scale tweens.
                tween.setFillAfter( false );
                tween.setDuration( durationMs );
                tween.start();
                currentAnimation = tween;
            }
        });
    }
    protected void finish()
    {
        // Unlike FadeOutAnimator, the view is left visible.
        Engine.getGuiEvents().post( GuiEvent.EGUI_VIEW_ANI_VIBRATION_END.getValue(), presenter.getName().hashCode(), 0, this );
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

    protected Vector2 amplitude = new Vector2( 0 );
    protected float durationSeconds = 3;
}
