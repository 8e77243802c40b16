/*
 * One store product's id, title, description and price; price starts at zero.
 */
package kr.lorriren.common;

public class ProductInfo
{
	public String id;
	public String title;
	public String description;
	public float price = 0;
}
