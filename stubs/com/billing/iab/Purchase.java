// Stand-in for the in-app billing helper's Purchase: one order for a product. Here it carries no
// store signature; it is paid only when a test set its product paid (IabHelper.setPaidForTest).
package com.billing.iab;

public class Purchase {
	String sku;
	String developerPayload;
	boolean paid;

	Purchase(String sku, String developerPayload, boolean paid) {
		this.sku = sku;
		this.developerPayload = developerPayload;
		this.paid = paid;
	}

	public String getSku() { return sku; }
	public String getSignature() { return ""; }
	public String getOriginalJson() {
		return "{\"productId\":\"" + sku + "\",\"purchaseState\":" + (paid ? 0 : 1) + ",\"developerPayload\":\"" + developerPayload + "\"}";
	}

	/** True when the order is paid. */
	public boolean validate() { return paid; }

	public String toString() { return "Purchase(" + sku + ", " + (paid ? "paid" : "unpaid") + ")"; }
}
