/*
 * Maps purchase items to store product ids and back. indexOfProduct tries each item in declaration
 * order with a case-insensitive match and returns its ordinal, so "COM.LORRIREN.CONSUMABLE_ONE3"
 * gives 1 because EIAB_COIN_STAR3 is second; an unmatched id gives -1.
 */
package kr.lorriren.common;

public class IapProducts
{
	public enum IapItem { EIAB_COIN_STAR5, EIAB_COIN_STAR3, EIAB_COIN_STAR1 }

	public static String getProductId(IapItem item)
	{
		String result;

		switch (item) {
			case EIAB_COIN_STAR1:
				result = "com.lorriren.consumable_one1";
				break;
			case EIAB_COIN_STAR3:
				result = "com.lorriren.consumable_one3";
				break;
			case EIAB_COIN_STAR5:
				result = "com.lorriren.consumable_one5";
				break;
			default:
				result = "unkown id";
				break;
		}
		return result;
	}

	public static int indexOfProduct(String productId)
	{
		int result = -1;

		for (IapItem item : IapItem.values()) {
			if (getProductId(item).compareToIgnoreCase(productId) == 0) {
				result = item.ordinal();
				break;
			}
		}
		return result;
	}
}
