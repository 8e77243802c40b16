package kr.pridero.core;

import java.text.NumberFormat;
import java.util.Locale;

public class TextFormat {				//텍스트 시간 숫자 포멧 지정
	static public String formatMinutesSeconds(long secs) {
		// Capped at 3600, so the largest result is "60:00". For example, 125 gives "02:05".
		secs = Math.min(secs, 3600);
		return String.format("%02d:%02d", (int)(secs / 60.0f), secs % 60);	//시간포맷하여 반환
	}
	
	static public String formatSeconds(long secs) {			//초 포멧 지정(최대 60)
		// Capped at 60. For example, 7 gives "07".
		secs = Math.min(secs, 60);
		return String.format("%02d", secs);
	}
	//기본 로캘로 숫자 포맷
	static public String formatNumber(int number) {
		return NumberFormat.getNumberInstance(Locale.getDefault()).format(number);
	}
}
