/*
 * Groups UI enums and a default size: dialog results, view kinds, interpolator kinds, padding
 * sides, button states and animation states. Several codes serve as array indexes, with a MAX
 * entry giving the count.
 */
package kr.pridero.ui.base;

public class UiConstants
{
	/**
	 * EMT_MAX is a count, not a result; DialogMessages uses it to size its arrays.
	 */
	public enum DialogResult
	{
		EMT_CANCEL(0),
		EMT_OK(1),
		EMT_MAX(2);

		private int code;

		DialogResult(int code)
		{
			this.code = code;
		}
		public int getCode()
		{
			return this.code;
		}
	}

	/**
	 * A mutable static, so a change here is seen by every reader.
	 */
	public static float defaultSize = 24f;

	/**
	 * The codes are not contiguous: 0 to 16, the ad views at 50 and 51, and EGUIT_MAX at 100.
	 */
	public enum ViewType
	{
		EGUT_TEXT(0),
		EGUT_IMG_VIEW(1),
		EGUT_BTN(2),
		EGUT_BTN_IMG(3),
		EGUT_SEKKBAR(4),
		EGUT_DLG(5),
		EGUT_DROPDOWN(6),
		EGUT_GROUP(7),
		EGUT_EDITTEXT(8),
		EGUT_LIST_HORIZON(9),
		EGUT_LIST_VERTICAL(10),
		EGUT_TAB(11),
		EGUT_SEEKBAR2(12),
		EGUT_VISUALIZER(13),
		EGUT_SCROLLVIEW_HORIZON(14),
		EGUT_SCROLLVIEW_VERTICAL(15),
		EGUT_PICKER(16),
		EGUT_AD_BANNER(50),
		EGUT_AD_NATIVE(51),

		EGUIT_MAX(100);
		private int code;
		ViewType(int code)
		{
			this.code = code;
		}

	}

	public enum InterpolatorType
	{
		EIPA_ACC(0),
		EIPA_ACC_DECEL(1),
		EIPA_ANTICIPATE(2),
		EIPA_ANTICIPATE_OVERSHOOT(3),
		EIPA_BOUNCE(4),
		EIPA_CYCLE(5),
		EIPA_DECLERATE(6),
		EIPA_LINEAR(7),
		EIPA_OVERSHOOT(8);

		private int code;
		InterpolatorType(int code)
		{
			this.code = code;
		}
	}
	/**
	 * getSide gives indexes 0 to 3; ECPT_MAX (4) is the count of sides.
	 */
	public enum PaddingSide
	{
		ECPT_LEFT(0), ECPT_TOP(1), ECPT_RIGHT(2), ECPT_BOTTOM(3), ECPT_MAX(4);
		private int side;
		PaddingSide(int side)
		{
			this.side = side;
		}

		public int getSide()
		{
			return side;
		};
	}

	/**
	 * ECPT-style layout: the states are 0 and 1, and EBTNS_MAX (2) is their count.
	 */
	public enum ButtonState
	{
		EBTNS_IDLE(0),
		EBTNS_PRESS(1),
		EBTNS_MAX(2);

		private int state;
		ButtonState(int state)
		{
			this.state = state;
		}

		public int getState()
		{
			return state;
		};
	}

	/**
	 * The codes follow the declared order 0 through 4.
	 */
	public enum AnimState
	{
		EGAS_IDLE(0),
		EGAS_BEGIN(1),
		EGAS_REST(2),
		EGAS_END(3),
		EGAS_DONE(4);

		private int code;

		AnimState(int code)
		{
			this.code = code;
		}

		public int getCode()
		{
			return code;
		};
	};
}
