package kr.lorriren.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorriren.tnk.event.TnkEvent;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.lorriren.ads2.AdEvent;
import kr.lorriren.common.UiNames;
import kr.lorriren.quizwannaone.AppContext;
import kr.lorriren.quizwannaone.GameConfig;
import kr.lorriren.quizwannaone.GameHost;
import kr.pridero.core.Engine;

/**
 * Job 13: free coins. The TNK and Tapjoy offer walls open and close (Tapjoy's also when it has no
 * content) and their reported points are converted to coins; a rewarded video watched to the end
 * grants reward_ad_amount coins, and its reward reaches AdManager too; a video not watched to the
 * end grants nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeCoinsTest {

    @Test
    public void offerWallsAndRewardedVideoGrantCoins() throws Exception {
        GameHost host = new GameHost().start("Lobby");
        host.tap("RewardTnkBTN");
        assertTrue(null != AppContext.getUiManager().findByName(UiNames.freeShopUi));
        // The title shows in the header, and the banner stands above the offers.
        assertTrue(GameHost.shownInside(host.child(UiNames.freeShopUi, "TopTitleName"), host.child(UiNames.freeShopUi, "TopBg")));
        View row = host.find("kTnk");
        View banner = ((RewardDialog) AppContext.getUiManager().findByName(UiNames.freeShopUi)).freeAdPanel.scrollGroup.findChild("NativeAd", true).getView();
        int[] at = new int[2], below = new int[2];
        banner.getLocationInWindow(at);
        row.getLocationInWindow(below);
        assertTrue(banner.isShown() && banner.getHeight() > 0 && at[1] + banner.getHeight() <= below[1]);

        // TNK: the list shows and closes, its points are withdrawn (0 here), the wait screen closes.
        host.events.clear();
        host.tap("kTnk");
        assertTrue(host.posted(TnkEvent.EADT_REWARD_SHOW.getCode()));
        assertTrue(host.posted(TnkEvent.EADT_REWARD_CLOSE.getCode()));
        assertTrue(host.posted(TnkEvent.EADT_POINT_WITHDRAW.getCode()));
        assertNull(AppContext.getUiManager().findByName(UiNames.waitUi));

        // Tapjoy: the offer wall shows and is dismissed, the wait screen closes.
        host.events.clear();
        host.tap("kTapjoy");
        assertTrue(host.posted(com.lorriren.TapjoyEvent.EADTAP_OFFERWALL_SHOW.getCode()));
        assertTrue(host.posted(com.lorriren.TapjoyEvent.EADTAP_OFFERWALL_CLOSE.getCode()));
        assertNull(AppContext.getUiManager().findByName(UiNames.waitUi));
        assertEquals(500, AppContext.getUserData().getCoin());

        // A Tapjoy request answered with no offer wall content sends the close too.
        TJPlacement empty = (TJPlacement) GameHost.field(GameHost.field(AppContext.getAds(), "tapjoyOfferwall"), "placement");
        host.events.clear();
        ((TJPlacementListener) GameHost.fieldOf(TJPlacement.class, empty, "listener")).onRequestSuccess(empty);
        host.run(300);
        assertTrue(host.posted(com.lorriren.TapjoyEvent.EADTAP_OFFERWALL_CLOSE.getCode()));

        // Points an offer wall reports on withdrawal become as many coins.
        Engine.getEventBus().post(TnkEvent.EADT_POINT_WITHDRAW.getCode(), 300, 0, null);
        host.run(300);
        assertEquals(800, AppContext.getUserData().getCoin());

        // A video not watched to the end grants nothing.
        Engine.getEventBus().post(AdEvent.EAD_RECV_REWARD.getCode(), 0, 0, "Video");
        host.run(300);
        assertEquals(800, AppContext.getUserData().getCoin());
        assertEquals(0L, AppContext.getUserData().getRewardAdTime());

        // The rewarded video, watched to the end: reward_ad_amount coins, and the reward time saved.
        assertTrue(AppContext.getAds().showVideo());
        host.run(300);
        assertEquals(800 + GameConfig.getConfigInt(GameConfig.ConfigKey.reward_ad_amount), AppContext.getUserData().getCoin());
        assertNotEquals(0L, AppContext.getUserData().getRewardAdTime());

        // The coin boxes read, a tap on the backdrop closes the free coins; their button opens them
        // again.
        host.tap("DlgMsgBtn1");
        host.tapBackdrop(UiNames.freeShopUi);
        assertNull(AppContext.getUiManager().findByName(UiNames.freeShopUi));
        assertNull(host.find("kTnk"));
        host.tap("RewardTnkBTN");
        assertNotNull(host.find("kTnk"));
    }
}
