/*
 * Routes AdapterView item clicks and long clicks to a list widget, tab element or dropdown, each
 * only when it is set and visible. The constructor sets only listCallback, so the other two
 * targets start null.
 */
package kr.pridero.ui.listener;

import android.view.View;
import android.widget.AdapterView;

import kr.pridero.ui.DropdownView;
import kr.pridero.ui.ListWidget;
import kr.pridero.ui.TabElement;

public class ListItemClickDispatcher implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	protected ListWidget listCallback = null;
	protected TabElement tabCallback = null;
	protected DropdownView pickerCallback = null;

	public ListItemClickDispatcher(final ListWidget callback)
	{
		listCallback = callback;
	}

	/**
	 * Each visible target receives the click, so more than one may be notified for the same event.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		if(null != listCallback && true == listCallback.isVisible())
		{
			listCallback.onItemClick(position, id);
		}

		if(null != tabCallback && true == tabCallback.isVisible())
		{
			tabCallback.onItemClick(position, id);
		}

		if(null != pickerCallback && true == pickerCallback.isVisible())
		{
			pickerCallback.onItemClick(position, id);
		}
	}

	/**
	 * Only the first visible target, in the order list, tab, picker, gets the long click.
	 * Returning false when none is visible reports the long click as not consumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		boolean handled = true;
		if(null != listCallback && true == listCallback.isVisible())
		{
			listCallback.onItemLongClick(position, id);
		}
		else if(null != tabCallback && true == tabCallback.isVisible())
		{
			tabCallback.onItemLongClick(position, id);
		}
		else if(null != pickerCallback && true == pickerCallback.isVisible())
		{
			pickerCallback.onItemLongClick(position, id);
		}
		else
		{
			handled = false;
		}
		return handled;
	}

}
