/*
 * Application event codes, each an offset from the framework's EVE_APP value, grouped by range:
 * loading near 50 to 100, refreshes in the 200s, ads in the 300s, purchases in the 400s, review
 * and quiz flow in the 500s, UI from 2000 and exit at 3000. Every offset differs, so each constant
 * has a distinct code.
 */
package kr.lorriren.common;

import kr.pridero.b.event.EventType;

public enum AppEvent
{
	/**
	 * EAPP_BASE takes the framework value directly because codeOf reads EAPP_BASE, which is still
	 * unassigned while its own constructor argument is evaluated.
	 */
	EAPP_BASE(EventType.EVE_APP.getValue()),
	EAPP_SAVE_DATA(codeOf(1)),
	EAPP_SETTING_DONE(codeOf(2)),
	EAPP_SPLASH_WAIT_DONE(codeOf(50)),
	EAPP_DBLOAD_DONE(codeOf(51)),
	EAPP_PRELOAD_DONE(codeOf(100)),
	EAPP_REFRESH_STAR(codeOf(200)),
	EAPP_REFRESH_TOPBAR(codeOf(201)),
	EAPP_REFRESH_COIN(codeOf(202)),
	EAPP_REFRESH_POINT(codeOf(203)),
	EAPP_SHOW_AD_BANNER(codeOf(300)),
	EAPP_SHOW_AD_FULL(codeOf(301)),
	EAPP_SHOW_AD_INCENTIVE_ADPOPCORN(codeOf(302)),
	EAPP_SHOW_AD_INCENTIVE_TNK(codeOf(303)),
	EAPP_SHOW_AD_INCENTIVE_TAPJOY(codeOf(304)),
	EAPP_TAPJOY_REFRESH_BALANCE(codeOf(305)),
	EAPP_PURCHASED_COIN1(codeOf(401)),
	EAPP_PURCHASED_COIN3(codeOf(402)),
	EAPP_PURCHASED_COIN5(codeOf(403)),
	EAPP_BILLING_INVEN_CHECK(codeOf(404)),
	EAPP_REQ_PURCHASE_STAR(codeOf(405)),
	EAPP_REQ_REVIEW(codeOf(505)),
	EAPP_QUIZ_ANSWER(codeOf(506)),
	EAPP_QUIZ_PAUSE(codeOf(507)),
	EAPP_QUIZ_RESUME(codeOf(508)),
	EAPP_QUIZ_EXIT(codeOf(509)),
	EAPP_QUIZ_TIMEOUT(codeOf(510)),
	EAPP_QUIZ_NEXT(codeOf(511)),
	EAPP_QUIZ_START(codeOf(512)),
	EAPP_QUIZ_END(codeOf(513)),
	EAPP_QUIZ_RETRY(codeOf(514)),
	EAPP_QUIZ_WRONG_SHOW_HINT(codeOf(515)),
	EAPP_QUIZ_HINT_DLG_END(codeOf(516)),
	EAPP_QUIZ_WRONG_HINT_DLG_END(codeOf(517)),
	EAPP_QUIZ_PREPARED_QUIZ_END(codeOf(518)),
	EAPP_QUIZ_TIME_RESET(codeOf(519)),
	EAPP_QUIZ_RESET(codeOf(520)),
	EAPP_QUIZ_BEGIN(codeOf(521)),
	EAPP_QUIZ_CONTINUE_INSTANTLY(codeOf(522)),
	EAPP_QUIZ_END_RESULT(codeOf(523)),
	EAPP_QUIZ_REQUIRE_SHOW_HINT(codeOf(524)),
	EAPP_QUIZ_REQUIRE_SHOW_HINT_AD(codeOf(525)),
	EAPP_QUIZ_REQUIRE_SHOW_HINT_AD_TO_COIN(codeOf(526)),
	EAPP_QUIZ_CHAPTER_QUIZ_END(codeOf(527)),
	EAPP_QUIZ_CHAPTER_REINIT(codeOf(528)),
	EAPP_REQ_UPDATE(codeOf(550)),
	EAPP_CLOSE_CURRENT_UI(codeOf(2000)),
	EAPP_UI_SHOW_MSGBOX(codeOf(2001)),
	EAPP_UI_DLG_EDIT_DONE(codeOf(2002)),
	EAPP_UI_SHOW_SETTING(codeOf(2003)),
	EAPP_UI_SHOW_WAIT(codeOf(2004)),
	EAPP_UI_SHOW_GUIDE(codeOf(2005)),
	EAPP_UI_SHOW_KEYBOARD(codeOf(2006)),
	EAPP_UI_SHOW_CHAPTER(codeOf(2007)),
	EAPP_UI_SHOW_SHOP(codeOf(2008)),
	EAPP_UI_SHOW_FREE_SHOP(codeOf(2009)),
	EAPP_KEYBOARD_DONE(codeOf(2100)),
	EAPP_EXIT_APP(codeOf(3000)),
	/**
	 * Offset 10000 lies above every other offset, marking the top of the range.
	 */
	EAPP_MAX(codeOf(10000));
	
	private int code;

	private AppEvent(int val) { code = val; }
	
	public int getCode() { return code; }
	
	/**
	 * Works only for constants declared after EAPP_BASE; EAPP_SAVE_DATA, for example, gets the
	 * base value plus 1.
	 */
	protected static int codeOf(int pos) { return EAPP_BASE.getCode() + pos; }
}
