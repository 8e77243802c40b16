package kr.pridero.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import kr.pridero.core.Engine;
import kr.pridero.ui.base.GuiEvent;
import kr.pridero.ui.base.UiConstants.InterpolatorType;

/**
 * Runs a progress from 0 to 1 on the presenter's view; subclasses turn the interpolated progress
 * into a view property. When it ends it posts EGUI_ANI_END once, with id as arg1. A released
 * tween posts nothing. As with a view animation, a tween replaces what an earlier one left on
 * the view, and without fill-after, or once released, the view is left untransformed.
 */
public abstract class Tween
{
	protected GroupView presenter;
	protected int id;
	protected Interpolator interpolator = new LinearInterpolator();
	protected boolean loop = false;
	protected boolean fillAfter = false;
	protected long duration = 0;
	protected ValueAnimator animator = null;
	protected boolean ended = false;

	public Tween(GroupView presenter, int id)
	{
		this.presenter = presenter;
		this.id = id;
	}

	/**
	 * amount is the interpolator's factor (tension, cycles); 0 or less keeps its default.
	 */
	public void setInterpolation(InterpolatorType type, float amount)
	{
		boolean given = 0.0f < amount;
		switch(type)
		{
		case EIPA_ACC:
			interpolator = given ? new AccelerateInterpolator(amount) : new AccelerateInterpolator();
			break;
		case EIPA_ACC_DECEL:
			interpolator = new AccelerateDecelerateInterpolator();
			break;
		case EIPA_ANTICIPATE:
			interpolator = given ? new AnticipateInterpolator(amount) : new AnticipateInterpolator();
			break;
		case EIPA_ANTICIPATE_OVERSHOOT:
			interpolator = given ? new AnticipateOvershootInterpolator(amount) : new AnticipateOvershootInterpolator();
			break;
		case EIPA_BOUNCE:
			interpolator = new BounceInterpolator();
			break;
		case EIPA_CYCLE:
			interpolator = new CycleInterpolator(given ? amount : 1.0f);
			break;
		case EIPA_DECLERATE:
			interpolator = given ? new DecelerateInterpolator(amount) : new DecelerateInterpolator();
			break;
		case EIPA_LINEAR:
			interpolator = new LinearInterpolator();
			break;
		case EIPA_OVERSHOOT:
			interpolator = given ? new OvershootInterpolator(amount) : new OvershootInterpolator();
			break;
		}
	}

	public void setLoop(boolean loop)
	{
		this.loop = loop;
	}

	/**
	 * With fill-after the view keeps the end value when the tween ends.
	 */
	public void setFillAfter(boolean fillAfter)
	{
		this.fillAfter = fillAfter;
	}

	public void setDuration(long duration)
	{
		this.duration = duration;
	}

	public void start()
	{
		release();
		ended = false;

		animator = ValueAnimator.ofFloat(0.0f, 1.0f);
		animator.setInterpolator(interpolator);
		animator.setDuration(duration);
		animator.setRepeatCount(true == loop ? ValueAnimator.INFINITE : 0);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				apply(presenter.getView(), (Float)animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				if(false == ended)
				{
					ended = true;
					if(false == fillAfter)
					{
						clear(presenter.getView());
					}
					if(presenter.tween == Tween.this)
					{
						presenter.tween = null;
					}
					Engine.getGuiEvents().post(GuiEvent.EGUI_ANI_END.getValue(), id, 0, Tween.this);
				}
			}
		});
		clear(presenter.getView());
		presenter.tween = this;
		animator.start();
	}

	public void pause()
	{
		if(null != animator)
		{
			animator.pause();
		}
	}

	public void resume()
	{
		if(null != animator)
		{
			animator.resume();
		}
	}

	public boolean isRunning()
	{
		return null != animator && false == ended;
	}

	/**
	 * Stops the tween without an end event and leaves the view untransformed.
	 */
	public void release()
	{
		if(null != animator)
		{
			animator.removeAllListeners();
			animator.removeAllUpdateListeners();
			animator.cancel();
			animator = null;
			clear(presenter.getView());
		}
		if(presenter.tween == this)
		{
			presenter.tween = null;
		}
	}

	protected void clear(View view)
	{
		view.setAlpha(1.0f);
		view.setScaleX(1.0f);
		view.setScaleY(1.0f);
		view.setTranslationX(0.0f);
		view.setTranslationY(0.0f);
	}

	/**
	 * Sets the view property for an interpolated progress (0 is the start value, 1 the end).
	 */
	protected abstract void apply(View view, float progress);
}
