/*
 * Handles the settings button. It shows the interstitial ad only if it is already loaded, without
 * requesting a new one, and then opens SetPrefs.
 */
package com.quavatra.underwater;

import android.content.Intent;
import android.view.View;

class SettingsClickListener implements View.OnClickListener
{
	final MainActivity activity;

	SettingsClickListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		if (this.activity.interstitialAd.isLoaded())
		{
		    this.activity.interstitialAd.show();
		}
	    Intent settingsIntent = new Intent(this.activity, SetPrefs.class);
	    this.activity.startActivity(settingsIntent);
	}
}
