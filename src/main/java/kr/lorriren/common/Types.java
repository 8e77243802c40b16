/*
 * Code enums for game modes, quiz kinds, pages, menus and stored data kinds. Each ends with a MAX
 * constant whose code, or index for PageType, equals the number of constants before it, and
 * gameTypeOf turns a stored integer back into a GameType.
 */
package kr.lorriren.common;

public class Types
{
	public enum GameType { EGT_CHAPTER(0), EGT_SURVIVAL(1), EGT_RANK(2), EGT_MAX(3);
		private int code;
		private GameType(int code) { this.code = code; }
		public int getCode() { return this.code; }
	}
	
	public enum QuizType { EQT_OX(0), EQT_MULTIPLE(1), EQT_SUBJECTIVE(2), EQT_REMIND(3), EQT_MAX(4);
		private int code;
		private QuizType(int code) { this.code = code; }
		public int getCode() { return this.code; }
	}
	
	/**
	 * Codes other than 0, 1 or 2, such as 5 or -1, yield EGT_MAX.
	 */
	public static GameType gameTypeOf(int code) {
		return GameType.EGT_RANK.getCode() == code ? GameType.EGT_RANK : 
				(GameType.EGT_SURVIVAL.getCode() == code ? GameType.EGT_SURVIVAL : 
					(GameType.EGT_CHAPTER.getCode() == code ? GameType.EGT_CHAPTER : GameType.EGT_MAX));
	}
	
	/**
	 * The constructor takes the index first, so EPT_MENU has index 0 and code 13; getCode returns
	 * the second number.
	 */
	public enum PageType { EPT_MENU(0, 13), EPT_QUIZ_CHAPTER(1, 38), EPT_QUIZ_SUVIVAL(2, 38), EPT_QUIZ_RANKING(3, 38), EQT_MAX(4, 0);
		private int code, index;
		private PageType(int index, int code) { this.index = index; this.code = code; }
		public int getCode() { return this.code; }
	}
	
	public enum MenuType { EMT_CHAPTER(0), EMT_STAGE(1), EMT_RANK(2), EMT_RANKLIST(3), EMT_SETTING(4), EMT_MAX(5);
		private int code;
		private MenuType(int code) { this.code = code; }
		public int getCode() { return this.code; }
	}
	
	/**
	 * QuizDatabase makes one slot per code below EDT_MAX, so these codes are the slot ids 0 to 5.
	 */
	public enum DataType { EDT_IAB(0), EDT_USERINFO(1), EDT_OPTION(2), EDT_QUIZ_PROGRESS(3), EDT_IAB_RECEIPT(4), EDT_CONFIG(5), EDT_MAX(6);
		private int code;
		private DataType(int code) { this.code = code; }
		public int getCode() { return this.code; }
	}
}
