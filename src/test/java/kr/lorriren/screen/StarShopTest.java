package kr.lorriren.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.lorriren.common.UiNames;
import kr.lorriren.quizwannaone.AppContext;
import kr.lorriren.quizwannaone.GameHost;
import kr.lorriren.quizwannaone.R;
import kr.pridero.core.Vector2;

/**
 * Job 11: star packs bought with coins in the shop's star tab; too few coins buys nothing. The
 * shop's tab pages follow the tab bar where it is placed.
 */
@RunWith(RobolectricTestRunner.class)
public class StarShopTest {

    @Test
    public void starPackBoughtWithCoinsAndTooFewCoinsBuyNothing() throws Exception {
        GameHost host = new GameHost().start("Lobby");
        int coins = AppContext.getUserData().getCoin();
        int stars = AppContext.getUserData().getStar();
        assertEquals(500, coins);

        host.tap("ShopBtn");
        host.tap("TapBartext1");
        // Cancel closes the box and the wait screen under it, and buys nothing.
        host.tap("kStar1");
        host.tap("DlgMsgBtn0");
        assertNull(AppContext.getUiManager().findByName("MsgBox"));
        assertNull(AppContext.getUiManager().findByName(UiNames.waitUi));
        assertEquals(500, AppContext.getUserData().getCoin());
        // kStar1: 5 stars for 500 coins, confirmed with OK.
        host.tap("kStar1");
        assertEquals(host.activity.getString(R.string.buy_star, 5, 500), host.lastMessageTitle());
        host.tap("DlgMsgBtn1");
        assertEquals(0, AppContext.getUserData().getCoin());
        assertEquals(stars + 5, AppContext.getUserData().getStar());
        assertEquals(host.activity.getString(R.string.iab_success), host.lastMessageTitle());
        assertNull(AppContext.getUiManager().findByName(UiNames.waitUi));
        host.tap("DlgMsgBtn1");

        // kStar4 costs 5000 coins: the message says so and nothing changes.
        host.tap("kStar4");
        host.tap("DlgMsgBtn1");
        assertEquals(host.activity.getString(R.string.not_enough_coin), host.lastMessageTitle());
        assertEquals(0, AppContext.getUserData().getCoin());
        assertEquals(stars + 5, AppContext.getUserData().getStar());
        assertNull(AppContext.getUiManager().findByName(UiNames.waitUi));

        // A tap beside the message box leaves it up; one beside the shop closes the shop, and the
        // Shop button opens it again.
        host.tapBackdrop("MsgBox");
        assertNotNull(AppContext.getUiManager().findByName("MsgBox"));
        host.tap("DlgMsgBtn1");
        host.tapBackdrop(UiNames.shopUi);
        assertNull(AppContext.getUiManager().findByName(UiNames.shopUi));
        assertNull(host.find("kStar1"));
        host.tap("ShopBtn");
        assertNotNull(host.find("TapBartext1"));

        // The tab bar placed further right takes its pages along: a page's left edge stays under
        // the first tab's.
        ((ShopDialog) AppContext.getUiManager().findByName(UiNames.shopUi)).tabs.setPosition(new Vector2(40, 130));
        int[] tab = new int[2], page = new int[2];
        host.child(UiNames.shopUi, "TapBartext0").getLocationInWindow(tab);
        host.child(UiNames.shopUi, "TaPage").getLocationInWindow(page);
        assertEquals(tab[0], page[0]);
    }
}
