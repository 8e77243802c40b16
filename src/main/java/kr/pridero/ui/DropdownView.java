package kr.pridero.ui;

import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import kr.pridero.core.Engine;
import kr.pridero.core.Loadable;
import kr.pridero.core.Vector2;
import kr.pridero.ui.base.LayoutAnchors;
import kr.pridero.ui.base.UiConstants;
import kr.pridero.ui.base.UiEvent;

/**
 * Dropdown made of a button showing the selected item and a list. The list is a child of the
 * container only while expanded.
 */
public class DropdownView extends ComponentBase
{
	protected FrameLayout container;
	protected TextButton button;
	protected ItemAdapter adapter;
	protected ArrayList<String> items;
	protected ListElement list;
	protected int selectedIndex;
	protected int maxVisibleCount;
	
	@Override
	public void destroy()
	{
		clearParent(container);
		if(null != button)
			button.destroy();
		if(null != list)
			list.destroy();
		if(null != items)
			items.clear();
		
		super.destroy();
	}
	
	@Override
	public UiConstants.ViewType getType()
	{
		return UiConstants.ViewType.EGUT_DROPDOWN;
	}
	
	/**
	* 드롭다운 Enabled 설정 함수
	* Popup 버튼의 Enabled 를 설정한다.
	*/
	@Override
	public void setEnabledState(boolean enabled)
	{
		button.setEnabled(enabled);
	}
	
	/**
	* 드롭다운 뷰 반환 함수
	* 메인 컨테이너를 반환한다.
	*/
	@Override
	public View getView()
	{
		return container;
	}
		
	/**
	* 드롭다운 Visible 설정 함수
	* 레이아웃이 변경되었으면 다시 계산하고 컨테이너의 Visible 을 설정한다.
	*/
	@Override
	public void setVisible(final boolean visible)
	{
		if(true == layoutDirty)
		{
			layoutContent();
		}
			
		// The container visibility is touched only when it differs from the requested state.
		if(false == (isVisible() == visible))
		{
			container.setVisibility(visible == true ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	@Override
	public boolean isVisible()
	{
		// Reports not visible while the button is null, whatever the container state.
		return null != button && container.getVisibility() == View.VISIBLE;
	}
	
	/**
	* 클릭된 아이템 선택 함수
	* Popup 버튼 이름에 클릭된 아이템을 설정한다.
	* 메세지 큐를 통해 객체와 선택된 아이템을 보낸다.
	*/
	protected void selectItem(final int position)
	{
		// Re-selecting the current index does nothing and posts no SELCHANGED. A position at or
		// past the item count also does nothing.
		if(items.size() > position && selectedIndex != position)
		{
			button.setText(items.get(position));
			selectedIndex = position;
			// arg1 is the hash of this dropdown's name and arg2 is the new index.
			Engine.getMessageQueue().post(UiEvent.EUI_DROPDOWN_SELCHANGED.getValue(),
				getName().hashCode(), selectedIndex);
		}
	}
	
	/**
	* 드롭다운 아이템 클릭 이벤트 처리 함수
	* 클릭된 아이템 선택 함수를 호출하고 리스트 구역을 접는다.
	*/
	public void onItemClick(final int position, long id)
	{
		// Select first, then collapse, then lay out again so the container gets its collapsed
		// size.
		selectItem(position);
		setExpanded(false);
		layoutContent();
	}

	
	/**
	* 아이템 롱클릭 이벤트 처리 함수
	* 레이아웃을 다시 계산한다.
	*/
	public void onItemLongClick(final int position, long id)
	{
		layoutContent();
	}
	
	@Override
	protected void onEvent(int evt, int code, Loadable resource) {}

	
	/**
	* 아이템 리스트 사이즈 계산 함수
	* 버튼의 크기만큼 갖는 변수를 잡아놓고
	* 리스트의 크기만큼 높이 변수를 더 더한다.
	*/
	protected Vector2 computeSize()
	{
		Vector2 size = new Vector2(this.size);
		if(true == list.isVisible())
		{
			list.setOffset(new Vector2(
			button.getPosition().width,
			button.getPosition().height + button.getSize().height));
			Vector2 listSize = new Vector2(0.0f);
			if(adapter.getCount() > 0)
			{
				// The list size comes from the first item alone, so every item is taken to have
				// that size. Adapter items must be GroupView instances.
				GroupView item = (GroupView)adapter.getItem(0);
				listSize.width = item.getSize().width;
				listSize.height = item.getSize().height;
				// Example: screen height 1920, offset y 200, list y 100, item height 80 gives
				// (1920 - 300) / 80 = 20 rows that fit. A maxVisibleCount of 0 means no cap beyond
				// the item count.
				int maxcount = (int) ((Engine.getDevice().getScreenSize().height -
				(this.offset.height + list.getPosition().height)) / item.getSize().height);
				if(0 == maxVisibleCount)
					listSize.height *= Math.min(maxcount, adapter.getCount());
				else
					listSize.height *= Math.min(maxcount, Math.min(maxVisibleCount, adapter.getCount()));
			}
			list.setSize(listSize);
			list.layoutContent();
			adapter.notifyDataSetChanged();

			size.height += list.getSize().height;
		}
			
		return size;
	}
	
	
	/**
	* 레이아웃 적용 함수
	* 콤보상자의 위치와 크기를 조절한다.
	* 리스트가 보여지지 않을때
	* 아이템이 열렸을때로 나눠서 레이아웃을 적용한다.
	*/
	@Override
	public void layoutContent()
	{
		if(null != this.layoutParams)
		{
			// A negative index means nothing is chosen yet, so the first layout selects item 0.
			// With no items nothing is selected.
			if(selectedIndex < 0)
				selectItem(0);
			button.setSize(new Vector2(size.width, size.height));
			if(true == list.isVisible())
			{
				Vector2 listPos = new Vector2(0.0f);
				Vector2 groupPos = new Vector2(offset);
				button.setOffset(groupPos);
				button.layoutContent();
				computeSize();
	
				// While expanded, the container covers the whole screen from the origin, and the
				// button keeps the dropdown's offset inside it.
				Vector2 groupSize = new Vector2(Engine.getDevice().getScreenSize());
				layoutParams.width = (int)groupSize.toDevicePixels(context).width;
				layoutParams.height = (int)groupSize.toDevicePixels(context).height;
				layoutParams.setMargins(
				(int)listPos.toDevicePixels(context).width, (int)listPos.toDevicePixels(context).height, 0, 0);
				container.setLayoutParams(layoutParams);
			}
			else
			{
				// While collapsed, the container has the button's size and is shifted by the
				// anchor point of that size. The button sits at the container origin.
				Vector2 bgPos = new Vector2(offset);
				Vector2 listPos = new Vector2(0.0f);
				button.setOffset(listPos);
				button.layoutContent();
				Vector2 listSize = computeSize();
				Vector2 listAnchor = LayoutAnchors.anchorPoint(anchor, listSize.width, listSize.height);
				listAnchor.negate();
				bgPos.add(listAnchor);
	
				layoutParams.width = (int)listSize.toDevicePixels(context).width;
				layoutParams.height = (int)listSize.toDevicePixels(context).height;
				layoutParams.setMargins(
				(int)bgPos.toDevicePixels(context).width, (int)bgPos.toDevicePixels(context).height, 0, 0);
				container.setLayoutParams(layoutParams);
	
			}
			container.setPadding(0, 0, 0, 0);
	
			layoutDirty = false;
		}
	
	}
	
	
	/**
	* 리스트 아이템이 펼쳐지거나 접혀지는 함수
	* 아이템이 선택되었을때 리스트 아이템을 접기 위함이고
	* 버튼을 클릭했을 때 리스트 아이템을 펼치기 위함이다.
	* 버튼과 리스트 아이템이 펼쳐졌을 때
	* 버튼만 떨어져있을 때로 나눠서 구성한다.
	*/
	protected void setExpanded(final boolean expand)
	{
		// Views are re-added on every call, so the list view is attached only while expanded.
		container.removeAllViews();
		if(true == expand)
		{
			container.addView(button.getView());
			container.addView(list.getView());
		}
		else
			container.addView(button.getView());
		list.setShown(expand);
	}
	
	@Override
	public void onPress(final String id)
	{}
	
	@Override
	public void onRelease(final String id, boolean in, boolean longPress, boolean doubleClick)
	{
		if(true == in)
		{
			// Release on the dropdown button toggles the list. A release on any other id collapses
			// it.
			if(id == button.getName())
				setExpanded(!list.isVisible());
			else
				setExpanded(false);
			layoutContent();
		}
	}
}
