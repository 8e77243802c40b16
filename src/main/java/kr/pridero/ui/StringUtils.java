/*
 * Joins a string with an int's decimal form, e.g. "tab" and 3 give "tab3".
 */
package kr.pridero.ui;

public class StringUtils
{
	public static String concat(String s, int i)
	{
		return s + i;
	}	
}
