/*
 * Runs in-app purchases through the wrapped store helper and an Observer registered on the
 * engine's app and system event buses. After init, an EIAB_SETUP event starts a product query on a
 * worker thread. The EIAB_INFO event fills the product list and resends any stored receipt for
 * verification. A purchase runs on the main looper, and a successful result is saved as a receipt
 * and posted for verification. The send-done event then grants coins or reports the failure,
 * clears the receipt and closes the wait UI. The products list and verifyRequest are shared state
 * created by init and dropped by release, so init must run before the query, purchase and lookup
 * calls.
 */
package kr.lorriren.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import kr.lorriren.common.AppConfig;
import kr.lorriren.common.AppEvent;
import kr.lorriren.common.IapProducts;
import kr.lorriren.common.LogTags;
import kr.lorriren.common.ProductInfo;
import kr.lorriren.common.UiNames;
import kr.lorriren.quizwannaone.AppContext;
import kr.lorriren.quizwannaone.R;
import kr.pridero.core.Engine;
import kr.pridero.core.ParamBundle;
import kr.pridero.core.SendUrlTask;
import kr.pridero.core.ParamList;
import kr.pridero.core.VerifyRequest;
import kr.pridero.b.event.CommonTypes;
import kr.pridero.b.event.EventType;
import kr.pridero.b.event.IabEventType;
import kr.pridero.b.event.BusMessage;
import kr.pridero.ui.base.DialogMessages;
import kr.pridero.ui.base.UiConstants;

public class BillingManager implements Observer
{
    /**
     * Created in init and disposed and nulled in release; queryInventory and purchase use it
     * without a null check, while setActivity, handleReady and onActivityResult test it first.
     */
    protected com.billing.iab.BillingManager iabHelper = null;
    /**
     * Cast to Activity for the helper and the permission check, so init and setActivity must
     * receive an Activity; it also resolves every dialog string.
     */
    protected Context context = null;

    /**
     * One request object reused for every verification; verifyPurchase adds parameters to it and
     * hands the send task only a weak reference.
     */
    protected VerifyRequest verifyRequest = null;
    /**
     * Filled by parseProducts from the query result and emptied at each new query; findProduct and
     * the success path of grantCoins search it.
     */
    protected  ArrayList<ProductInfo> products = null;

    /**
     * On the EPT_SK platform the helper is initialised with the platform config's aid value,
     * elsewhere with the public_key string resource; the observers are registered last, after the
     * helper and request exist.
     */
    public void init(Context ctx)
    {
        context = ctx;
        products = new ArrayList<ProductInfo>();

        iabHelper = new com.billing.iab.BillingManager((Activity)context, "DeveloperKey");
        if (Engine.getPlatform().getType() == CommonTypes.Platform.EPT_SK.getValue()) {
            iabHelper.initialize((String)Engine.getPlatform().getConfig().get("aid"), AppConfig.isAnyModeEnabled());
        }
        else {
            iabHelper.initialize(context.getString(R.string.public_key), AppConfig.isAnyModeEnabled());
        }

        // A POST request; update treats an EVE_ASYNC_URL_SEND_DONE event carrying a VerifyRequest
        // payload as its reply.
        verifyRequest = new VerifyRequest();
        verifyRequest.setUrl("https://billing.example/InappVerify/VerifyPost.php");
        verifyRequest.setMethod(VerifyRequest.RequestMethod.EMT_POST);

        // update dispatches on the message code alone, without checking which of the two buses
        // sent it.
        Engine.getAppEvents().addObserver(this);
        Engine.getSystemEvents().addObserver(this);
    }

    public void release()
    {
        // Observers are removed before the helper and list are nulled, so no later event reaches
        // update with them gone.
        Engine.getSystemEvents().deleteObserver(this);
        Engine.getAppEvents().deleteObserver(this);

        if (iabHelper != null) {
            iabHelper.dispose();
            iabHelper = null;
        }
        verifyRequest = null;
        products = null;
    }

    /**
     * Repoints both the dialog context and the helper at a new Activity; before init the helper is
     * null and only context changes.
     */
    public void setActivity(Activity activity)
    {
        context = activity;

        if (iabHelper != null) {
            iabHelper.setActivity((Activity)context);
        }
    }

    //! query product and update store.
    public void queryInventory(ParamList items)
    {
        // The list is cleared on the calling thread before the worker starts, so findProduct
        // returns null until an EIAB_INFO event refills it.
        products.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                iabHelper.queryProductsInfo(items);
            }
        }).start();
    }

    //! find matched p
    public ProductInfo findProduct(final String sku)
    {
        for (ProductInfo o : products) {
            if (o.id.compareToIgnoreCase(sku) == 0) {
                return o;
            }
        }
        return null;
    }

    //! process unconsumed item
    public void handleReady()
    {
        // Acts only when the helper reports outstanding purchases; consumeAll is queued on the
        // main looper while the wait UI event is posted at once, without waiting for it.
        if (iabHelper != null && true == iabHelper.hasPurchases()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    iabHelper.consumeAll();
                }
            });
            Engine.getAppEvents().post(AppEvent.EAPP_UI_SHOW_WAIT.getCode());
        }
    }

    //! process product purchase.
    public void purchase(final String productId)
    {
        // The whole flow runs on the main looper. On EPT_SK with SDK 23 or above, RECEIVE_SMS and
        // READ_PHONE_STATE must be granted first; on other platforms the purchase starts directly.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean permissionGranted = true;
                if (Engine.getPlatform().getType() == CommonTypes.Platform.EPT_SK.getValue() && true == Engine.getDevice().isSdkAtLeast(23)) {
                    String []perms = new String[] {
                            "android.permission.RECEIVE_SMS",
                            "android.permission.READ_PHONE_STATE"
                    };
                    permissionGranted = Engine.getPermissions().checkPermissions((Activity)context, perms);
                }

                if (true == permissionGranted) {
                    // The session is disabled before the store flow starts; onPurchaseFailed is
                    // the member here that enables it again.
                    Engine.getSession().setEnabled(false);

                    ParamBundle b = new ParamBundle("");
                    b.put("pid", productId);
                    iabHelper.purchase(b);
                    Engine.getAppEvents().post(AppEvent.EAPP_UI_SHOW_WAIT.getCode());
                }
                else {
                    DialogMessages dialog = new DialogMessages();
                    dialog.messages[UiConstants.DialogResult.EMT_OK.getCode()] = context.getString(R.string.ok);
                    dialog.title = context.getString(R.string.need_permission);
                    Engine.getAppEvents().post(AppEvent.EAPP_UI_SHOW_MSGBOX.getCode(), 0, 0, dialog);
                }
            }
        });
    }

    //! parse products info
    protected void parseProducts(ParamList info)
    {
        ParamBundle p;

        if (info != null) {
            for (int i = 0; i < info.size(); ++i) {
                p = (ParamBundle)info.get(i);
                if (p != null) {
                    ProductInfo item = new ProductInfo();
                    item.id = p.getString("sku");
                    item.description = p.getString("currency");
                    item.title = p.getString("price");
                    item.price = (Float)p.get("priceonly");
                    this.products.add(item);
                }
            }
        }
    }

    //! handle purchase result.
    protected void handlePurchaseResult(ParamBundle p)
    {
        // A missing or empty errmsg means success: the bundle is stored as the receipt before
        // verification, so if no reply arrives it is resent from the EIAB_INFO branch of update.
        String error = (String) p.get("errmsg");
        if (error == null || true == error.isEmpty()) {
            AppContext.getReceiptStore().saveReceipt(p);
            verifyPurchase(p);
            return;
        }

        Engine.logError("IAB Err : " + error);
        //! failed
        if (error.compareToIgnoreCase("User canceled") != 0) {
            DialogMessages dialog = new DialogMessages();
            dialog.messages[UiConstants.DialogResult.EMT_OK.getCode()] = context.getString(R.string.ok);
            dialog.title = context.getString(R.string.iab_failed) + "\n" + error;
            Engine.getAppEvents().post(AppEvent.EAPP_UI_SHOW_MSGBOX.getCode(), 0, 0, dialog);
        }
        Engine.getAppEvents().post(AppEvent.EAPP_CLOSE_CURRENT_UI.getCode(), 0, 0, UiNames.waitUi);
    }

    //! verify purchased order
    protected void verifyPurchase(ParamBundle p)
    {
        // The task holds the request only weakly, so the strong reference in verifyRequest is what
        // keeps it alive until the send runs; the bundle's orignal, signature and sku values
        // become the response, signature and pid parameters.
        SendUrlTask urlSendTask = new SendUrlTask(new WeakReference<VerifyRequest>(verifyRequest));

        //! set parameters.
        verifyRequest.addParam("response", p.getString("orignal"));
        verifyRequest.addParam("signature", p.getString("signature"));
        verifyRequest.addParam("pid", p.getString("sku"));
        verifyRequest.addParam("gameid", AppConfig.appVersion);

        urlSendTask.execute();
    }

    //! grant items.
    protected void grantCoins(String sku)
    {
        IapProducts.IapItem values[] = IapProducts.IapItem.values();

        int index = IapProducts.indexOfProduct(sku);
        if (values.length <= index) {
            ;
        }

        int coins = 0;
        switch (values[index]) {
            case EIAB_COIN_STAR5: coins = 7000; break;
            case EIAB_COIN_STAR3: coins = 4000; break;
            case EIAB_COIN_STAR1: coins = 1000; break;
        }

        if (coins > 0) {
            AppContext.getPlayer().addCoins(coins);
            AppContext.getStorage().save();
            Engine.getAppEvents().post(AppEvent.EAPP_REFRESH_COIN.getCode());
        }

        // Analytics and the success dialog depend on the list filled by the EIAB_INFO query; a sku
        // missing from it still gets its coins, but with no message.
        ProductInfo product = findProduct(sku);
        if (product != null) {
            AppContext.getAnalytics().logEvent(LogTags.iabTag, LogTags.responseTag, sku);
            AppContext.getAnalytics().logPurchase(sku, sku, sku, product.description, product.price, 1);

            DialogMessages dialog = new DialogMessages();
            dialog.messages[UiConstants.DialogResult.EMT_OK.getCode()] = context.getString(R.string.ok);
            dialog.title = context.getString(R.string.iab_success);
            Engine.getAppEvents().post(AppEvent.EAPP_UI_SHOW_MSGBOX.getCode(), 0, 0, dialog);
        }
    }

    /**
     * Shows the reason under the iab_failed text and re-enables the session that purchase
     * disabled.
     */
    protected void onPurchaseFailed(String title)
    {
        DialogMessages dialog = new DialogMessages();
        dialog.messages[UiConstants.DialogResult.EMT_OK.getCode()] = context.getString(R.string.ok);
        dialog.title = context.getString(R.string.iab_failed) + "\n" + title;
        Engine.getAppEvents().post(AppEvent.EAPP_UI_SHOW_MSGBOX.getCode(), 0, 0, dialog);
        Engine.getSession().setEnabled(true);
    }

    //! handle verify response.
    protected void handleVerifyResponse(VerifyRequest r)
    {
        if (r != null) {
            String buf = r.getResponse();
            // The bracket makes the pipe a literal, not regex alternation, so "1|coin_a" splits
            // into "1" and "coin_a".
            String info[] = buf.split("[|]");
            if (info.length > 0) {
                //! report success
                if (info[0].compareTo("1") == 0) {
                    grantCoins(info[1]);
                }
                else {
                    // A failure needs at least three fields: "0|Denied|7" shows "Denied", while
                    // with "0|Denied" reading info[2] throws, the dialog is skipped and only the
                    // error is logged.
                    try {
                        String reason = info[2];
                        onPurchaseFailed(info[1]);
                    }
                    catch (Exception e) {
                        Engine.logError("Wrong Data" + buf);
                    }
                }
            }
            Engine.log(buf);
            // Once cleared, the next EIAB_INFO event finds no receipt and sends nothing again.
            AppContext.getReceiptStore().saveReceipt(null);
        }
        Engine.getAppEvents().post(AppEvent.EAPP_CLOSE_CURRENT_UI.getCode(), 0, 0, UiNames.waitUi);
    }

    //! observer call back
    @Override
    public void update(Observable observable, Object data)
    {
        // data must be a BusMessage, and each branch casts the payload to the type its code
        // carries.
        BusMessage evt = (BusMessage)data;
        if (IabEventType.EIAB_SETUP.getValue() == evt.code) {
            //! query purchased items.
            ParamList txt = new ParamList("");

            // On EPT_SK the platform's aid value goes first in the query list, ahead of every
            // IapItem product id.
            if (Engine.getPlatform().getType() == CommonTypes.Platform.EPT_SK.getValue()) {
                txt.add(Engine.getPlatform().getConfig().get("aid"));
            }
            IapProducts.IapItem values[] = IapProducts.IapItem.values();
            for (IapProducts.IapItem i : values) {
                txt.add(IapProducts.getProductId(i));
            }
            // Goes through AppContext's billing manager rather than this instance, so the query
            // runs on whichever instance AppContext holds.
            AppContext.getBillingManager().queryInventory(txt);
        }
        else if (IabEventType.EIAB_INFO.getValue() == evt.code) {
            parseProducts((ParamList)evt.payload);

            // A receipt left from an unverified purchase is resent once the product list is in,
            // with the wait UI shown until handleVerifyResponse closes it.
            if (true == AppContext.getReceiptStore().hasReceipt()) {
                Engine.getAppEvents().post(AppEvent.EAPP_UI_SHOW_WAIT.getCode());
                verifyPurchase(AppContext.getReceiptStore().loadReceipt());
            }
        }
        else if (IabEventType.EIAB_PURCHASE.getValue() == evt.code) {
            handlePurchaseResult((ParamBundle)evt.payload);
        }
        else if (EventType.EVE_ASYNC_URL_SEND_DONE.getValue() == evt.code) {
            handleVerifyResponse((VerifyRequest)evt.payload);
        }
        else if (AppEvent.EAPP_PURCHASED_COIN3.getCode() == evt.code) {
            //! make purchase event.
            purchase(IapProducts.getProductId(IapProducts.IapItem.EIAB_COIN_STAR3));
        }
    }

    // Callers' names for the members above.
    public ProductInfo getProductInfo(String sku) { return findProduct(sku); }
    public void purchaseProduct(String productId) { purchase(productId); }
    public void checkInventory() { handleReady(); }

    /**
     * Returns false when there is no helper, that is before init or after release.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        return (iabHelper != null ? iabHelper.handleActivityResult(requestCode, resultCode, data) : false);
    }
}
