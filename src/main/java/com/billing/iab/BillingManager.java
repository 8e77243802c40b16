/*
 * Connects an in-app billing helper to an engine's message loop. initialize builds the helper and
 * starts setup; on success it posts a setup event, registers a receiver for purchase-update
 * broadcasts and queries the inventory. Purchases returned by inventory queries collect in a list
 * until consumeAll consumes or delivers them. A purchase started by purchase() ends in
 * purchaseListener, which consumes it first or delivers it directly. Results and errors go to the
 * engine as handler messages, which handleMessage forwards to Engine dispatch, so initialize must
 * run first and handleActivityResult must be fed the activity's results.
 */
package com.billing.iab;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.pridero.core.Engine;
import kr.pridero.core.MessageHandler;
import kr.pridero.core.ParamBundle;
import kr.pridero.core.ParamList;
import kr.pridero.b.event.IabEventType;
import kr.pridero.b.listener.MessageListener;

public class BillingManager implements PurchaseReceiver.PurchasesUpdatedListener, MessageListener {
	   private static String	TAG					= "IAB";
	   protected IabHelper 		helper				= null;
	   protected Activity 		activity	= null;
	   protected MessageHandler 		handler		= null;
	   protected String 		developerPayload	= "DeveloperKey";
	   protected boolean		autoConsume			= false;
	   /**
	    * Filled by queryProductsInfo and keyed by the requested sku; cleared at the start of each
	    * query and set to null by dispose.
	    */
	   protected Map<String,SkuDetails> skuDetails	= new HashMap<String, SkuDetails>();
	   /**
	    * Appended to by every successful inventory query and emptied only by consumeAll, so a
	    * setup query followed by a broadcast query can add the same purchase twice.
	    */
	   protected List<Purchase> purchases			= new ArrayList<Purchase>();
	   protected PurchaseReceiver purchaseReceiver 	= null;
	   /**
	    * Request code passed to launchPurchaseFlow for the purchase activity.
	    */
	   private final int REQUEST_CODE 				= 1001;
	   
	   IabHelper.QueryInventoryFinishedListener		inventoryListener =	new IabHelper.QueryInventoryFinishedListener(){
		   @Override
		   public void onQueryInventoryFinished(IabResult result,Inventory inventory) {
	           Log.d(TAG, "Query inventory finished.");
	           // A null helper means dispose has run, so the result is dropped.
	           if (null == helper) return;
	           if(true == result.isFailure()) {
		         Log.e(TAG, "Failed to query inventory: " + result);
		         return;
	           }
			   	Log.d(TAG, "Query inventory was successful.");
	           for(Purchase purchase : inventory.getAllPurchases()){
	        	   purchases.add(purchase);
	           }
		}
	   };
	   
	   IabHelper.OnIabPurchaseFinishedListener	purchaseListener =
	   	new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result,	Purchase purchase) {
			// Only callbacks that carry a purchase are handled; a result with a null purchase
			// sends nothing to the engine.
			if(purchase != null){
				Log.d(TAG, "Purchase finished: " + result + ", purchase: "+ purchase);
				if (helper == null)	return;				
				if (result.isFailure()) {
					int response = result.getResponse();
					Log.d(TAG, "Response: "+ String.valueOf(response));
					// -1005: the user cancelled the purchase, no error is reported
					if( -1005 != response ) {
						sendPurchaseError(result.getMessage());
					}
					return;
				}
				// verifyDeveloperPayload returns true whenever purchase.validate() returns
				// normally.
				if (!verifyDeveloperPayload(purchase) ){ 
					sendPurchaseError("Not Verify DeveloperPayload");
					return;
				}
				
	        	// With autoConsume on, every purchase is consumed; otherwise only skus containing
	        	// "consumable". For example, "gold_consumable_100" is consumed before delivery
	        	// while "premium" is delivered at once.
	        	if(true == isConsumable(purchase)){
					List<Purchase> consumeItems = new ArrayList<Purchase>();
					consumeItems.add(purchase);
					try {
						helper.consumeAsync(consumeItems,consumeListener);
					} catch (IabHelper.IabAsyncInProgressException e) {
	                    Log.e(TAG, "Error PurchaseFinishedListener. Another async operation in progress.");
	                    sendPurchaseError(e.getMessage());
					}
	        	} else {
	        		deliverPurchase(purchase);
	        	}
			}
		}
	};

	IabHelper.OnConsumeMultiFinishedListener	consumeListener = new IabHelper.OnConsumeMultiFinishedListener() {
		@Override
		public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results){
			 // The purchases parameter hides the field of the same name; purchases and results are
			 // parallel lists matched by index i.
			 for (int i = 0; i < purchases.size(); ++i) {
		         Purchase purchase = purchases.get(i);
		         Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + results.get(i));
	
		         if (results.get(i).isSuccess()) {
		        	 // successfully consumed, so we apply the effects of the item in our
		             // game world's logic
		             deliverPurchase(purchase);
		             Log.d(TAG, "Consumption successful. Provisioning.");
		        } else {
		            Log.d(TAG, "Error while consuming: " + results.get(i));
		            sendPurchaseError(results.get(i).getMessage());
		        }
			 }
		     Log.d(TAG, "End consumption flow.");
		 }
	};
	
   /**
    * playKey becomes the developer payload sent with every purchase, and the handler routes posted
    * messages back to handleMessage.
    */
   public BillingManager(Activity activity,String playKey){
	   this.activity = activity;
	   this.developerPayload = playKey;
	   handler = new MessageHandler(this);
   }
   
   public void initialize(String publicKey,Boolean consumeAuto) {
      	this.autoConsume		= consumeAuto;
      	this.helper 			= new IabHelper(activity, publicKey);
      	// Debug logging follows the same flag as automatic consumption.
      	this.helper.enableDebugLogging(consumeAuto);
	    Log.d(TAG, "Starting setup.");
	    this.startSetup();
   }   

   protected void startSetup(){
	   this.helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
	    @Override
	    public void onIabSetupFinished(IabResult result) {
	    	Log.d(TAG, "Setup finished.");
	    	if (!result.isSuccess()) {
	        	Log.e(TAG, "Problem setting up in-app billing: " + result);
		           return;
	    	}
	           // Have we been disposed of in the meantime? If so, quit.
		       if (helper == null) return;
	
		       Log.d(TAG, "Setup successful. Querying inventory.");
		       // The setup event is posted before the receiver is registered and before the
		       // inventory is queried.
		       handler.sendEmptyMessage(IabEventType.EIAB_SETUP.getValue());
		       purchaseReceiver	= new PurchaseReceiver(BillingManager.this);
	    	   IntentFilter filter	= new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
	    	   // Registered on the current activity; dispose unregisters it, so setActivity
	    	   // between the two calls would unregister from a different activity.
	    	   activity.registerReceiver(purchaseReceiver, filter);

		       try {
		    	   // If another async operation is running, the inventory is not queried and the
		    	   // engine gets no error.
		    	   helper.queryInventoryAsync(inventoryListener);
		       } catch (IabHelper.IabAsyncInProgressException e) {
				Log.e(TAG, "Error querying inventory. Another async operation in progress.");
		       }
	       }
		});   
   }
   
   public boolean hasPurchases(){
	   return (0 < purchases.size());
   }
   
   /**
    * Splits the collected purchases: consumable ones are consumed in a single batch and delivered
    * by consumeListener, and the others are delivered immediately.
    */
   public void consumeAll(){
       List<Purchase> consumeItems = new ArrayList<Purchase>();
       for(Purchase item : purchases){
    	   if(true == isConsumable(item)){
    		   Log.d(TAG, "Query inventory isConsumableItem");
    		   consumeItems.add(item);
    	   } else {
    		   Log.d(TAG, "Query inventory isConsumableItem Not");
    		   deliverPurchase(item);
    	   }
       }
       
       if(0 != consumeItems.size()){
			   try {
					   Log.d(TAG, "Query inventory ConsumeAsync Begin");
					   helper.consumeAsync(consumeItems,consumeListener);
			   } catch (IabHelper.IabAsyncInProgressException e) {
					   Log.e(TAG, "Error launching purchase flow. Another async operation in progress.");
					   sendPurchaseError(e.getMessage());
			   }
       }
	   // Cleared even when consumeAsync threw, so those purchases leave the list until a later
	   // inventory query adds them again.
	   purchases.clear();
   }
   
   public void queryProductsInfo(ParamList products){
	   // Returns quietly before setup, after dispose, or when the list is null or empty; no info
	   // message is sent.
	   if(null == helper || false == helper.isSetupDone() || null == products || 0 == products.size()){
		   Log.i(TAG, "Not yet setup finish");
		   return;
	   }
   	
	   // Cleared before querying, so a failed query leaves the map empty.
	   skuDetails.clear();
	   try {
		   ArrayList<String> skuList = new ArrayList<String> ();
		   for(int i=0; i<products.size(); i++){
			   // Each entry of products is cast to String, so a non-string entry throws and ends
			   // up in the catch below.
			   skuList.add((String)products.get(i));
		   }
		   Inventory myInventory	= new Inventory();
		   helper.getSkuDetails("inapp", myInventory, skuList); 
		   ParamList infoArray = new ParamList("");
		   for(String skuItem : skuList){
			   SkuDetails detail = myInventory.getSkuDetails(skuItem);
			   // Skus the store does not return are skipped, so infoArray can be shorter than the
			   // request, or empty.
			   if(null != detail){
				   ParamBundle info = new ParamBundle("");
				   info.put("sku", detail.getSku());
				   info.put("currency", detail.getCurrency());
				   info.put("price", detail.getPrice());
				   // Numeric price alongside the formatted price string.
				   info.put("priceonly", Float.valueOf(detail.getPriceAmount()));
				   skuDetails.put(skuItem, detail);
				   infoArray.add(info);
			   }
		   }
		   
		   // Sent even when no sku matched.
		   handler.sendMessage(handler.obtainMessage(IabEventType.EIAB_INFO.getValue(),infoArray));
	   } catch (Exception e) {
		   e.printStackTrace();
		   Log.e(TAG, "ReqProductsInfo Error");
	   }
   }
   
   protected boolean isConsumable(Purchase purchase){
       return (true == this.autoConsume) ? true : purchase.getSku().contains("consumable");
   }
   
   public void dispose() {
	   // The handler is cleared first, then the receiver is unregistered; an unregister failure is
	   // logged and the reference is still dropped.
	   handler = null;
	   if(null != purchaseReceiver){
		   try {
			   activity.unregisterReceiver(purchaseReceiver);
		   } catch (Exception e) {
			   Engine.logError(e.getMessage());
		   }
		   purchaseReceiver = null;
	   }
       if (null!= helper) {
		      helper.dispose();			   
	          helper = null;
	   }
	   skuDetails = null;
   }

   
   public void setActivity(Activity activity){
	   this.activity = activity;
   }
   
   public void purchase(ParamBundle params){
	   String sku = (String)params.get("pid");
	   // If setup has not finished, the engine gets an immediate "Setup Failed" error and no
	   // purchase flow is launched.
	   if(true == helper.isSetupDone()){
		   String developerPayload = this.developerPayload;	    
		   try {
			   Log.i(TAG, "Purchase Begin");
			   helper.launchPurchaseFlow(activity, sku, REQUEST_CODE, purchaseListener, developerPayload);
		   } catch (IabHelper.IabAsyncInProgressException e) {
			   Log.i(TAG, "Error launching purchase flow. Another async operation in progress " + e.getMessage());
		       sendPurchaseError(e.getMessage());
		   }		
	   } else {
		   sendPurchaseError("Setup Failed");
	   }
   }
   
   protected void deliverPurchase(Purchase purchase){
	   ParamBundle param = new ParamBundle("");
	   param.put("signature", purchase.getSignature());
	   param.put("orignal", purchase.getOriginalJson());
	   param.put("sku", purchase.getSku());
       // Success and error share the EIAB_PURCHASE event; receivers tell them apart by the
       // "sku"/"signature"/"orignal" keys versus the "errmsg" key.
       handler.sendMessage(Message.obtain(handler,IabEventType.EIAB_PURCHASE.getValue(),param));
       Engine.log("Purchase Success : " + param.serialize());
   }
   
   protected void sendPurchaseError(String message){
	   ParamBundle param = new ParamBundle("");
	   param.put("errmsg", message);
       handler.sendMessage(Message.obtain(handler,IabEventType.EIAB_PURCHASE.getValue(),param));
   }
   
   public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
	      Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
	      // After dispose, true is returned, so the caller treats the result as handled.
	      if (helper == null)  return true;

	      boolean ret = helper.handleActivityResult(requestCode, resultCode, data);
	      if (ret) {
		      // Only a canceled result that the helper accepted produces an error; other result
		      // codes rely on purchaseListener.
		      switch(resultCode){
			   	  case Activity.RESULT_CANCELED:
			   		  sendPurchaseError("User canceled");
			   		  break;
		      }
	      }
	      return ret;
   }
      
   boolean verifyDeveloperPayload(Purchase purchase) {
	    purchase.validate();
	    return true;
   }
   
   @Override
   public void handleMessage(Message msg) {
       // Passes the message fields through unchanged; obj is the ParamBundle or ParamList built by
       // the sender.
       Engine.getInstance().dispatch(msg.what, msg.arg1, msg.arg2, msg.obj);
	   return;	
   }
   
   @Override
   public void onPurchasesUpdated() {
        Log.d(TAG, "Received broadcast notification. Querying inventory.");
        try {
                // Purchases found by this query are appended to the purchases list and wait for
                // consumeAll.
                helper.queryInventoryAsync(inventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
                Log.e(TAG, "Error receivedBroadcast. Another async operation in progress.");
        }
   }

 }
