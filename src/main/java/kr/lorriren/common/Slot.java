/*
 * One numbered string value; a new slot has id 0 and a null value until set.
 */
package kr.lorriren.common;

public class Slot
{
	public int id;
	public String value;

	public Slot() {
		this.id = 0;
	}
}
