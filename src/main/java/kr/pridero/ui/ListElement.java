/*
 * Wraps an Android ListView as a vertical list element and turns its clicks, scrolling and touches
 * into engine event-bus dispatches. The constructor creates the view and wires one click
 * dispatcher and one scroll tracker that call back into the on* methods below. layoutContent turns
 * size, anchor and offset into pixel layout params. Each dispatch sends the event code with three
 * values: the element's id hash, item numbers, or the element itself.
 */
package kr.pridero.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import kr.pridero.core.Engine;
import kr.pridero.core.Loadable;
import kr.pridero.core.Vector2;
import kr.pridero.ui.base.LayoutAnchors;
import kr.pridero.ui.base.UiConstants.ViewType;
import kr.pridero.ui.base.UiEvent;
import kr.pridero.ui.listener.ListItemClickDispatcher;
import kr.pridero.ui.listener.ListScrollTracker;

public class ListElement extends ListWidget
{
	protected ListView listView = null;
	
	public ListElement(Context context, String id)
	{
		// init basics
		super.init(context, id);

        // create Layout Params
    	layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		
    	// create list
		listView = new ListView(context);
		listView.setLayoutParams(layoutParams);
		
		// set default listeners
		ListItemClickDispatcher ldd = new ListItemClickDispatcher(this);
		// One dispatcher object serves both plain and long item clicks.
		setOnItemClickListener(ldd);
		setOnItemLongClickListener(ldd);
		setOnScrollListener(new ListScrollTracker(this));
	}
	public void setAdapter(ItemAdapter adapter)
	{
		listView.setAdapter(adapter);
	}
	public void setOnItemClickListener(ListItemClickDispatcher listener)
	{
		listView.setOnItemClickListener(listener);
	}
	public void setOnItemLongClickListener(ListItemClickDispatcher listener)
	{
		listView.setOnItemLongClickListener(listener);
	}
	public void setOnScrollListener(ListScrollTracker listener)
	{
		listView.setOnScrollListener(listener);
	}

	@Override
	public View getView()
	{
		return listView;
	}
	
	@Override
	public void setVisible(boolean visible)
	{
		// Applies pending size or offset changes before the visibility check can return early.
		if(true == layoutDirty) updateLayoutParams();
		if(isVisible() == visible) return;
		
		// INVISIBLE keeps the list's space in the layout rather than removing it.
		listView.setVisibility(true == visible ? ListView.VISIBLE : ListView.INVISIBLE);
	}
	
	@Override
	public boolean isVisible()
	{
		return (null != listView && View.VISIBLE == listView.getVisibility());
	}
	
	public void clearDivider()
	{
		// A null divider drops the lines drawn between rows.
		listView.setDivider(null);
	}

	@Override
	public ViewType getType()
	{
		return ViewType.EGUT_LIST_VERTICAL;
	}
	
	public void scrollToPosition(int position)
	{
		listView.smoothScrollToPosition(position);
	}

	@Override
	protected void onEvent(int engineID, int whatChanged,
			Loadable _ptr) {}
	
	@Override
	public void layoutContent()
	{
		if(null == layoutParams) return;
		
		// The size is copied so the conversions below leave the element's own size unchanged.
		Vector2 tmpSize = new Vector2(size);
 
		Vector2 pos = LayoutAnchors.anchorPoint(anchor, tmpSize.width, tmpSize.height);
		// The margins are the offset minus the anchor point that anchorPoint computes for this
		// size, so the anchored point of the list lands on the offset.
		pos.negate();
		
		Vector2 tmpPos = new Vector2(offset);
		tmpPos.add(pos);
		
		layoutParams.width  = (int)tmpSize.toDevicePixels(context).width;
		layoutParams.height = (int)tmpSize.toDevicePixels(context).height;
		layoutParams.setMargins((int)tmpPos.toDevicePixels(context).width, (int)tmpPos.toDevicePixels(context).height, 0, 0);
		
		// Cleared so setVisible does not lay the list out again until something marks it dirty.
		layoutDirty = false;
	}
	
	@Override
	public void onItemClick(int position, long id)
	{
		//dispatch
		Engine.getEventBus().dispatch(UiEvent.EUI_LIST_ITEM_CLICK.getValue(),
				position,
				(int)id,
				this);
	}
	
	@Override
	public void onItemLongClick(int position, long id)
	{
		//dispatch
		Engine.getEventBus().dispatch(UiEvent.EUI_LIST_ITEM_CLICK_LONG.getValue(),
				position,
				(int)id,
				this);
	}
	
	@Override
	public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		//dispatch
		Engine.getEventBus().dispatch(UiEvent.EUI_SCROLLVIEW_SCROLL.getValue(),
				firstVisibleItem,
				visibleItemCount,
				totalItemCount);
	}
	
	@Override
	public void onTouchDown()
	{
		//dispatch
		Engine.getEventBus().dispatch(UiEvent.EUI_SCROLLVIEW_TOUCH_DOWN.getValue(),
				this.getId().hashCode(),
				0,
				this);
	}
	
	@Override
	public void onTouchUp()
	{
		//dispatch
		Engine.getEventBus().dispatch(UiEvent.EUI_SCROLLVIEW_TOUCH_UP.getValue(),
				this.getId().hashCode(),
				0,
				this);
	}
	
	@Override
	public void onScrollDown(boolean scrolling, int firstVisibleItem)
	{
		//dispatch
		Engine.getEventBus().dispatch(UiEvent.EUI_SCROLLVIEW_SCROLL_DOWN.getValue(),
				this.getId().hashCode(),
				true==scrolling? 1 : 0,
				firstVisibleItem);
	}
	
	@Override
	public void onScrollUp(boolean scrolling, int firstVisibleItem)
	{
		//dispatch
		Engine.getEventBus().dispatch(UiEvent.EUI_SCROLLVIEW_SCROLL_UP.getValue(),
				this.getId().hashCode(),
				true==scrolling? 1 : 0,
				firstVisibleItem);
	}
}
