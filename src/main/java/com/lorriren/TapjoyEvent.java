/*
 * Gives each Tapjoy-related event an integer code made from the engine's EVE_AD_TAPJOY base value
 * plus a fixed offset, so this provider's codes share one range.
 */
package com.lorriren;

import kr.pridero.b.event.EventType;

public enum TapjoyEvent {
		
	EADTAP_BASE (baseCode(0)),
	
	EADTAP_HAS_BALANCE (baseCode(1)),
	EADTAP_SPENDED (baseCode(2)),
	EADTAP_AWARED (baseCode(3)),
	
	EADTAP_OFFERWALL_SHOW (baseCode(10)),
	EADTAP_OFFERWALL_CLOSE (baseCode(11)),	
	
	EADTAP_REWARD_SHOW (baseCode(4)),
	EADTAP_REWARD_FAILED (baseCode(5)),
	EADTAP_REWARD_CLOSE (baseCode(6)),
	EADTAP_REWARD_RECEVED (baseCode(7)),	
	
	EADTAP_END (baseCode(1000));
	
	   private int code;

	   TapjoyEvent(int code) {
	      this.code = code;
	   }
	   
	   public int getCode()
	   {
		   return code;
	   }
	   
	   /**
	    * Offsets need not follow declaration order: EADTAP_OFFERWALL_SHOW passes 10 but is
	    * declared before EADTAP_REWARD_SHOW, which passes 4 and so gets the base value plus 4.
	    */
	   protected static int baseCode(int n)
	   {
		 return EventType.EVE_AD_TAPJOY.getValue()+n;   
	   }	   
}
