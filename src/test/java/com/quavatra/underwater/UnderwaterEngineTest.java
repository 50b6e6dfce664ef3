/*
 * Runs UnderwaterEngine against a real LWallpaperServ, drawing frames into a 1080 by 1920 bitmap
 * through a fake surface holder that counts how often it is locked. Tests idle the main looper to
 * drive the frame loop, write settings to the default shared preferences, then sample pixel colors
 * and read the sprite fields the engine advances on the service. Together they cover loop start
 * and stop, the background choice, gold fish animation, the switches, speed and edge wrapping.
 */
package com.quavatra.underwater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Native graphics mode makes Canvas really rasterize into the bitmap, so getPixel returns the
 * drawn colors.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnderwaterEngineTest
{
	private static final int SEA_1 = Color.rgb(0x0B, 0x3D, 0x5C);
	private static final int SEA_4 = Color.rgb(0x2E, 0x4A, 0x8B);
	/**
	 * One expected color per gold fish animation image, in the order the engine shows them.
	 */
	private static final int[] GOLD = {Color.rgb(0xFF, 0x8C, 0x00), Color.rgb(0xFF, 0xA0, 0x40),
			Color.rgb(0xE0, 0x60, 0x00), Color.rgb(0xFF, 0xB8, 0x70), Color.rgb(0xC8, 0x48, 0x00)};
	private static final int BLUE = Color.rgb(0x1E, 0x40, 0xFF);
	private static final int SARDINE = Color.rgb(0xC0, 0xC0, 0xC0);
	private static final int YELLOW = Color.rgb(0xFF, 0xE0, 0x00);
	private static final int SHARK = Color.rgb(0x80, 0x80, 0x80);
	private static final int BUBBLE = Color.rgb(0xE0, 0xF8, 0xFF);

	private final LWallpaperServ service = Robolectric.setupService(LWallpaperServ.class);
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service);
	private final Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
	private int framesDrawn;
	/**
	 * Each lock hands out a canvas over the same bitmap, so every frame overwrites the previous
	 * one and only the last frame can be sampled.
	 */
	private final SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder()
	{
		@Override
		public Canvas lockCanvas()
		{
			framesDrawn++;
			return new Canvas(screen);
		}
	};

	/** The engine on the real service, drawing into {@link #screen} instead of a system surface. */
	private class ScreenEngine extends UnderwaterEngine
	{
		ScreenEngine(LWallpaperServ service)
		{
			super(service);
		}

		/**
		 * Routing the engine's surface holder here sends all its drawing into the test bitmap
		 * instead of a system surface.
		 */
		@Override
		public SurfaceHolder getSurfaceHolder()
		{
			return holder;
		}
	}

	/**
	 * Built directly rather than through onCreateEngine so the holder override applies. It still
	 * shares the service's sprite fields.
	 */
	private final UnderwaterEngine engine = new ScreenEngine(service);

	@Test
	public void serviceAnimatesTheAquariumWhileVisible()
	{
		assertTrue(service.onCreateEngine() instanceof UnderwaterEngine);
		engine.onVisibilityChanged(true);
		// idle() runs only what is due now: the first frame is drawn as soon as the engine becomes
		// visible, and the next one is posted with a delay.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, framesDrawn);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// At least nine frames within 100 ms show that the loop keeps reposting itself on a short
		// delay.
		assertTrue("frames in 100 ms: " + framesDrawn, framesDrawn >= 9);
	}

	@Test
	public void frameLoopStopsWhenHiddenOrSurfaceDestroyedAndScrollingDrawsAFrame()
	{
		engine.onVisibilityChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// Hiding must cancel the pending frame, since no frame is drawn in the following 100 ms.
		engine.onVisibilityChanged(false);
		int frames = framesDrawn;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(frames, framesDrawn);

		// A scroll draws exactly one frame at once, but while hidden it does not restart the loop.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -540, 0);
		assertEquals(frames + 1, framesDrawn);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(frames + 1, framesDrawn);

		engine.onVisibilityChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// Destroying the surface stops the loop even though the engine is still visible.
		engine.onSurfaceDestroyed(holder);
		frames = framesDrawn;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(frames, framesDrawn);
	}

	@Test
	public void frameShowsBackgroundFishAndBubbles()
	{
		// With no settings stored, the frame uses Sea 1 and draws every fish and the bubbles.
		engine.drawFrame();
		assertEquals(SEA_1, screen.getPixel(1000, 100));
		assertEquals(GOLD[0], screen.getPixel(575, 65));
		assertEquals(BLUE, screen.getPixel(160, 435));
		assertEquals(SARDINE, screen.getPixel(750, 1220));
		assertEquals(YELLOW, screen.getPixel(725, 935));
		assertEquals(SHARK, screen.getPixel(450, 260));
		assertEquals(BUBBLE, screen.getPixel(555, 1735));
	}

	@Test
	public void backgroundFollowsTheSettingAndAnUnknownNameKeepsIt()
	{
		// commit() writes synchronously, so the next drawFrame already sees the value.
		prefs.edit().putString("selectBackground", "Sea 4").commit();
		engine.drawFrame();
		assertEquals(SEA_4, screen.getPixel(1000, 100));
		// An unrecognised name leaves the previously chosen background, Sea 4, in place rather
		// than going back to the default.
		prefs.edit().putString("selectBackground", "Sea 9").commit();
		engine.drawFrame();
		assertEquals(SEA_4, screen.getPixel(1000, 100));
	}

	@Test
	public void goldFishCyclesThroughItsFramesEveryNineFrames()
	{
		// The image index expected per frame: images 0 to 3 are each held for two frames and image
		// 4 for one, so the cycle repeats after nine frames.
		int[] shown = {0, 0, 1, 1, 2, 2, 3, 3, 4, 0};
		for (int image : shown)
		{
			// The position is read before drawing because the frame draws the fish where it was
			// and then moves it.
			int x = service.goldFish1X + 75;
			int y = service.goldFish1Y + 45;
			engine.drawFrame();
			assertEquals(GOLD[image], screen.getPixel(x, y));
		}
	}

	@Test
	public void switchedOffFishAndHiddenBubblesLeaveTheBackgroundButBubblesStillRise()
	{
		prefs.edit().putBoolean("blue_", false).putBoolean("sar_", false).putBoolean("yellow_", false)
				.putBoolean("shark_", false).putBoolean("bub_show", false).commit();
		engine.drawFrame();
		assertEquals(SEA_1, screen.getPixel(160, 435));
		assertEquals(SEA_1, screen.getPixel(750, 1220));
		assertEquals(SEA_1, screen.getPixel(725, 935));
		assertEquals(SEA_1, screen.getPixel(450, 260));
		assertEquals(SEA_1, screen.getPixel(555, 1735));
		assertEquals(GOLD[0], screen.getPixel(575, 65));
		// After one frame bubble 2 is 4 pixels above 1720, so bubbles keep rising while hidden.
		assertEquals(1720 - 4, service.bubbleY[2]);
	}

	@Test
	public void fishSpeedSettingSetsHowFarGoldFishSwims()
	{
		String[] names = {"Slow", "Normal", "Fast", "Very Fast", "Unknown"};
		// Expected speed per setting name; an unknown name falls back to 30, the same as Very
		// Fast.
		int[] speeds = {1, 3, 10, 30, 30};
		for (int i = 0; i < names.length; i++)
		{
			prefs.edit().putString("fishSpeed", names[i]).commit();
			// The first frame picks up the new setting, so the step measured between frames is one
			// full frame at that speed. For example, Normal gives 3 + 4 = 7 pixels.
			engine.drawFrame();
			int x = service.goldFish1X;
			engine.drawFrame();
			assertEquals(names[i], x + speeds[i] + 4, service.goldFish1X);
		}
	}

	@Test
	public void spritesPastAnEdgeWrapToTheOtherSide()
	{
		// Each sprite is placed past one edge, and one frame wraps it to the opposite side, for
		// example the gold fish from 1200 to -200.
		service.goldFish1X = 1080 + 120;
		service.sharkX = -380;
		service.blueFishY = -180;
		service.sardineY = 1920 + 180;
		service.secondFish1X = -620;
		engine.drawFrame();
		assertEquals(-200, service.goldFish1X);
		assertEquals(1080 + 200, service.sharkX);
		assertEquals(1920 + 180, service.blueFishY);
		assertEquals(-180, service.sardineY);
		assertEquals(1080 + 200, service.secondFish1X);
	}
}
