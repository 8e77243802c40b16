package com.billing.iab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PurchaseReceiver extends BroadcastReceiver {
	/**
	* 업데이트 이벤트 핸들러
	*/    
    private final BillingManager manager;
    
    public PurchaseReceiver(BillingManager manager) {
    	// 이벤트 핸들러로 등록
    	this.manager = manager;
    }
    // Receive Result Of PurchaseFlow
    @Override
    public void onReceive(Context context, Intent intent) {
    	// 발생 이벤트 부분으로 전달 이벤트 핸들러 
    	if (null != manager) {
    		manager.onPurchasesUpdated();
    	}
    }
    
    public interface PurchasesUpdatedListener {
    	// 업데이트 이벤트 수신
		 void onPurchasesUpdated();
	}
}
