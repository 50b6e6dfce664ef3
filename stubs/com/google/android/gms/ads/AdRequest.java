/*
 * Stand-in for the ad service's ad request and its builder. There is no ad server here, so the
 * request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest
{
	public static class Builder
	{
		/** Names a test device; with no ad server there is nothing to tell it. Returns this builder. */
		public Builder addTestDevice(final String testDevice)
		{
			return this;
		}

		/** Builds the request. */
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
