/*
 * Settings screen that builds its preference list from the prefs2 XML resource.
 */
package com.quavatra.underwater;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SetPrefs2 extends PreferenceActivity 
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs2);
	}
}
