package kr.lorriren.quizwannaone;

import kr.lorriren.common.AppConfig;
import kr.pridero.core.Engine;

/**
 * Debug-build check run from the chapter button. Outside debug mode it does nothing.
 */
public class DebugHelper {

	public void logChapterProgress() {
		if(true == AppConfig.isDebugMode()) {
			Engine.log("Chapters: " + AppContext.getChapterTable().getChapterCount() + " cleared: " + AppContext.getUserData().getMaxChapter());
		}
	}
}
