package kr.lorriren.quizwannaone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import kr.lorriren.screen.SettingScreen;

/**
 * Job 20: the options menu that MainActivity builds holds one settings item, and choosing it
 * opens the settings screen on top of the lobby.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

    @Test
    public void settingsItemOfTheOptionsMenuOpensTheSettings() throws Exception {
        GameHost host = new GameHost().start("Lobby");
        host.tap("Msg");
        MainActivity activity = (MainActivity) host.activity;
        assertFalse(AppContext.getUiManager().top() instanceof SettingScreen);

        // The menu is prepared each time it opens; the item is never there twice.
        Menu menu = new RoboMenu(activity);
        activity.onPrepareOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        assertEquals(1, menu.size());
        assertEquals(activity.getString(R.string.setting_name), menu.getItem(0).getTitle().toString());

        activity.onOptionsItemSelected(menu.getItem(0));
        host.run(1000);
        assertTrue(String.valueOf(AppContext.getUiManager().top()), AppContext.getUiManager().top() instanceof SettingScreen);
        assertTrue("the settings are shown: " + host.buttons(), null != host.find("BtnMail"));
    }
}
