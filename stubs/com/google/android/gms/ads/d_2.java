/*
 * Stand-in for the ad service's request builder, known to the app only by its shrunk name.
 */
package com.google.android.gms.ads;

public class d_2
{
	/** Names a test device; with no ad server there is nothing to tell it. Returns this builder. */
	public d_2 b(final String testDevice)
	{
		return this;
	}

	/** Builds the request. */
	public b_2 a()
	{
		return new b_2();
	}
}
