/*
 * Stand-in for the ad service's interstitial ad. There is no ad server here, so no ad is ever
 * loaded and there is nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
	public InterstitialAd(final Context context)
	{
	}

	/** Sets the ad unit id; no server is asked for it. */
	public void setAdUnitId(final String adUnitId)
	{
	}

	/** Submits a request; with no ad server nothing loads. */
	public void loadAd(final AdRequest request)
	{
	}

	/** Is an ad loaded: never. */
	public boolean isLoaded()
	{
		return false;
	}

	/** Shows the loaded ad: there is none. */
	public void show()
	{
	}
}
