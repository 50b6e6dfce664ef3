/*
 * Robolectric tests for MainActivity's three buttons. They check the button labels and what each
 * click starts: the live wallpaper preview for LWallpaperServ, then a chain of fallbacks ending in
 * a dialog, the wallpaper chooser, and SetPrefs. Fallbacks are reached by making intents fail to
 * resolve, then registering handlers one intent at a time.
 */
package com.quavatra.underwater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * JUnit creates a new test instance for each test method, so every test gets its own activity,
	 * driven through create, start and resume by setup().
	 */
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	@Test
	public void mainScreenShowsItsThreeButtons()
	{
		assertEquals("Set wallpaper", ((Button) activity.findViewById(R.id.btn1)).getText().toString());
		assertEquals("Wallpaper list", ((Button) activity.findViewById(R.id.btn3)).getText().toString());
		assertEquals("Settings", ((Button) activity.findViewById(R.id.buttonset)).getText().toString());
	}

	@Test
	public void setWallpaperButtonPreviewsThisLiveWallpaper()
	{
		activity.findViewById(R.id.btn1).performClick();
		// Takes the next intent that the activity started for a result, as recorded by
		// Robolectric, together with its request code.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.intent.getAction());
		assertEquals(0, started.requestCode);
		assertEquals(new ComponentName(activity, LWallpaperServ.class),
				started.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
	}

	@Test
	public void setWallpaperFallsBackIntentByIntentThenShowsDialog0()
	{
		// With activity checking on, Robolectric throws ActivityNotFoundException for any intent
		// that no activity resolves. Without it every start succeeds and the activity's fallbacks
		// never run.
		shadowOf(activity.getApplication()).checkActivities(true);
		ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());

		Intent chooser = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		// Only the chooser resolves, so the preview intent fails and the click falls through to
		// the chooser.
		packageManager.addResolveInfoForIntent(chooser, handler());
		activity.findViewById(R.id.btn1).performClick();
		assertEquals(chooser.getAction(), shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		// The handler must be removed before the next click, or the chooser would be taken again.
		// "android" is the package name that handler() sets.
		packageManager.removeResolveInfosForIntent(chooser, "android");

		Intent custom = new Intent("com.example.underwater.CHANGE_WALLPAPER");
		packageManager.addResolveInfoForIntent(custom, handler());
		activity.findViewById(R.id.btn1).performClick();
		// The custom action is checked with getNextStartedActivity, not the for-result variant, so
		// this fallback is started without a request code.
		assertEquals(custom.getAction(), shadowOf(activity).getNextStartedActivity().getAction());
		packageManager.removeResolveInfosForIntent(custom, "android");

		// With no handler left for any of the three intents, the click ends in the dialog carrying
		// the no_live_wallpaper text.
		activity.findViewById(R.id.btn1).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.no_live_wallpaper), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void wallpaperListButtonOpensTheLiveWallpaperChooser()
	{
		activity.findViewById(R.id.btn3).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, started.intent.getAction());
		assertEquals(0, started.requestCode);

		// Checking is switched on only after the first click. That click therefore succeeds with
		// no handler, while the second fails and shows a dialog.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.findViewById(R.id.btn3).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void settingsButtonOpensSetPrefs()
	{
		activity.findViewById(R.id.buttonset).performClick();
		assertEquals(new ComponentName(activity, SetPrefs.class),
				shadowOf(activity).getNextStartedActivity().getComponent());
	}

	/**
	 * A minimal ResolveInfo is enough for ShadowPackageManager to treat an intent as handled. Its
	 * package name is the key that removeResolveInfosForIntent matches on.
	 */
	private static ResolveInfo handler()
	{
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "android";
		info.activityInfo.name = "Handler";
		return info;
	}
}
