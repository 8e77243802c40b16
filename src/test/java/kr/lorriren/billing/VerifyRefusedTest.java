/*
 * Starts the lobby in GameHost, marks the STAR5 product as paid and points the billing verify
 * request at a local server that refuses every form. The test then taps through the shop and polls
 * until the failure message appears. The finally block clears the paid flag and stops the server
 * even when an assertion fails.
 */
package kr.lorriren.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.billing.iab.IabHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.lorriren.common.IapProducts;
import kr.lorriren.common.IapProducts.IapItem;
import kr.lorriren.common.UiNames;
import kr.lorriren.quizwannaone.AppContext;
import kr.lorriren.quizwannaone.GameHost;
import kr.lorriren.quizwannaone.R;

/**
 * A paid purchase whose verify reply is a refusal ("0|reason|code"): the failure message with the
 * reason, no coins, the wait screen closed and the stored receipt cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyRefusedTest {

    @Test
    public void refusedVerifyGrantsNothing() throws Exception {
        GameHost host = new GameHost().start("Lobby");
        String sku = IapProducts.getProductId(IapItem.EIAB_COIN_STAR5);
        // The reply ignores the form; its second field is the reason the message is expected to
        // show.
        HttpServer server = GameHost.verifyServer(form -> "0|Invalid receipt|7");
        IabHelper.setPaidForTest(sku, true);
        try {
            AppContext.getBilling().verifyRequest.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/verify");
            host.tap("ShopBtn");
            host.tap(IapItem.EIAB_COIN_STAR5.name());
            String expected = host.activity.getString(R.string.iab_failed) + "\nInvalid receipt";
            // Polls at most 100 times, running the host 100 each time, and stops as soon as the
            // title matches; the assertion then reports any mismatch.
            for (int i = 0; i < 100 && !expected.equals(host.lastMessageTitle()); ++i) {
                host.run(100);
            }
            assertEquals(expected, host.lastMessageTitle());
            // 500 is the starting coin count, so an unchanged balance means nothing was granted.
            assertEquals(500, AppContext.getUserData().getCoin());
            assertNull(AppContext.getUiManager().findByName(UiNames.waitUi));
            assertFalse(AppContext.getReceiptStore().hasReceipt());
        } finally {
            IabHelper.setPaidForTest(sku, false);
            server.stop(0);
        }
    }
}
