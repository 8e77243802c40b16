/*
 * Collects the eight welcome guide strings in order and posts them in one show-guide app event for
 * the UI to display; count is a separate tally that only increment changes.
 */
package kr.lorriren.quizwannaone;

import android.content.Context;

import kr.lorriren.common.AppEvent;
import kr.pridero.core.Engine;
import kr.pridero.core.ParamList;

public class GuideManager {
    protected int count = 0;

    public void increment() {
        count ++;
    }

    /**
     * Strings are added welcome1 to welcome8, and that is the list order the message carries.
     */
    public void showGuide(Context context) {
        ParamList texts = new ParamList("");
        texts.add(context.getString(R.string.guide_welcome1));
        texts.add(context.getString(R.string.guide_welcome2));
        texts.add(context.getString(R.string.guide_welcome3));
        texts.add(context.getString(R.string.guide_welcome4));
        texts.add(context.getString(R.string.guide_welcome5));
        texts.add(context.getString(R.string.guide_welcome6));
        texts.add(context.getString(R.string.guide_welcome7));
        texts.add(context.getString(R.string.guide_welcome8));
        Engine.getAppEvents().sendMessage(AppEvent.EAPP_UI_SHOW_GUIDE.getCode(), 0, 0, texts);
    }
}
