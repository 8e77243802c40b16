/*
 * Abstract base for ad providers, holding the TapjoyManager passed at construction and a Context
 * that subclasses may set.
 */
package com.lorriren;

import android.content.Context;

abstract public class AdProvider {
	protected Context context = null;
	protected TapjoyManager manager = null;
	
	public AdProvider(TapjoyManager tapjoyManager) {
		super();
		this.manager = tapjoyManager;
	}
	
	public void attachContext(Context context)
	{
	}
	
	public void release(){}
}
