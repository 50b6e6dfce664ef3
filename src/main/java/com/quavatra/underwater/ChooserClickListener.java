package com.quavatra.underwater;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

class ChooserClickListener implements View.OnClickListener
{
	final MainActivity activity;

	ChooserClickListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		// Opens the system live-wallpaper list with request code 0, the same code as
		// ChangeWallpaperClickListener, and falls back to dialog 0 as that listener does.
		try
		{
			this.activity.startActivityForResult(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), 0);
		}
		catch (ActivityNotFoundException e)
		{
			this.activity.showDialog(0);
		}
	}
}
