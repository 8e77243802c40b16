/*
 * A tab element that shows one GroupView tab at a time inside a FrameLayout container. selectTab
 * hides the previously selected tab and puts the new one into the container. layoutContent first
 * resizes the element to cover the indicator and every tab, then turns size, anchor and offset
 * into pixel margins. Item clicks select a tab and dispatch a tab click event on the engine bus.
 */
package kr.pridero.ui;

import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import kr.pridero.core.Engine;
import kr.pridero.core.Loadable;
import kr.pridero.core.Rect2;
import kr.pridero.core.Vector2;
import kr.pridero.ui.base.LayoutAnchors;
import kr.pridero.ui.base.UiConstants.ViewType;
import kr.pridero.ui.base.UiEvent;

/**
 * 
 * @see 
 * {@link ComponentBase}
 */
public class TabElement extends ComponentBase
{
	protected FrameLayout container;
	protected HorizontalList indicator;
	protected ArrayList<GroupView> tabs;
	protected ItemAdapter adapter; 
	/**
	 * -1 means no tab is selected yet, so selectTab has nothing to hide.
	 */
	protected int selectedIndex = -1;

	@Override
	public void destroy()
	{
		if(null != tabs)
		{
			// Tabs, adapter and indicator are released before the base class cleans up.
			for(GroupView t : tabs) t.destroy();
			tabs.clear();
		}
		if(null != adapter) adapter.release();
		if(null != indicator) indicator.destroy();

		super.destroy();
	}
	
	@Override
	public ViewType getType()
	{
		return ViewType.EGUT_TAB;
	}
	
	@Override
	public void setEnabled(boolean enabled)
	{
		for(GroupView t : tabs)
		{
			t.setEnabled(enabled);
		}
		super.setEnabled(enabled);
	}
	
	/**
	 * 탭 인덱스 변경
	 * @param index 탭 인덱스
	 */
	public void selectTab(int index)
	{
		// Reselecting the current tab does nothing; any other index must be within tabs, or get
		// throws.
		if(selectedIndex == index) return;
		
		if(-1 != selectedIndex)
		{
			ComponentBase c = tabs.get(selectedIndex);
			if(null != c) c.hide();
		}
		
		selectedIndex = index;
		// Enable object
		ComponentBase c = tabs.get(selectedIndex);
		if(null != c)
		{
			// A tab shown before is still in the container, hidden; it is taken out and added again.
			c.detach();
			container.addView(c.getView());
			// The tab is shown only if the tab element itself is visible.
			c.setShown(this.isVisible());
		}
	}
	
	@Override
	public View getView()
	{
		return container;
	}
	
	@Override
	public void setVisible(boolean visible)
	{
		if(true == layoutDirty) updateLayoutParams();
		if(isVisible() == visible) return;
		
		container.setVisibility(true == visible ? View.VISIBLE : View.INVISIBLE);
	}
	
	@Override
	public boolean isVisible()
	{
		return (null != container && View.VISIBLE == container.getVisibility());
	}
	
	@Override
	protected void onEvent(int engineID, int whatChanged, Loadable _ptr) {}

	protected void updateIndicator()
	{
		Rect2 boundaries = null;
		if(null != indicator)
			boundaries = new Rect2(indicator.getPosition(), indicator.getSize());
		
		// Each tab is laid out first, so its position and size are current before they are merged.
		for(ComponentBase e : tabs)
		{
			// measure
			e.updateLayoutParams();

			if(null == boundaries)	boundaries = new Rect2(e.getPosition(), e.getSize());
			else					boundaries.union(new Rect2(e.getPosition(), e.getSize()));
		}
		if(null != boundaries)
		{
			setSize(new Vector2(boundaries.getWidth(), boundaries.getHeight()));
		}
	}
	@Override
	public void layoutContent()
	{
		if(null == layoutParams) return;

		// Measure indicator
		updateIndicator();
		
		// Preprocess
		Vector2 tmpSize = new Vector2(size);

		Vector2 pos = LayoutAnchors.anchorPoint(anchor, tmpSize.width, tmpSize.height);
		pos.negate();

		Vector2 tmpPos = new Vector2(offset);
		tmpPos.add(pos);

		// Apply
		layoutParams.width  = (int)tmpSize.toDevicePixels(context).width;
		layoutParams.height = (int)tmpSize.toDevicePixels(context).height;
		layoutParams.setMargins((int)tmpPos.toDevicePixels(context).width, (int)tmpPos.toDevicePixels(context).height, 0, 0);

		layoutDirty = false;
	}
	public void onItemClick(int position, long id)
	{
		selectTab(position);
		
		Engine.getEventBus().dispatch(UiEvent.EUI_TAB_ITEM_CLICK.getValue(),
				position,
				(int)id,
				this);
	}
	public void onItemLongClick(int position, long id)
	{
		// A long click sends the same event code as a click but does not change the selection.
		Engine.getEventBus().dispatch(UiEvent.EUI_TAB_ITEM_CLICK.getValue(),
				position,
				(int)id,
				this);
	}
}
