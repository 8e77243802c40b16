package kr.pridero.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Iterator;
import java.util.Vector;

import kr.pridero.core.Engine;
import kr.pridero.core.Loadable;
import kr.pridero.core.Rect2;
import kr.pridero.core.Vector2;
import kr.pridero.ui.base.UiConstants;
import kr.pridero.ui.base.UiEvent;
import kr.pridero.ui.listener.TouchHandler;

/**
 * Component that hosts children inside one FrameLayout. Its size is derived from the children's
 * bounds in updateBounds.
 */
public class GroupView extends ComponentBase
{
	protected Vector<ComponentBase> children;
	protected FrameLayout layout;

	/**
	* 그룹뷰 생성자
	* 자식을 가질 객체를 포함하는 백터를 생성한다.
	* 또한 컨테이너를 생성하여 레이아웃 파라미터를 생성하고
	* 그룹의 자식을 포함할 레이아웃을 생성한다.
	*/
	public GroupView(final Context inContext, final String inName)
	{
		children = new Vector<ComponentBase>();

		layout = null;

		super.init(inContext, inName);

		layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layout = new FrameLayout(inContext);
		layout.setLayoutParams(layoutParams);
	}

	/**
	* 터치 리스너 설정 함수
	* 상위 객체에서 터치 핸들러를 할당받고
	* 레이아웃이 외부로부터 터치를 받을 준비하는 것이다.
	*/
	@Override
	public void setTouchListener(final TouchHandler inTouchHandler)
	{
		super.setTouchListener(inTouchHandler);

		layout.setOnTouchListener(touchHandler);
	}

	/**
	* 터치 다운 처리 함수
	* 메세지 큐로 터치한 객체를 전송한다.
	*/
	@Override
	public void onPress(final String id)
	{
    	// arg1 is the hash of the touched id, not of the group's own name.
    	Engine.getMessageQueue().post(UiEvent.EUI_BTN_DOWN.getValue(), id.hashCode(), 0, null);
	}
	
	/**
	* 터치 롱 다운 처리 함수
	* 메세지 큐로 터치한 객체를 전송한다.
	*/
	@Override
	public void onLongPress(final String id, boolean longPress)
	{
		if(true == longPress)
			Engine.getMessageQueue().post(UiEvent.EUI_BTN_DOWN_LONG.getValue(), id.hashCode(), 0, null);
	}
	
	/**
	* 터치 업 처리 함수
	* 메세지 큐로 터치한 객체를 전송한다.
	*/
	@Override
	public void onRelease(final String id, boolean in, boolean longPress, boolean doubleClick)
	{
		if(true == in)
		{
			// Double click wins over a plain release. A release after a long press posts nothing,
			// because onLongPress already posted EUI_BTN_DOWN_LONG.
			if(true == doubleClick)
				Engine.getMessageQueue().post(UiEvent.EUI_BTN_DOUBLE.getValue(), id.hashCode(), 0, null);
			else if(false == longPress)
				Engine.getMessageQueue().post(UiEvent.EUI_BTN_UP.getValue(), id.hashCode(), 0, null);
		}
	}

	/**
	* 그룹 자식 설정 함수
	* 입력받은 자식을 현재 그룹의 레이아웃의 자식임을 결정한다.
	* 디버그 모드에서는 같은 이름의 자식이 있으면 로그를 남긴다.
	*/
	public void addChild(final ComponentBase component)
	{
		// Duplicate names are only logged, and only in debug. The child is added either way.
		if(true == Engine.getDevice().isDebug())
		{
			Iterator<ComponentBase> iterator = children.iterator();
			while(iterator.hasNext())
			{
				ComponentBase treeComponent = iterator.next();
				if(treeComponent.getName().equals(component.getName()))
				{
					Engine.log("CGuiGroup add overlapped child : " + treeComponent.getName());
				}
			}
		}
		children.add(component);
		component.attach(layout);
		component.setParent(this);
	}

	/**
	* 그룹 자식 제거 함수
	* 입력받은 자식을 자식 목록에서 제거한다.
	*/
	public void removeChild(final ComponentBase component)
	{
		// The child's view leaves this group's layout and the child no longer has this group as
		// its parent; the child itself is not destroyed.
		if(children.remove(component))
		{
			component.detach();
			component.setParent(null);
		}
	}

	/**
	* 현재 컴포넌트 타입 반환 함수
	* 그룹 타입을 반환한다.
	*/
	@Override
	public UiConstants.ViewType getType()
	{
		return UiConstants.ViewType.EGUT_GROUP;
	}

	/**
	* 그룹 Enabled 설정 함수
	* 모든 자식의 Enabled 를 설정한 뒤 그룹 자신의 Enabled 를 설정한다.
	*/
	@Override
	public void setEnabled(boolean enabled)
	{

		Iterator<ComponentBase> iterator = children.iterator();
		while(iterator.hasNext())
		{
			ComponentBase child = iterator.next();
			child.setEnabled(enabled);
		}
		super.setEnabled(enabled);
	}

	/**
	* 그룹 자식 카운트 반환 함수
	*/
	public int getChildCount()
	{
		return children.size();
	}

	/**
	* 그룹 자식 인덱스로 반환 함수
	* 인덱스가 범위를 벗어나면 null 을 반환한다.
	*/
	public ComponentBase getChild(int position)
	{
		// Returns null for a position equal to or greater than the child count.
		return getChildCount() > position ? children.get(position) : null;
	}

	/**
	* 그룹 자식 이름으로 반환 함수
	* recursive 가 true 이면 하위 그룹까지 검색한다.
	*/
	public ComponentBase findChild(final String name, boolean recursive)
	{
		Iterator<ComponentBase> iterator = children.iterator();
		while(iterator.hasNext())
		{
			ComponentBase child = iterator.next();
			// Depth-first search: a nested group is searched before that group's own name is
			// checked. The first match wins.
			if(true == recursive && UiConstants.ViewType.EGUT_GROUP == child.getType())
			{
				ComponentBase component = ((GroupView) child).findChild(name, recursive);
				if(null != component)
				{
					return component;
				}
			}
			// Names are matched by equal strings.
			if(child.getName().equals(name))
			{
				return child;
			}
		}
		return null;
	}

	@Override
	protected void onEvent(int evt, int code, Loadable resource) {}

	/**
	* 그룹 컨텐츠 레이아웃 설정 함수
	* 모든 자식이 레이아웃을 설정하게 한다.
	* 모든 자식의 위치와 크기로 그룹의 크기를 계산한다.
	*/
	@Override
	public void layoutContent()
	{
		if(null != this.layoutParams && null != children)
		{
			Iterator<ComponentBase> iterator = children.iterator();
			while(iterator.hasNext())
			{
				ComponentBase child = iterator.next();
				child.layoutContent();
			}

			// Children are laid out first so the bounds use their current sizes and positions.
			updateBounds();
			Vector2 pos = new Vector2(offset);
			pos.add(getMargin());
			Vector2 groupSize = new Vector2(size);
	
			layoutParams.width = (int)groupSize.toDevicePixels(context).width;
			layoutParams.height = (int)groupSize.toDevicePixels(context).height;
			layoutParams.setMargins(
					(int) pos.toDevicePixels(context).width, (int) pos.toDevicePixels(context).height, 0, 0);
	
			layoutDirty = false;
		}
	}

	/**
	* 자식의 postion 과 size 를 가져와 그룹의 size 로 재계산.
	*/
	protected Rect2 updateBounds()
	{
		Rect2 bounds = null;
		Iterator<ComponentBase> iterator = children.iterator();
		while(iterator.hasNext())
		{
			ComponentBase child = iterator.next();
			Vector2 position = new Vector2(child.getPosition());
			position.add(child.getMargin());
			if(bounds == null)
				bounds = new Rect2(position, child.getSize());
			else
				bounds.union(new Rect2(position, child.getSize()));
		}
		if(null != bounds)
			setSize(new Vector2(Math.abs(bounds.getLeft()) + bounds.getWidth(), Math.abs(bounds.getTop()) + bounds.getHeight()));
		return bounds;
	}

	/**
	* 그룹이 생성한 객체 해제 함수
	*/
	@Override
	public void destroy()
	{
		removeAllChildren();

		super.destroy();
	}

	/**
	* 그룹의 모든 자식을 제거하는 함수
	* 자식의 부모를 NULL 로 설정하고 따로 객체를 지운다.
	* 그룹의 백터를 clear 하고 그룹 레이아웃을 정리한다.
	*/
	public void removeAllChildren()
	{
		Iterator<ComponentBase> iterator = children.iterator();
		while(iterator.hasNext())
		{
			ComponentBase child = iterator.next();
			// The parent link is cleared before each child is destroyed.
			child.setParent(null);
			child.destroy();
		}
		children.clear();
		layout.removeAllViews();
	}

	@Override
	public View getView()
	{
		return layout;
	}

	/**
	* 그룹 Visible 설정 함수
	* 그룹의 레이아웃의 visible 을 결정한다.
	*/
	@Override
	public void setVisible(boolean visible)
	{
		// A pending layout is applied before the visibility check.
		if(true == layoutDirty)
		{
			layoutContent();
		}

		if(isVisible() == visible)
		{
			return;
		}

		if(null != layout)
		{
			layout.setVisibility(visible == true ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public boolean isVisible()
	{
		return null != layout && layout.getVisibility() == View.VISIBLE;
	}


}
