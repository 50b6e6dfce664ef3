package com.quavatra.underwater;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.service.wallpaper.WallpaperService;

/**
 * The live wallpaper service. It holds the sprite positions and counters that UnderwaterEngine
 * reads and advances on every frame.
 */
public class LWallpaperServ extends WallpaperService
{
	int goldFish1X;
	int goldFish1Y;
	int goldFish3X;
	int goldFish3Y;
	int sharkX;
	int sharkY;
	int blueFishX;
	int blueFishY;
	int sardineX;
	int sardineY;
	int yellowFishX;
	int yellowFishY;
	int secondFish1X;
	int secondFish1Y;
	int fishSpeed;
	int frameIndex;
	int swimStep;
	/** Bubbles 1 to 6; index 0 is unused, and 0 in bubbleY[1] means not yet seeded. */
	int[] bubbleX = new int[7];
	int[] bubbleY = new int[7];

	@Override
	public Engine onCreateEngine()
	{
		return new UnderwaterEngine(this);
	}

	/**
	 * Decodes a drawable subsampled to save memory: by the largest power of two that keeps both
	 * sides at least reqWidth by reqHeight.
	 */
	static Bitmap scaleBitmap(Resources res, int resId, int reqWidth, int reqHeight)
	{
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight)
		{
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}
}
