/*
 * Turns AbsListView scroll callbacks into touch-down, touch-up, scroll and direction calls on a
 * list widget. scrolling is true from the start of a finger drag until the list goes idle. Each
 * onScroll also infers the direction by comparing the first visible item and its top offset with
 * the previous call.
 */
package kr.pridero.ui.listener;

import android.view.View;
import android.widget.AbsListView;

import kr.pridero.ui.ListWidget;

public class ListScrollTracker implements AbsListView.OnScrollListener
{

	protected ListWidget callback = null;
	protected boolean scrolling = false;
	/**
	 * Both start at 0 and are updated only while the widget is visible, since
	 * notifyScrollDirection runs only then.
	 */
	protected int lastFirstVisible;
	protected int lastTop;

	public ListScrollTracker(final ListWidget callback)
	{
		this.callback = callback;
	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState)
	{
		// The fling state matches neither branch, so after a drag turns into a fling, touch-up is
		// sent only when the list finally goes idle.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
		{
			scrolling = true;
			if(null != callback && true == callback.isVisible())
			{
				callback.onTouchDown();
			}
		}
		else if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			// An idle state that was not preceded by a drag, such as a programmatic scroll, sends
			// no touch-up.
			if(true == scrolling)
			{
				if(null != callback && true == callback.isVisible())
				{
					callback.onTouchUp();
				}
				scrolling = false;
			}
		}
	}

	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if(null != callback && true == callback.isVisible())
		{
			callback.onScroll(firstVisibleItem, visibleItemCount, totalItemCount);
			notifyScrollDirection(listView, firstVisibleItem);
		}
	}

	/**
	 * With the same first item, a rising top means up; for example, item 3 with top going from -20
	 * to -10 calls onScrollUp. An equal top sends nothing. A smaller first index means up, and a
	 * larger one means down.
	 */
	private void notifyScrollDirection(AbsListView listView, int firstVisibleItem)
	{
		int top = 0;
		View view = listView.getChildAt(0);
		if(null != view)
		{
			top = view.getTop();
		}
		if(firstVisibleItem == lastFirstVisible)
		{
			if(top > lastTop)
			{
				callback.onScrollUp(scrolling, firstVisibleItem);
			}
			else if(top < lastTop)
			{
				callback.onScrollDown(scrolling, firstVisibleItem);
			}
		}
		else if(firstVisibleItem < lastFirstVisible)
		{
			callback.onScrollUp(scrolling, firstVisibleItem);
		}
		else
		{
			callback.onScrollDown(scrolling, firstVisibleItem);
		}

		lastTop = top;
		lastFirstVisible = firstVisibleItem;
	}

}
