/*
 * Defines GUI animation event ids as fixed offsets from the EventType.EVE_GUI value, so they never
 * overlap other event ranges below EGUI_END.
 */
package kr.pridero.ui.base;

import kr.pridero.b.event.EventType;

public enum GuiEvent
{
	EGUI_BASE(EventType.EVE_GUI.getValue()),
	EGUI_ANI_START(				offsetOf(1)),
	EGUI_ANI_END(				offsetOf(2)),
	EGUI_ANI_REPEAT(			offsetOf(3)),

	EGUI_VIEW_ANI_ALPHADOWN_END(offsetOf(4)),
	EGUI_VIEW_ANI_SCALE_END(	offsetOf(5)),
	EGUI_VIEW_ANI_SLIDING_END(	offsetOf(6)),
	EGUI_VIEW_ANI_VIBRATION_END(offsetOf(7)),
	EGUI_VIEW_ANI_ROTATE3D_END( offsetOf(8)),
	EGUI_VIEW_ANI_ROTATE3D_ROUND_END(offsetOf(9)),
	EGUI_VIEW_ANI_GROUP_END( offsetOf(10)),

	EGUI_END(					offsetOf(10000));

	private int value;

	GuiEvent(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return this.value;
	};

	/**
	 * Reads EGUI_BASE while the later constants are being built; this works only because EGUI_BASE
	 * is declared first. For a base B, EGUI_ANI_END is B + 2.
	 */
	protected static int offsetOf(int offset)
	{
		return EGUI_BASE.getValue() + offset;
	};
};
