package kr.pridero.ui;

import android.view.View;

import kr.pridero.core.Engine;
import kr.pridero.core.Loadable;
import kr.pridero.ui.base.UiConstants;
import kr.pridero.ui.base.UiEvent;

public class HorizontalList extends ListWidget
{
	protected HorizontalListView listView;
	
	/**
	* 리스트 뷰 타입 반환 함수
	* 현재 리스트의 타입을 반환한다.
	*/
	@Override
	public UiConstants.ViewType getType()
	{
		return UiConstants.ViewType.EGUT_LIST_HORIZON;
	}
	
	@Override
	public View getView()
	{
		return listView;
	}
	
	/**
	* 리스트 뷰 Visible 설정 함수
	* 리스트 뷰의 visible 을 설정한다.
	*/
	@Override
	public void setVisible(boolean visible)
	{
		if(true == layoutDirty)
		{
			layoutContent();
		}
		if(isVisible() == visible)
		{
			return;
		}
		listView.setVisibility(visible == true ? View.VISIBLE : View.INVISIBLE);
	}
	
	@Override
	public boolean isVisible()
	{
		return null != listView && listView.getVisibility() == View.VISIBLE;
	}
	
	@Override
	protected void onEvent(int evt, int code, Loadable resource) {}
	
	/**
	* 목록 아이템 클릭 이벤트가 발생 했을경우 메세지 큐로 메세지를 보낸다.
	*/
	@Override
	public void onItemClick(final int position, long id)
	{
		// arg1 is the position and arg2 is the id cast to int. obj is this list.
		Engine.getMessageQueue().post(UiEvent.EUI_LIST_ITEM_CLICK.getValue(), position, (int)id, this);
	}
	
	/**
	* 목록 아이템을 길게 클릭했을 때 메세지 큐로 메세지를 보낸다.
	*/
	@Override
	public void onItemLongClick(final int position, long id)
	{
		Engine.getMessageQueue().post(UiEvent.EUI_LIST_ITEM_CLICK_LONG.getValue(), position, (int)id, this);
	}
	
	@Override
	public void onScroll(final int currentItem, int itemCount, int totalItem)
	{
		// The total count goes in obj as an Integer, since both int arguments are already used.
		Engine.getMessageQueue().post(UiEvent.EUI_SCROLLVIEW_SCROLL.getValue(), currentItem, itemCount, Integer.valueOf(totalItem));
	}
	
	@Override
	public void onTouchDown()
	{
		// arg1 is the hash of this list's name.
		Engine.getMessageQueue().post(UiEvent.EUI_SCROLLVIEW_TOUCH_DOWN.getValue(), getName().hashCode(), 0, this);
	}
	
	@Override
	public void onTouchUp()
	{
		Engine.getMessageQueue().post(UiEvent.EUI_SCROLLVIEW_TOUCH_UP.getValue(), getName().hashCode(), 0, this);
		
	}
	
	
	@Override
	public void onScrollDown(boolean scrolling, int firstVisibleItem)
	{
		// scrolling is sent as 1 or 0 in arg2. firstVisibleItem is not forwarded.
		Engine.getMessageQueue().post(UiEvent.EUI_SCROLLVIEW_SCROLL_DOWN.getValue(), getName().hashCode(), (true != scrolling) ? 0 : 1, this);
	}
	
	@Override
	public void onScrollUp(boolean scrolling, int firstVisibleItem)
	{
		Engine.getMessageQueue().post(UiEvent.EUI_SCROLLVIEW_SCROLL_UP.getValue(), getName().hashCode(), (true != scrolling) ? 0 : 1, this);
	}
}
