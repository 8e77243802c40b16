/*
 * Holds a dialog's title, callback, and one message and result code per DialogResult index (0
 * cancel, 1 ok).
 */
package kr.pridero.ui.base;

import kr.pridero.core.ViewCallback;
import kr.pridero.ui.base.UiConstants.DialogResult;

public class DialogMessages
{
	public String[] messages;
	public int[] results;
	public String title;
	public ViewCallback callback;

	public DialogMessages()
	{
		messages = new String[DialogResult.EMT_MAX.getCode()];
		results = new int[DialogResult.EMT_MAX.getCode()];
		title = "";
		callback = null;
		for(int i=0; i< DialogResult.EMT_MAX.getCode(); i++)
		{
			// -1 marks a result that has not been set, and messages start empty rather than null.
			results[i] = -1;
			messages[i] = "";
		}
	}
}
