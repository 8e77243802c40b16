// Stand-in for the in-app billing helper's SkuDetails: a product's id and price as the store
// lists them.
package com.billing.iab;

public class SkuDetails {
	String sku;
	String price;
	String currency;
	float priceAmount;

	public String getSku() { return sku; }
	public String getPrice() { return price; }
	public String getCurrency() { return currency; }
	public float getPriceAmount() { return priceAmount; }
}
