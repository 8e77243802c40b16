package kr.pridero.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Observable;
import java.util.Observer;

import kr.pridero.b.event.EventType;
import kr.pridero.b.event.BusMessage;
import kr.pridero.b.listener.MessageListener;
import kr.pridero.core.Engine;
import kr.pridero.core.Loadable;
import kr.pridero.core.MessageHandler;
import kr.pridero.core.Vector2;
import kr.pridero.ui.base.LayoutAnchors;
import kr.pridero.ui.base.LayoutAnchors.Anchor;
import kr.pridero.ui.base.UiConstants;
import kr.pridero.ui.listener.TouchHandler;

/**
 * Base of every widget, group and dialog. A subclass constructor calls init(context, name), then
 * builds its view and layoutParams. The view is placed by margins inside its parent layout: the
 * anchor point of size lands on offset. A component without a parent group goes into the
 * activity's content frame when it is shown and comes out when it is destroyed.
 */
public abstract class ComponentBase implements Observer, MessageListener
{
	protected Context context = null;
	protected String name = null;
	protected FrameLayout.LayoutParams layoutParams = null;
	protected Vector2 size = new Vector2(0);
	protected Vector2 offset = new Vector2(0);
	protected Anchor anchor = Anchor.EA_LT;
	protected boolean layoutDirty = true;
	protected boolean animationEnabled = true;
	protected TouchHandler touchHandler = null;
	protected MessageHandler handler = null;
	protected GroupView parent = null;
	/**
	 * The tween that last started on this component, until it ends or is released.
	 */
	protected Tween tween = null;

	/**
	 * Called by subclass constructors. Registers on the event bus, so that resource load events
	 * reach onEvent, until destroy.
	 */
	protected void init(Context context, String name)
	{
		this.context = context;
		this.name = name;
		handler = new MessageHandler(this);

		Engine.getEventBus().addObserver(this);
	}

	/**
	 * Post-construction step; subclasses build their content here.
	 */
	public void onInit()
	{
		requestLayout();
	}
	public void init() { onInit(); }
	public void prepare() { onInit(); }
	public void initView() { onInit(); }
	public void create() { onInit(); }

	/**
	 * Asks for a fresh layout at the next show. What onInit built stays, so a panel hidden and
	 * shown again looks as it did.
	 */
	public void reset()
	{
		requestLayout();
	}

	/**
	 * Leaves the event bus and takes the view out of its parent layout.
	 */
	public void destroy()
	{
		Engine.getEventBus().deleteObserver(this);
		clearParent(getView());
		parent = null;
	}

	public String getName()
	{
		return name;
	}
	public String getId() { return getName(); }

	public abstract UiConstants.ViewType getType();

	public abstract View getView();

// Touch
	public void setTouchListener(TouchHandler touchHandler)
	{
		this.touchHandler = touchHandler;
	}

	public void onPress(String id) {}
	public void onLongPress(String id, boolean inside) {}
	public void onRelease(String id, boolean inside, boolean longPressed, boolean doubleClicked) {}
	public void onMove(String id) {}

// Events
	/**
	 * A finished resource load goes to onEvent, with the loaded resource.
	 */
	@Override
	public void update(Observable observable, Object data)
	{
		BusMessage msg = (BusMessage)data;
		if(null != msg && EventType.EVE_ASYNC_LOAD_DONE.getValue() == msg.code && msg.payload instanceof Loadable)
		{
			onEvent(msg.code, msg.arg1, (Loadable)msg.payload);
		}
	}

	protected abstract void onEvent(int evt, int code, Loadable resource);

	@Override
	public void handleMessage(Message msg) {}

// Layout
	/**
	 * Sizes the view and sets its top-left margin to offset minus the anchor point of size.
	 */
	public void layoutContent()
	{
		if(null != layoutParams)
		{
			Vector2 pos = new Vector2(offset);
			pos.add(getMargin());

			layoutParams.width = (int)size.toDevicePixels(context).width;
			layoutParams.height = (int)size.toDevicePixels(context).height;
			layoutParams.setMargins((int)pos.toDevicePixels(context).width, (int)pos.toDevicePixels(context).height, 0, 0);
			if(null != getView())
			{
				getView().setLayoutParams(layoutParams);
			}

			layoutDirty = false;
		}
	}
	public void updateLayoutParams() { layoutContent(); }
	public void doLayout() { layoutContent(); }
	/**
	 * Lays out again now, whether or not a layout is pending.
	 */
	public void relayout()
	{
		requestLayout();
		layoutContent();
	}

	public void requestLayout()
	{
		layoutDirty = true;
	}

	public FrameLayout.LayoutParams getLayoutParams()
	{
		return layoutParams;
	}

	/**
	 * The shift from offset to the top-left corner: the anchor point of the size, negated.
	 */
	public Vector2 getMargin()
	{
		Vector2 margin = LayoutAnchors.anchorPoint(anchor, getSize().width, getSize().height);
		margin.negate();
		return margin;
	}

	public void setSize(Vector2 size)
	{
		this.size = new Vector2(size);
		requestLayout();
	}
	public void setSize(float size) { setSize(new Vector2(size)); }
	public void setContentSize(Vector2 size) { setSize(size); }

	public Vector2 getSize()
	{
		return size;
	}
	public Vector2 getContentSize() { return getSize(); }

	public void setPosition(Vector2 position)
	{
		offset = new Vector2(position);
		requestLayout();
	}
	public void setOffset(Vector2 position) { setPosition(position); }

	public Vector2 getPosition()
	{
		return offset;
	}
	public Vector2 getOffset() { return getPosition(); }

	public void setAnchor(Anchor anchor)
	{
		this.anchor = anchor;
		requestLayout();
	}
	public void setAlign(Anchor anchor) { setAnchor(anchor); }

// Visibility
	public abstract boolean isVisible();

	public abstract void setVisible(boolean visible);

	/**
	 * Shows or hides the component. A component with no parent group whose view is in no layout
	 * is first put into the activity's content frame.
	 */
	public void setShown(boolean shown)
	{
		if(true == shown && null == parent && null != getView() && null == getView().getParent())
		{
			attach();
		}
		setVisible(shown);
	}
	public void hide() { setShown(false); }

	/**
	 * Adds the view to the given layout; its layoutParams place it there.
	 */
	public void attach(ViewGroup group)
	{
		if(null != group && null != getView())
		{
			group.addView(getView());
		}
	}

	/**
	 * Adds the view to the activity's content frame.
	 */
	public void attach()
	{
		if(context instanceof Activity)
		{
			attach((ViewGroup)((Activity)context).findViewById(android.R.id.content));
		}
	}

	public void setParent(GroupView parent)
	{
		this.parent = parent;
	}

	public boolean isAttached()
	{
		return null != getView() && null != getView().getParent();
	}
	public void setAttached(boolean attached)
	{
		if(true == attached) attach();
		else detach();
	}

	/**
	 * Takes a view out of its parent layout. Callers pass either this component's view or the
	 * layout holding it.
	 */
	protected void clearParent(View view)
	{
		if(null == view) return;

		if(null != getView() && getView().getParent() == view)
		{
			((ViewGroup)view).removeView(getView());
		}
		else if(view.getParent() instanceof ViewGroup)
		{
			((ViewGroup)view.getParent()).removeView(view);
		}
	}
	public void detach() { clearParent(getView()); }

// State and look
	public void setEnabled(boolean enabled)
	{
		setEnabledState(enabled);
	}

	protected void setEnabledState(boolean enabled)
	{
		if(null != getView())
		{
			getView().setEnabled(enabled);
		}
	}

	public void setClickable(boolean clickable)
	{
		if(null != getView())
		{
			getView().setClickable(clickable);
		}
	}

	public void setLayer(int layer)
	{
		setContentLayer(layer);
	}

	protected void setContentLayer(int layer)
	{
		if(null != getView())
		{
			getView().setZ(layer);
		}
	}

	public void setBackground(Drawable drawable)
	{
		if(null != getView())
		{
			getView().setBackground(drawable);
		}
	}

	public void setBackgroundColor(int color)
	{
		if(null != getView())
		{
			getView().setBackgroundColor(color);
		}
	}

	public boolean isAnimating()
	{
		return null != tween && true == tween.isRunning();
	}

	public void stopAnimation()
	{
		if(null != tween)
		{
			tween.release();
		}
	}

	public void setAnimated(boolean animated)
	{
		animationEnabled = animated;
	}
}
