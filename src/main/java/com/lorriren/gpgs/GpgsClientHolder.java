/*
 * Keeps a GpgsClient reference together with a fixed channelId of 3.
 */
package com.lorriren.gpgs;

public class GpgsClientHolder {
	
	final protected int channelId = 3;
	protected GpgsClient client = null;
	
	
	public GpgsClientHolder(GpgsClient client) {
		super();
		this.client = client;
	}
}
