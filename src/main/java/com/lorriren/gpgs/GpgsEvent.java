/*
 * Gives each Google Play Games event an integer code equal to the engine's EVE_GPGS base value
 * plus an offset, for example EGPGS_LOGIN is the base plus 1.
 */
package com.lorriren.gpgs;

import kr.pridero.b.event.EventType;

public enum GpgsEvent {
		
	EGPGS_BASE (baseCode(0)),
	EGPGS_LOGIN (baseCode(1)),
	
	EGPGS_OPEN (baseCode(2)),
	EGPGS_CLOSE (baseCode(3)),
	
	EGPGS_SAVE (baseCode(4)),
	EGPGS_LOAD (baseCode(5)),	
	
	EGPGS_END (baseCode(10000));
	
	   private int code;

	   GpgsEvent(int code) {
	      this.code = code;
	   }
	   
	   public int getCode()
	   {
		   return code;
	   }
	   
	   protected static int baseCode(int n)
	   {
		 return EventType.EVE_GPGS.getValue()+n;   
	   }	   
}
