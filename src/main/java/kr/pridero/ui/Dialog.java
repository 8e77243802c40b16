package kr.pridero.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import kr.pridero.core.Engine;
import kr.pridero.core.Loadable;
import kr.pridero.core.Vector2;
import kr.pridero.ui.base.LayoutAnchors.Anchor;
import kr.pridero.ui.base.UiConstants.ViewType;
import kr.pridero.ui.base.UiEvent;
import kr.pridero.ui.listener.TouchHandler;

/**
 * Full-screen dialog. rootLayout holds rootPanel, which holds contentsPanel. contentsPanel holds
 * the background TextElement and all added widgets. Most methods use rootPanel, so they need
 * onInit to have run.
 */
public class Dialog extends ComponentBase {
	protected GroupView  				rootPanel		= null;
	protected GroupView			 		unusedPanel		= null;
	protected GroupView			 		contentsPanel	= null;
	protected FrameLayout				rootLayout		= null;
	protected Vector2					contentSize		= new Vector2(0.f);
	
	// Dialog states.
	protected Vector2					panelOffset		= new Vector2(0.f);
	protected boolean					animated		= true;
	protected boolean					closeOnTouch	= true;
	
	protected final String rootBackTag = "DlgRootBack";
	protected final String rootTag = "DlgRoot";
	protected final String contentsTag = "DlgContents";
	protected final String backgroundTag = "DlgBg";
	
	protected final int backgroundColor				= 0x55000000;

	/**
	 * Constructor for Dialog.
	 * 
	 * @param	c	The context for the dialog.
	 * @param	id	The identifier for the dialog.
	 */
	public Dialog(Context c, String id) {
		super.init(c, id);

		layoutParams 	= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		rootLayout 		= new FrameLayout(context);
		rootLayout.setLayoutParams(layoutParams);
		rootLayout.setOnTouchListener(new TouchHandler(this, rootTag));
		// Alpha 0x77 is 119 of 255, about 47% black over what lies behind the dialog.
		rootLayout.setBackgroundColor(0x77000000);
	}
	
	/**
	 * Create the dialog view objects.
	 */
	@Override
	public void onInit() {
		super.onInit();

		// The dialog covers the screen, and its offset is half the screen size, the centre. A
		// 1080x1920 screen gives 540x960.
		size = Engine.getScreen().getSize();
		setOffset(size.half());

		rootPanel = new GroupView(context, rootTag);
		rootPanel.onInit();
		rootPanel.setTouchListener(new TouchHandler(rootPanel, rootTag));
		
		contentsPanel = new GroupView(context, contentsTag);
		contentsPanel.onInit();
		// Touches on the contents panel are reported through rootPanel with the root tag.
		contentsPanel.setTouchListener(new TouchHandler(rootPanel, rootTag));
		
		rootPanel.addChild(contentsPanel);

		TextElement dialogContent = new TextElement(context, backgroundTag);
		dialogContent.onInit();
		
		contentsPanel.addChild(dialogContent);
		
		// The panel is laid out before its view joins rootLayout.
		rootPanel.layoutContent();

		// Must come after rootPanel exists, because setAlign forwards to it.
		setAlign(Anchor.EA_CC);
		rootLayout.addView(rootPanel.getView());

		// Undone first in release, so no events arrive while the dialog is torn down.
		Engine.getEvents().addObserver(this);
	}

	/**
	 * Release the dialog, cleaning up assigned components.
	 */
	@Override
	public void destroy() {
		Engine.getEvents().deleteObserver(this);
		clearParent(rootLayout);

		if (rootPanel != null)
			rootPanel.destroy();

		super.destroy();
	}
	
	/**
	 * Sets the layer for dialog content and background view.
	 */
	@Override
	protected void setContentLayer(int l) {
		// Only the contents panel changes layer. Before onInit this does nothing.
		if (null != contentsPanel)
			contentsPanel.setLayer(l);
	}

	/**
	 * Returns the dialogs root view panel.
	 * 
	 * @return	Root view panel.
	 */
	public GroupView getRootPanel() {
		return rootPanel;
	}
	
	/**
	 * Set dialog offset position. Lets root panel align with parent.
	 * 
	 * @param	off 	Offset coordinates.
	 */
	@Override
	public void setPosition(Vector2 off) {
		if (panelOffset != off) {
			panelOffset = off;
			// The offset is given to rootPanel in the next layoutContent.
			requestLayout();
		}
	}

	/**
	 * Suggest dialog size. Assigns size to background view.
	 * 
	 * @param	size	The suggested size.
	 */
	@Override
	public void setSize(Vector2 size) {
		if (contentSize != size) {
			contentSize = size;

			// The child with backgroundTag is assumed to be a TextElement. It only exists after
			// onInit.
			TextElement background = (TextElement) findChild(backgroundTag);
			if (background != null)
				background.setContentSize(contentSize);
			
			requestLayout();
		}
	}
	
	/**
	 * Returns the dialogs offset coordinates.
	 * 
	 * @return	The offset coordinates.
	 */
	@Override
	public Vector2 getPosition() {
		// Returns the panel offset, not an offset stored in the base class.
		return panelOffset;
	}

	/**
	 * Returns the dialogs suggested size.
	 * 
	 * @return	The dialogs size.
	 */
	@Override
	public Vector2 getSize() {
		return contentSize;
	}
	
	/**
	 * Returns an identifier describing the view's type.
	 *
	 * @return	The view type.
	 */
	@Override
	public ViewType getType() {
		return ViewType.EGUT_DLG;
	}
	
	/**
	 * Sets the dialogs background image using an image file.
	 * 
	 * @param	path	File path.
	 */
	public void setBackgroundImagePath(String path) {
		TextElement background = (TextElement) findChild(backgroundTag);
		if (background != null)
			background.setBackgroundImage(path);
	}
	
	/**
	 * Sets the dialogs background image using a drawable.
	 * 
	 * @param	drawable	Image drawable.
	 */
	@Override
	public void setBackground(Drawable drawable) {
		TextElement background = (TextElement) findChild(backgroundTag);
		if (background != null)
			background.setBackground(drawable);
	}

	/**
	 * Returns the dialogs root view.
	 * 
	 * @return	Root view.
	 */
	@Override
	public View getView() {
		return rootLayout;
	}
	
	/**
	 * Adds widgets to the dialog.
	 * 
	 * @param	widget	Widget.
	 */
	public void addContent(ComponentBase widget) {
		// Widgets go into contentsPanel, drawn over the background element.
		contentsPanel.addChild(widget);
	}
	
	public void addChild(ComponentBase widget) { addContent(widget); }
	
	/**
	 * Finds a child widget belonging to the dialog view.
	 * 
	 * @param	id	Child widget ID.
	 * @return	Widget if found; otherwise Null.
	 */
	public ComponentBase findChild(String id) {
		return rootPanel.findChild(id, true);
	}
	
	protected ComponentBase findChildInternal(String id) {
		return findChild(id);
	}
	
	/**
	 * Sets an anchoring point on a widget.
	 * 
	 * @param	a	Anchor describing the text alignment.
	 */
	@Override
	public void setAnchor(Anchor a) {
		rootPanel.setAlign(a);
	}

	/**
	 * Sets the visibility of the dialog.
	 * 
	 * @param	visible	Visibility state.
	 */
	@Override
	public void setVisible(boolean visible) {
		if (true == layoutDirty)
			layoutContent();
		
		if (isVisible() != visible) {
			rootLayout.setVisibility(true == visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * Determine if the dialog is visible.
	 * 
	 * @return	true, if visible; otherwise false.
	 */
	@Override
	public boolean isVisible() {
		return rootLayout != null && rootLayout.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Updates the layout of the dialog and its contents.
	 */
	@Override
	public void layoutContent() {
		// rootPanel gets the offset and lays out again only when a layout is pending, before the
		// base layout runs.
		if (true == layoutDirty) {
			rootPanel.setOffset(panelOffset);
			rootPanel.requestLayout();
			rootPanel.layoutContent();
		}
		
		super.layoutContent();
	}
	
	/**
	 * A tap on the backdrop outside the panel asks the UI stack to close the dialog, unless
	 * closeOnTouch is off. Taps on the panel go to rootPanel's own handler.
	 */
	@Override
	public void onRelease(String id, boolean inside, boolean longPressed, boolean doubleClicked) {
		if (true == closeOnTouch && true == inside)
			Engine.getMessageQueue().post(UiEvent.EUI_DLG_MSG_CLOSE.getValue(), 0, 0, getName());
	}

	@Override
	protected void onEvent(int obj, int e, Loadable target) {
	}
}
