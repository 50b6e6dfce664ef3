/*
 * Stand-in for the ad service's interstitial ad, known to the app only by its shrunk name. There is
 * no ad server here, so no ad is ever loaded and there is nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class g
{
	public g(final Context context)
	{
	}

	/** Sets the ad unit id; no server is asked for it. */
	public void a(final String adUnitId)
	{
	}

	/** Submits a request; with no ad server nothing loads. */
	public void a(final b_2 request)
	{
	}

	/** Is an ad loaded: never. */
	public boolean a()
	{
		return false;
	}

	/** Shows the loaded ad: there is none. */
	public void b()
	{
	}
}
