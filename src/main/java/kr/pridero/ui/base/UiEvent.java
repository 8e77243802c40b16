/*
 * Defines UI widget event ids as fixed offsets from the EventType.EVE_UI value, grouped roughly by
 * tens per widget kind, with EUI_END bounding the range.
 */
package kr.pridero.ui.base;

import kr.pridero.b.event.EventType;

public enum UiEvent
{
	EUI_BASE(EventType.EVE_UI.getValue()),

	EUI_LIST_ITEM_CLICK(offsetOf(1)),
	EUI_LIST_ITEM_CLICK_LONG(offsetOf(2)),
	/**
	 * Offsets skipped between groups, such as 3 and 4, have no event.
	 */
	EUI_TAB_ITEM_CLICK(offsetOf(5)),
	EUI_TAB_ITEM_LONG_CLICK(offsetOf(6)),

	EUI_BTN_DOWN(offsetOf(10)),
	EUI_BTN_UP(offsetOf(11)),
	EUI_BTN_DOUBLE(offsetOf(12)),
	EUI_BTN_DOWN_LONG(offsetOf(13)),
	EUI_BTN_UP_LONG(offsetOf(14)),

	EUI_SEEKBAR_TOUCH_END(offsetOf(20)),

	EUI_DLG_MSG_CLOSE(offsetOf(30)),
	EUI_EDIT_TEXT_END(offsetOf(40)),
	EUI_DROPDOWN_SELCHANGED(offsetOf(50)),

	EUI_SCROLLVIEW_SCROLL(offsetOf(60)),
	EUI_SCROLLVIEW_TOUCH_DOWN(offsetOf(61)),
	EUI_SCROLLVIEW_TOUCH_UP(offsetOf(62)),
	EUI_SCROLLVIEW_TOUCH_UP_FLING(offsetOf(63)),
	EUI_SCROLLVIEW_SCROLL_DOWN(offsetOf(64)),
	EUI_SCROLLVIEW_SCROLL_UP(offsetOf(65)),

	EUI_PICKER_CHANGE_VALUE(offsetOf(70)),

	EUI_FILE_EXPLORER_CLOSE(offsetOf(80)),

	EUI_END(			offsetOf(10000));

	private int value;

	UiEvent(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return this.value;
	};

	/**
	 * Depends on EUI_BASE being declared first, since later constants read it while the enum is
	 * being built.
	 */
	protected static int offsetOf(int offset)
	{
		return EUI_BASE.getValue() + offset;
	};
};
