package kr.lorriren.quizwannaone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.lorriren.ads2.AdEvent;
import kr.pridero.b.event.BusMessage;

/**
 * Job 17: the banner shows while a dialog is up and goes when it closes; each round adds its page
 * points, and the interstitial shows at a round's end only once they reach 100 (then 100 are
 * taken off).
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void bannerOnDialogsAndInterstitialAtOneHundredAdPoints() throws Exception {
        GameHost host = new GameHost().start("Lobby");
        assertFalse(bannerShown());
        host.activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.run(300);
        assertTrue(bannerShown());
        host.tap("DlgMsgBtn0");
        assertFalse(bannerShown());

        // Stage rounds add 38 points each: 38 and 76 end without the interstitial.
        host.tap("MenuBtn1");
        host.runUntil("Game", 5000);
        assertEquals(38, AppContext.getUserData().getAdPoint());
        loseRound(host);
        host.tap("DlgResultRetry");
        assertEquals(76, AppContext.getUserData().getAdPoint());
        loseRound(host);
        assertFalse(fullAdOpened(host));

        // 114 reaches the threshold: the interstitial opens at the round's end and takes 100 off.
        host.tap("DlgResultRetry");
        assertEquals(114, AppContext.getUserData().getAdPoint());
        loseRound(host);
        assertTrue(fullAdOpened(host));
        assertEquals(14, AppContext.getUserData().getAdPoint());
    }

    /** Lets two questions time out (both hearts) and declines the paid continue. */
    private static void loseRound(GameHost host) throws Exception {
        host.run(61000);
        // The missed question's answer may be on show first (OK only); its OK leads on.
        if (null == host.find("DlgMsgBtn0")) {
            host.tap("DlgMsgBtn1");
        }
        host.tap("DlgMsgBtn0");
        host.run(1000);
    }

    private static boolean bannerShown() {
        return AppContext.getAds().bannerAd.getView().isShown();
    }

    private static boolean fullAdOpened(GameHost host) {
        for (BusMessage m : host.events) {
            if (AdEvent.EAD_OPENED.getCode() == m.code && "Full".equals(m.payload)) {
                return true;
            }
        }
        return false;
    }
}
