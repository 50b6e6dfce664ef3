/*
 * Main screen of the app. It creates one interstitial ad and one test-device ad request, loads the
 * ad, and wires the three buttons to listeners that each receive this activity. The listeners
 * reach back into the package-private interstitialAd field and call showDialog(0), which
 * onCreateDialog turns into the no-live-wallpaper alert.
 */
package com.quavatra.underwater;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {
	InterstitialAd interstitialAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		this.interstitialAd = new InterstitialAd(this);
	    this.interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN");
		// The same request object is handed to ChangeWallpaperClickListener, which reuses it for
		// every later reload.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("TEST_EMULATOR").build();
		this.interstitialAd.loadAd(adRequest);
		if (this.interstitialAd.isLoaded())
		{
	       this.interstitialAd.show();
		}
		Button wallpaperListButton = findViewById(R.id.btn3);
		Button setWallpaperButton = findViewById(R.id.btn1);
		Button settingsButton = findViewById(R.id.buttonset);
		wallpaperListButton.setOnClickListener(new ChooserClickListener(this));
		// btn3 opens the full wallpaper list, btn1 goes straight to this app's wallpaper, and
		// buttonset opens the settings.
		setWallpaperButton.setOnClickListener(new ChangeWallpaperClickListener(this, adRequest));
		settingsButton.setOnClickListener(new SettingsClickListener(this));
	}

	/**
	 * Dialog 0 is ChangeWallpaperClickListener's last fallback, when no activity can set a live
	 * wallpaper.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		if (id == 0)
		{
			return new AlertDialog.Builder(this).setMessage(R.string.no_live_wallpaper)
					.setPositiveButton(R.string.ok, null).create();
		}
		// Any other id falls through to the framework's default handling.
		return super.onCreateDialog(id);
	}
}
