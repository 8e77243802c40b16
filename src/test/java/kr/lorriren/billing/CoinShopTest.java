package kr.lorriren.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.billing.iab.IabHelper;
import com.sun.net.httpserver.HttpServer;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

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
 * Job 12: the coin shop lists the store's packs; a purchase the store answers unpaid ends in the
 * failure message with nothing granted; a paid one is verified ("1|sku") and grants its coins once.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinShopTest {

    @Test
    public void unpaidPurchaseFailsAndPaidPurchaseIsVerifiedAndGrantedOnce() throws Exception {
        GameHost host = new GameHost().start("Lobby");
        host.tap("ShopBtn");
        for (IapItem item : IapItem.values()) {
            assertTrue(host.buttons().contains(item.name()));
        }

        // The store answers unpaid: the failure message, the wait screen closed, no coins.
        host.tap(IapItem.EIAB_COIN_STAR1.name());
        host.run(500);
        assertTrue(host.lastMessageTitle().startsWith(host.activity.getString(R.string.iab_failed)));
        assertNull(AppContext.getUiManager().findByName(UiNames.waitUi));
        assertEquals(500, AppContext.getUserData().getCoin());
        host.tap("DlgMsgBtn1");

        // Paid by the test's own call; the verify server is one this test runs on 127.0.0.1.
        String sku = IapProducts.getProductId(IapItem.EIAB_COIN_STAR3);
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = GameHost.verifyServer(form -> {
            requests.incrementAndGet();
            String pid = "";
            for (String pair : form.split("&")) {
                if (pair.startsWith("pid=")) {
                    pid = URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
                }
            }
            return "1|" + pid;
        });
        IabHelper.setPaidForTest(sku, true);
        try {
            AppContext.getBilling().verifyRequest.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/verify");
            host.tap(IapItem.EIAB_COIN_STAR3.name());
            for (int i = 0; i < 100 && 500 == AppContext.getUserData().getCoin(); ++i) {
                host.run(100);
            }
            host.run(2000);
            assertEquals(1, requests.get());
            assertEquals(4500, AppContext.getUserData().getCoin());
            assertNull(AppContext.getUiManager().findByName(UiNames.waitUi));
        } finally {
            IabHelper.setPaidForTest(sku, false);
            server.stop(0);
        }
    }
}
