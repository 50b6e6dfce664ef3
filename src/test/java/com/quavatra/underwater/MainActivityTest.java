package com.quavatra.underwater;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	@Test
	public void mainScreenShowsItsThreeButtons()
	{
		assertEquals("Set wallpaper", ((Button) activity.findViewById(R.id.btn1)).getText().toString());
		assertEquals("Wallpaper list", ((Button) activity.findViewById(R.id.btn3)).getText().toString());
		assertEquals("Settings", ((Button) activity.findViewById(R.id.buttonset)).getText().toString());
	}
}
