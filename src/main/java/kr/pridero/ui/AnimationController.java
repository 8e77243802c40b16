/*
 * Shared base for the view animators: it holds the presenter view, the running tween, an integer
 * state code from AnimState and the interpolation settings handed to each new tween. start
 * subscribes to both the system and GUI event buses so the subclass's update receives pause,
 * resume and animation-end events; stop cancels the tween and unsubscribes from both.
 */
package kr.pridero.ui;

import java.util.Observer;

import kr.pridero.core.Engine;
import kr.pridero.ui.base.UiConstants.AnimState;
import kr.pridero.ui.base.UiConstants.InterpolatorType;

public abstract class AnimationController implements Observer
{
    protected GroupView presenter = null;
    protected Tween currentAnimation = null;
    protected int state = AnimState.EGAS_IDLE.getCode();
    protected InterpolatorType interpolation = InterpolatorType.EIPA_ACC;
    /**
     * Extra interpolation parameter passed along with interpolation; zero unless a subclass sets
     * it, as VibrationAnimator does.
     */
    protected float amount = 0;

    public AnimationController(GroupView presenter)
    {
        this.presenter = presenter;
    }

    public void start()
    {
        Engine.getSystemEvents().addObserver( this );
        Engine.getGuiEvents().addObserver( this );
    }
    public void stop()
    {
        cancelCurrent();
        Engine.getSystemEvents().deleteObserver(this);
        Engine.getGuiEvents().deleteObserver(this);
    }
    public void cancelCurrent()
    {
        if( currentAnimation != null )
        {
            currentAnimation.release();
            currentAnimation = null;
        }
    }
    public void setInterpolation( InterpolatorType interpolation )
    {
        setInterpolation( interpolation, 0 );
    }
    public void setInterpolation( InterpolatorType interpolation, float amount )
    {
        this.interpolation = interpolation;
        this.amount = amount;
    }
    public void resumeAnimation()
    {
        if( currentAnimation != null )
        {
            currentAnimation.resume();
        }
    }
    public void pauseAnimation()
    {
        if( currentAnimation != null )
        {
            currentAnimation.pause();
        }
    }
}
