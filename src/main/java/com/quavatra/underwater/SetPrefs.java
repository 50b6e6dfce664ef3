package com.quavatra.underwater;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Opened by the settings button: the scene settings from R.xml.prefs, then the fish and bubble
 * switches from R.xml.prefs2.
 */
public class SetPrefs extends PreferenceActivity 
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);
		addPreferencesFromResource(R.xml.prefs2);
	}
}
