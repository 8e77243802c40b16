package kr.pridero.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import kr.pridero.core.Loadable;
import kr.pridero.ui.base.UiConstants.ViewType;

/**
 * <b>Horizontal Scroll view</b> implementation
 * <br><br>
 * <p>
 * Allocate and initialize every resources of this horizontal
 * scroll view.
 * </p> 
 * 
 * <br>
 * @see 
 * {@link ComponentBase}
 */
public class HorizontalScrollElement extends ContainerElement
{
	protected ScrollView scrollView = null;
	/**
	 * The scroll view's one direct child; the added groups go into it.
	 */
	protected FrameLayout content = null;
	
	/**
	 * Events can only be matched by a hash of the id, not by the id itself.
	 */
	public HorizontalScrollElement(Context context, String id)
	{
		// init basics
		super.init(context, id);
		
		// create Layout Params
		layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		// create scroll view
		scrollView = new ScrollView(context);
		scrollView.setLayoutParams(layoutParams);
		content = new FrameLayout(context);
		scrollView.addView(content);
	}
	
	@Override
	public ViewType getType()
	{
		return ViewType.EGUT_SCROLLVIEW_HORIZON;
	}

	@Override
	public View getView()
	{
		return scrollView;
	}

	@Override
	public void destroy()
	{
		// Only the children are destroyed here.
		releaseChildren();
	}
	
	@Override
	public void setVisible(boolean visible)
	{
		// A pending layout is flushed first. Repeated calls with the same state do nothing
		// further.
		if(true == layoutDirty) updateLayoutParams();
		if(isVisible() == visible) return;
		
		scrollView.setVisibility(true == visible ? View.VISIBLE : View.INVISIBLE);
	}
	
	@Override
	public boolean isVisible()
	{
		return (null != scrollView && View.VISIBLE == scrollView.getVisibility());
	}
	
	@Override
	public void addChild(GroupView _child)
	{
		// add to list
		super.addChild(_child);
		// add to scroll view
		if(null != _child)
		{
			content.addView(_child.getView(), _child.getLayoutParams());
		}
	}
	
	@Override
	protected void onEvent(int engineID, int whatChanged, Loadable _ptr) {}
	
	/**
	 * 스크롤뷰를 지정한 세로 위치로 이동
	 */
	public void scrollTo(int pos)
	{
		// Only the y coordinate moves; x is pinned to 0.
		scrollView.scrollTo(0, pos);
		scrollView.requestLayout();
	}
}
