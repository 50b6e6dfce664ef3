/*
 * Tests that the settings screens offer the background list, the speed list and five on/off
 * switches, and that a chosen value lands in the default shared preferences. They also check that
 * the manifest declares LWallpaperServ as the only wallpaper service, guarded by the bind
 * permission. Its wallpaper metadata names SetPrefs2 as the settings activity, and that screen
 * must offer the same switches.
 */
package com.quavatra.underwater;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	/**
	 * These switch keys are the same ones UnderwaterEngineTest writes to hide fish and bubbles.
	 */
	private static final String[] SWITCHES = {"blue_", "sar_", "yellow_", "shark_", "bub_show"};

	@Test
	public void setPrefsHoldsEverySettingTheEngineReads()
	{
		PreferenceActivity screen = Robolectric.buildActivity(SetPrefs.class).setup().get();
		ListPreference background = (ListPreference) screen.findPreference("selectBackground");
		// Entry values, not display entries, are the strings that get stored, and they are what
		// the engine test writes, such as "Sea 4".
		assertArrayEquals(new String[] {"Sea 1", "Sea 2", "Sea 3", "Sea 4", "Sea 5", "Sea 6"},
				background.getEntryValues());
		ListPreference speed = (ListPreference) screen.findPreference("fishSpeed");
		assertArrayEquals(new String[] {"Slow", "Normal", "Fast", "Very Fast"}, speed.getEntryValues());
		for (String key : SWITCHES)
		{
			assertNotNull(key, screen.findPreference(key));
		}
		// Setting the value persists it, so reading it back from the default preferences shows the
		// screen writes where the engine reads.
		speed.setValue("Very Fast");
		assertEquals("Very Fast", PreferenceManager.getDefaultSharedPreferences(screen).getString("fishSpeed", null));
	}

	@Test
	public void wallpaperPickerFindsTheServiceAndItsSettingsScreen() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// GET_META_DATA is needed so the ResolveInfo carries the wallpaper metadata that the
		// WallpaperInfo constructor parses. That parsing can throw, hence the throws clause.
		List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		assertEquals(1, services.size());
		assertEquals(LWallpaperServ.class.getName(), services.get(0).serviceInfo.name);
		assertEquals("android.permission.BIND_WALLPAPER", services.get(0).serviceInfo.permission);
		// The picker's settings activity is SetPrefs2, not the SetPrefs screen that the main
		// activity opens.
		assertEquals(SetPrefs2.class.getName(), new WallpaperInfo(context, services.get(0)).getSettingsActivity());

		PreferenceActivity screen = Robolectric.buildActivity(SetPrefs2.class).setup().get();
		for (String key : SWITCHES)
		{
			assertNotNull(key, screen.findPreference(key));
		}
	}
}
