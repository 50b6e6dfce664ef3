/*
 * Handles the set-wallpaper button. It reloads the activity's shared interstitial ad with the
 * request that MainActivity built, and shows the ad if it has already loaded. It then tries three
 * ways to reach a live-wallpaper screen, in turn. Each ActivityNotFoundException moves on to the
 * next way, and when all three fail MainActivity shows dialog 0.
 */
package com.quavatra.underwater;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdRequest;

class ChangeWallpaperClickListener implements View.OnClickListener
{
	final MainActivity activity;

	ChangeWallpaperClickListener(final MainActivity activity, AdRequest adRequest)
	{
		this.activity = activity;
		this.adRequest= adRequest;
	}

	private final AdRequest adRequest;

	@Override
	public void onClick(final View v)
	{
		this.activity.interstitialAd.loadAd(this.adRequest);
		if (this.activity.interstitialAd.isLoaded())
		{
	       this.activity.interstitialAd.show();
		}

		try
		{
			// Names this app's own wallpaper service so the system preview can open on it
			// directly; the class name is built from the package name, so the service must live in
			// that package.
			final ComponentName componentName = new ComponentName(this.activity.getPackageName(), this.activity.getPackageName() + ".LWallpaperServ");			
			final Intent chooseWallpaperIntent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			chooseWallpaperIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName);
			this.activity.startActivityForResult(chooseWallpaperIntent, 0);
		}
		catch (ActivityNotFoundException e)
		{
			try
			{
				final Intent pickWallpaperIntent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				this.activity.startActivityForResult(pickWallpaperIntent, 0);
			}
			catch (ActivityNotFoundException e2)
			{
				try
				{
					final Intent fallbackIntent = new Intent();
					// A custom action that starts something only if an installed activity declares
					// it; otherwise the last catch shows the dialog.
					fallbackIntent.setAction("com.example.underwater.CHANGE_WALLPAPER");
					this.activity.startActivity(fallbackIntent);
				}
				catch (ActivityNotFoundException e3)
				{
				    this.activity.showDialog(0);
				}
			}
		}
	}
}
