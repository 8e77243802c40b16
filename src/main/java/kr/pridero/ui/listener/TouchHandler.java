/*
 * Converts raw touch events into press, move, long-press and release calls on a component, each
 * tagged with the component's name or a given tag. Down records the time and the view bounds. Move
 * fires a long press once, 800 ms after the press began. Up reports whether the finger ended
 * inside the bounds, whether the long press already fired, and whether it came within 500 ms of
 * the previous release.
 */
package kr.pridero.ui.listener;

import android.view.MotionEvent;
import android.view.View;

import kr.pridero.core.Rect2;
import kr.pridero.core.Vector2;
import kr.pridero.ui.ComponentBase;

public class TouchHandler implements View.OnTouchListener
{

	protected ComponentBase target = null;
	protected long lastClickTime = 0;
	protected long pressStartTime = 0;
	protected boolean pressed = false;
	protected boolean longPressFired = false;
	/**
	 * Bounds in the parent's coordinates, set from the view's left, top and size at press time;
	 * touch points are converted by adding the event's x and y to the view's left and top.
	 */
	protected Rect2 hitArea = new Rect2();
	protected String tag;

	public TouchHandler(final ComponentBase target)
	{
		this.target = target;
		if(null != this.target && null != this.target.getName())
		{
			this.tag = this.target.getName();
		}
	}

	public TouchHandler(final ComponentBase target, final String tag)
	{
		this.target = target;
		this.tag = tag;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		boolean handled = true;
		// An invisible target leaves the event unconsumed. With a null target, down, up and move
		// are still consumed but do nothing.
		if(null != target && false == target.isVisible())
		{
			handled = false;
		}
		else
		{
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				// A second down while already pressed is ignored, so one press produces one
				// onPress.
				if (null != target && false == pressed)
				{
					pressStartTime = System.currentTimeMillis();
					hitArea.set(view.getLeft(), view.getTop(), view.getWidth(), view.getHeight());
					pressed = true;
					longPressFired = false;
					target.onPress(tag);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (null != target && true == pressed)
				{
					pressed = false;
					boolean inside = hitArea.contains(new Vector2(view.getLeft() + event.getX(), view.getTop() + event.getY()));
					long now = System.currentTimeMillis();
					// Measured from the previous release, and lastClickTime starts at 0, so the
					// first release is never a double. For example, releases at 1000 and 1400 ms
					// differ by 400, which counts as a double.
					boolean doubleClick = (now - lastClickTime <= 500);
					target.onRelease(tag, inside, longPressFired, doubleClick);
					lastClickTime = now;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// A gesture taken over by a parent ends the press as a release outside, which
				// clicks nothing.
				if (null != target && true == pressed)
				{
					pressed = false;
					target.onRelease(tag, false, longPressFired, false);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (null != target)
				{
					target.onMove(tag);

					// The 800 ms check runs only when a move event arrives, and longPressFired
					// limits it to once per press.
					if ( !longPressFired && System.currentTimeMillis() - pressStartTime >= 800)
					{
						longPressFired = true;
						boolean inside = hitArea.contains(new Vector2(view.getLeft() + event.getX(), view.getTop() + event.getY()));
						target.onLongPress(tag, inside);
					}
				}
				break;
			default:
				handled = false;
				break;
			}
		}
		return handled;
	}

}
