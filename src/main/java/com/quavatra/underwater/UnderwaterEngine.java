/*
 * Draws the animated underwater live wallpaper. Each drawFrame call locks the surface, paints a
 * background chosen in preferences, draws the animated fish, the optional fish and the bubbles,
 * then moves every sprite and wraps it around the screen edges. Positions, the animation counters
 * and the bubble arrays are kept in fields of the service object passed in, not in the engine.
 * Frames schedule themselves: drawFrame reposts FrameRunnable every 10 ms while visible, and
 * onVisibilityChanged and onSurfaceDestroyed start and stop that loop. Preferences are read on
 * each frame, so a settings change shows on the next frame.
 */
package com.quavatra.underwater;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

class UnderwaterEngine extends WallpaperService.Engine {
	/**
	 * Created with no looper argument, so it runs frames on the thread that builds the engine.
	 */
	private final Handler handler = new Handler();
	/**
	 * A single runnable instance, so removeCallbacks can cancel exactly the pending frame before
	 * each repost.
	 */
	private final Runnable frameTask = new FrameRunnable(this);
	/**
	 * drawFrame schedules the next frame only while this is true; onVisibilityChanged and
	 * onSurfaceDestroyed update it.
	 */
	private boolean visible = true;
	final LWallpaperServ service;
	/**
	 * The app's default shared preferences, read for the background, the fish toggles, the bubbles
	 * and the speed on every frame.
	 */
	SharedPreferences prefs;
	
	/**
	 * Replaced in drawFrame whenever selectBackground names a known sea; the old bitmap is
	 * recycled first.
	 */
	public Bitmap background;
	/**
	 * Five frames of the gold fish swim cycle, shared by two gold fish drawn out of step.
	 */
	public Bitmap goldFish1;
	public Bitmap goldFish2;
	public Bitmap goldFish3;
	public Bitmap goldFish4;
	public Bitmap goldFish5;
	/**
	 * Frames for a pair of second fish; the partner is drawn at a fixed offset from
	 * secondFish1X/Y.
	 */
	public Bitmap secondFish1;
	public Bitmap secondFish2;
	public Bitmap secondFish3;
	public Bitmap secondFish4;
	public Bitmap shark;
	public Bitmap blueFish;
	public Bitmap sardine;
	public Bitmap yellowFish;
	/**
	 * Bubbles 4 to 6 decode the same drawables as 1 to 3 but are separate bitmaps, drawn at
	 * indices 1 to 6 of the bubble arrays.
	 */
	public Bitmap bubble1;
	public Bitmap bubble2;
	public Bitmap bubble3;
	public Bitmap bubble4;
	public Bitmap bubble5;
	public Bitmap bubble6;

	/**
	 * Loads every sprite once from resources and sets the starting positions on the service.
	 */
	UnderwaterEngine(final LWallpaperServ service)
	{
		// Engine is an inner class of WallpaperService, so its superclass constructor needs the
		// qualified service.super() call, and that call must come first.
		service.super();
		this.prefs = PreferenceManager.getDefaultSharedPreferences(service.getBaseContext());
		this.service = service;
		// An initial background from scaleBitmap with arguments 1, 1, so the first drawFrame has a
		// non-null bitmap to recycle.
		this.background = LWallpaperServ.scaleBitmap(service.getResources(), R.drawable.gold1, 1, 1);
		this.goldFish1 = BitmapFactory.decodeResource(service.getResources(), R.drawable.gold1);
		this.goldFish2 = BitmapFactory.decodeResource(service.getResources(), R.drawable.gold2);
		this.goldFish3 = BitmapFactory.decodeResource(service.getResources(), R.drawable.gold3);
		this.goldFish4 = BitmapFactory.decodeResource(service.getResources(), R.drawable.gold4);
		this.goldFish5 = BitmapFactory.decodeResource(service.getResources(), R.drawable.gold5);
		this.secondFish1 = BitmapFactory.decodeResource(service.getResources(), R.drawable.secfish1);
		this.secondFish2 = BitmapFactory.decodeResource(service.getResources(), R.drawable.secfish2);
		this.secondFish3 = BitmapFactory.decodeResource(service.getResources(), R.drawable.secfish3);
		this.secondFish4 = BitmapFactory.decodeResource(service.getResources(), R.drawable.secfish4);
		this.shark = BitmapFactory.decodeResource(service.getResources(), R.drawable.shark6);
		this.blueFish = BitmapFactory.decodeResource(service.getResources(), R.drawable.blue);
		this.sardine = BitmapFactory.decodeResource(service.getResources(), R.drawable.sardine);
		this.yellowFish = BitmapFactory.decodeResource(service.getResources(), R.drawable.yellow);
		this.bubble1 = BitmapFactory.decodeResource(service.getResources(), R.drawable.bb1);
		this.bubble2 = BitmapFactory.decodeResource(service.getResources(), R.drawable.bb2);
		this.bubble3 = BitmapFactory.decodeResource(service.getResources(), R.drawable.bb3);
		this.bubble4 = BitmapFactory.decodeResource(service.getResources(), R.drawable.bb1);
		this.bubble5 = BitmapFactory.decodeResource(service.getResources(), R.drawable.bb2);
		this.bubble6 = BitmapFactory.decodeResource(service.getResources(), R.drawable.bb3);
		// Starting positions in pixels. drawFrame moves them each frame and wraps them around the
		// canvas size.
		service.goldFish1X = 500;
		service.goldFish1Y = 20;
		service.goldFish3X = 200;
		service.goldFish3Y = 520;
		service.sharkX = 300;
		service.sharkY = 200;
		service.blueFishX = 100;
		service.blueFishY = 400;
		service.sardineX = 700;
		service.sardineY = 1200;
		service.yellowFishX = 670;
		service.yellowFishY = 900;
		service.secondFish1X = 400;
		service.secondFish1Y = 777;
		// Replaced on the first frame by the value that the fishSpeed preference maps to, unless
		// the stored name matches none of the four.
		service.fishSpeed = 2;
	}
	
	/**
	 * Renders one frame, advances all motion, and schedules the next frame. Drawing and movement
	 * happen only when lockCanvas returns a canvas, but the reschedule runs either way.
	 */
	void drawFrame()
	{
		SurfaceHolder holder = getSurfaceHolder();
		int height;
		int width;
		String backFileName;
	    Canvas c = null;
		try
		{
			// lockCanvas can return null, for example when the surface is not ready; the frame is
			// then skipped but still rescheduled.
			c = holder.lockCanvas();
	        if(c != null)
	        {
	        	// Clears to black first, so nothing from the previous frame shows where the
	        	// background does not cover the canvas.
	        	c.drawColor(Color.BLACK);
	        	width = c.getWidth();
	        	height = c.getHeight();
	        	// Defaults to Sea 1. The names Sea 1 to Sea 6 each load a matching drawable
	        	// through scaleBitmap with arguments 700, 700, after recycling the previous bitmap
	        	// to free its pixels. Any other name keeps the current background.
	        	backFileName = prefs.getString("selectBackground", "Sea 1");
	        	if(backFileName.equals("Sea 1"))
	        	{
	        		this.background.recycle();
	        		this.background = LWallpaperServ.scaleBitmap(this.service.getResources(), R.drawable.newback1p, 700, 700);
	        	}
	        	else
	        	{
	        		if(backFileName.equals("Sea 2"))
	        		{
	        			this.background.recycle();
	        			this.background = LWallpaperServ.scaleBitmap(this.service.getResources(), R.drawable.newback2p, 700, 700);
	        		}
	        		else
	        		{
	        			if(backFileName.equals("Sea 3"))
	        			{
	        				this.background.recycle();
	        			    this.background = LWallpaperServ.scaleBitmap(this.service.getResources(), R.drawable.newback3p, 700, 700);
	        			}
	        			else
	        			{
	        				if(backFileName.equals("Sea 4"))
	        				{
	        					this.background.recycle();
	        					this.background = LWallpaperServ.scaleBitmap(this.service.getResources(), R.drawable.newback4p, 700, 700);
	        				}
	        				else
	        				{
	        					if(backFileName.equals("Sea 5"))
	        					{
	        						this.background.recycle();
	        						this.background = LWallpaperServ.scaleBitmap(this.service.getResources(), R.drawable.newback5p, 700, 700);
	        					}
	        					else
	        					{
	        						if(backFileName.equals("Sea 6"))
	        						{
	        							this.background.recycle();
	        							this.background = LWallpaperServ.scaleBitmap(this.service.getResources(), R.drawable.newback6p, 700, 700);
	        						}
	        					}
	        				}
	        			}
	        		}
	        	}
	        	// Drawn at the top-left corner with no paint.
	        	c.drawBitmap(this.background, 0, 0, null);
	        	// The counter is raised before the checks, so starting from 0 it runs 1 to 8, two
	        	// frames for each of the first four sprite sets. At 9 it draws the fifth set and
	        	// resets to 0, which gives a nine-frame cycle.
	        	this.service.frameIndex++;
	        	//*****************************************************GOLD FISH SHOW************************************************
	        	if(this.service.frameIndex < 3)
	        	{
	        		// Over a cycle the fish at goldFish1 shows images 1, 2, 3, 4, 5, while the
	        		// fish at goldFish3 shows 3, 4, 5, 1, 2, so the two move out of step.
	        		c.drawBitmap(this.goldFish1, this.service.goldFish1X, this.service.goldFish1Y, null);
	        		c.drawBitmap(this.goldFish3, this.service.goldFish3X, this.service.goldFish3Y, null);
	        		c.drawBitmap(this.secondFish1, this.service.secondFish1X, this.service.secondFish1Y, null);
	        		// The partner fish has no position of its own; it follows secondFish1 at x +
	        		// 200, y - 222.
	        		c.drawBitmap(this.secondFish3, this.service.secondFish1X + 200, this.service.secondFish1Y - 222, null);
	        	}
	        	else
	        	{
	        		if(this.service.frameIndex < 5)
	        		{
	        			c.drawBitmap(this.goldFish2, this.service.goldFish1X, this.service.goldFish1Y, null);
	        			c.drawBitmap(this.goldFish4, this.service.goldFish3X, this.service.goldFish3Y, null);
	        			c.drawBitmap(this.secondFish2, this.service.secondFish1X, this.service.secondFish1Y, null);
	        			c.drawBitmap(this.secondFish4, this.service.secondFish1X + 200, this.service.secondFish1Y - 222, null);
	        		}
	        		else
	        		{
	        			if(this.service.frameIndex < 7)
	        			{
	        				c.drawBitmap(this.goldFish3, this.service.goldFish1X, this.service.goldFish1Y, null);
		        			c.drawBitmap(this.goldFish5, this.service.goldFish3X, this.service.goldFish3Y, null);
		        			c.drawBitmap(this.secondFish3, this.service.secondFish1X, this.service.secondFish1Y, null);
		        			c.drawBitmap(this.secondFish1, this.service.secondFish1X + 200, this.service.secondFish1Y - 222, null);
	        			}
	        			else
	        			{
	        				if(this.service.frameIndex < 9)
	        				{
	        					c.drawBitmap(this.goldFish4, this.service.goldFish1X, this.service.goldFish1Y, null);
			        			c.drawBitmap(this.goldFish1, this.service.goldFish3X, this.service.goldFish3Y, null);
			        			c.drawBitmap(this.secondFish4, this.service.secondFish1X, this.service.secondFish1Y, null);
			        			c.drawBitmap(this.secondFish2, this.service.secondFish1X + 200, this.service.secondFish1Y - 222, null);
	        				}
	        				else
	        				{
	        					if(this.service.frameIndex < 11)
	        					{
	        						c.drawBitmap(this.goldFish5, this.service.goldFish1X, this.service.goldFish1Y, null);
				        			c.drawBitmap(this.goldFish2, this.service.goldFish3X, this.service.goldFish3Y, null);
				        			c.drawBitmap(this.secondFish1, this.service.secondFish1X, this.service.secondFish1Y, null);
				        			c.drawBitmap(this.secondFish3, this.service.secondFish1X + 200, this.service.secondFish1Y - 222, null);
				        			// The reset comes as soon as frameIndex reaches 9, so the
				        			// value 10 never appears.
				        			this.service.frameIndex = 0;
	        					}
	        				}
	        			}
	        		}
	        	}
	        	//**********************************************OTHER FISH SHOW********************************************
	        	if(this.prefs.getBoolean("blue_", true))
	        	{
	        		// Each optional fish is drawn only when its preference is on, default true.
	        		// Its position still moves below while it is hidden, so it comes back
	        		// mid-swim.
	        		c.drawBitmap(this.blueFish, this.service.blueFishX, this.service.blueFishY, null);
	        	}
                if(this.prefs.getBoolean("sar_", true))
                {
                	c.drawBitmap(this.sardine, this.service.sardineX, this.service.sardineY, null);
                }
                if(this.prefs.getBoolean("yellow_", true))
                {
                	c.drawBitmap(this.yellowFish, this.service.yellowFishX, this.service.yellowFishY, null);
                }
                if(this.prefs.getBoolean("shark_", true))
                {
                	c.drawBitmap(this.shark, this.service.sharkX, this.service.sharkY, null);
                }
			    // Index 0 of the bubble arrays is never used. A bubbleY[1] of 0 means the bubbles
			    // have not been placed yet: bubble i starts at y = height - 100 * i and x = width
			    // / i. For example, on a 1080 by 1920 canvas bubble 2 starts at (540, 1720).
			    if(this.service.bubbleY[1] == 0)
			    {
			    	for(int i = 1; i < 7; i++)
			    	{ 
			    		this.service.bubbleY[i] = height - i * 100;
			    		this.service.bubbleX[i] = width / i;
			    	}
			    }
                // Turning bubbles off only skips drawing them; they keep moving.
                if(this.prefs.getBoolean("bub_show", true))
                {
                	c.drawBitmap(this.bubble1, this.service.bubbleX[1], this.service.bubbleY[1], null);
			        c.drawBitmap(this.bubble2, this.service.bubbleX[2], this.service.bubbleY[2], null);
			        c.drawBitmap(this.bubble3, this.service.bubbleX[3], this.service.bubbleY[3], null);
			        c.drawBitmap(this.bubble4, this.service.bubbleX[4], this.service.bubbleY[4], null);
			        c.drawBitmap(this.bubble5, this.service.bubbleX[5], this.service.bubbleY[5], null);
			        c.drawBitmap(this.bubble6, this.service.bubbleX[6], this.service.bubbleY[6], null);
                }
			    // Bubbles 1 to 3 drift 1 px right and rise 2 * i px per frame, that is 2, 4 and 6.
			    // Once past width + 200, or above -200, each restarts at height + 200, centred
			    // horizontally.
			    for(int i = 1; i < 4; i++)
			    {
			    	this.service.bubbleX[i] += 1;
			    	this.service.bubbleY[i] -= i * 2;
			    	if(this.service.bubbleX[i] > width + 200 || this.service.bubbleY[i] < -200)
			    	{
			    	    this.service.bubbleY[i] = height + 200;
			    	    this.service.bubbleX[i] = width / 2;
			    	}
			    }

			    // Bubbles 4 to 6 drift 1 px left and rise i + 2 px per frame, that is 6, 7 and 8.
			    // They restart the same way when past x = -200 or y = -200.
			    for(int i = 4; i < 7; i++)
			    {
			    	this.service.bubbleX[i] -= 1;
			    	this.service.bubbleY[i] = this.service.bubbleY[i] - i - 2;
			    	if(this.service.bubbleX[i] < -200 || this.service.bubbleY[i] < -200)
			    	{
			    		this.service.bubbleY[i] = height + 200;
			    		this.service.bubbleX[i] = width / 2;
			    	}
			    }
			    // Maps the speed name to a step in pixels per frame: Slow 1, Normal 3, Fast 10,
			    // Very Fast 30, with Normal as the default. An unknown name leaves fishSpeed as it
			    // was.
			    String speedName = prefs.getString("fishSpeed", "Normal");
			    if (speedName.equals("Slow"))
			    {
			    	this.service.fishSpeed = 1;
			    }
			    else
			    {
			    	if (speedName.equals("Normal"))
			    	{
			    		this.service.fishSpeed = 3;
			    	}
			    	else
			    	{
			    		if (speedName.equals("Fast"))
			    		{
			    			this.service.fishSpeed = 10;
			    		}
			    		else 
			    		{
			    			if (speedName.equals("Very Fast"))
			    			{
			    				this.service.fishSpeed = 30;
			    			}
			    		}
			    	}
			    }
			    // swimStep drives both gold fish paths. For steps 1 to 99 fish one moves down 3 px
			    // per frame, and for 100 to 149 it moves up. At 150 it resets to 0, so neither
			    // fish moves on that frame. Since the reset comes first, the second block only
			    // ever sees 1 to 149: fish three rises 4 px for 1 to 79 and sinks for 80 to 149.
			    // Both move right by fishSpeed plus 4 or 3.
			    this.service.swimStep++;
			    if (this.service.swimStep > 0 && this.service.swimStep < 100) 
			    {
			        this.service.goldFish1X = this.service.goldFish1X + this.service.fishSpeed + 4;                  
			        this.service.goldFish1Y = this.service.goldFish1Y + 3;
				}
			    else
			    {
			        if (this.service.swimStep >= 100 && this.service.swimStep < 150) 
			        {
				        this.service.goldFish1X = this.service.goldFish1X + this.service.fishSpeed + 4;                  
			            this.service.goldFish1Y = this.service.goldFish1Y - 3;
			        }
			        else 
			        {
				            this.service.swimStep = 0;
			        }
			    }
			    if (this.service.swimStep > 0 && this.service.swimStep < 80) 
			    {
			    	this.service.goldFish3X = this.service.goldFish3X + this.service.fishSpeed + 3;
			        this.service.goldFish3Y = this.service.goldFish3Y - 4;
			    }
			    else 
			    {
			        if (this.service.swimStep >= 80 && this.service.swimStep < 190) 
			        {
				        this.service.goldFish3X = this.service.goldFish3X + this.service.fishSpeed + 3;
			            this.service.goldFish3Y = this.service.goldFish3Y + 4;
			        }
		            else
		            {
		            	this.service.swimStep = 0;
		            }
			    }
			    // The other fish move in straight lines. fishSpeed adds to each horizontal step;
			    // at Normal (3) the shark moves 3 px left and 1 px down, and the yellow fish moves
			    // 8 px left and 2 px down.
			    this.service.sharkX = this.service.sharkX - this.service.fishSpeed;
			    this.service.sharkY = this.service.sharkY + 1; 
			    this.service.blueFishX = this.service.blueFishX - this.service.fishSpeed - 2;
			    this.service.blueFishY = this.service.blueFishY - 2;
		        this.service.sardineX = this.service.sardineX + this.service.fishSpeed + 3;
		        this.service.sardineY = this.service.sardineY + 2;
		        this.service.yellowFishX = this.service.yellowFishX - this.service.fishSpeed - 5;
			    this.service.yellowFishY = this.service.yellowFishY + 2;
			    this.service.secondFish1X = this.service.secondFish1X - this.service.fishSpeed - 7;
			    this.service.secondFish1Y = this.service.secondFish1Y + 2;
			    // Wrap-around: a sprite that leaves one edge is placed beyond the opposite edge,
			    // off-screen by a margin, so it swims back in. Thresholds and margins differ for
			    // each fish.
			    if(this.service.goldFish1X > width + 120)
	        	{
	        		this.service.goldFish1X = -200;
	        	}
			    if(this.service.goldFish1Y > height + 120)
	        	{
	        		this.service.goldFish1Y = -100;
	        	}
			    if(this.service.goldFish1Y < -180)
			    {
			    	this.service.goldFish1Y = height + 180;
			    }
			    if(this.service.goldFish3X > width + 120)
	        	{
	        		this.service.goldFish3X = -200;
	        	}
			    if(this.service.goldFish3Y > height + 120)
	        	{
	        		this.service.goldFish3Y = -100;
	        	}
			    if(this.service.goldFish3Y < -180)
			    {
			    	this.service.goldFish3Y = height + 180;
			    }
			    // Only the directions a fish moves in are tested. The shark moves left and down,
			    // so it has just these two checks; the gold fish move both up and down, so they
			    // check both.
			    if(this.service.sharkX < -380)
			    {
			    	this.service.sharkX = width + 200;
			    }
			    if(this.service.sharkY > height + 120) 
			    {
			    	this.service.sharkY = -100;
			    }
			    if(this.service.blueFishX < -380)
			    {
			    	this.service.blueFishX = width + 200;
			    }
			    if(this.service.blueFishY < -180)
			    {
			    	this.service.blueFishY = height + 180;
			    }
			    if(this.service.sardineX > width + 120) 
			    {
			    	this.service.sardineX = -350;
			    }
			    if(this.service.sardineY > height + 180) 
			    {
			    	this.service.sardineY = -180;
			    }
			    if(this.service.yellowFishX < -380) 
			    {
			    	this.service.yellowFishX = width + 200;
			    }
			    if(this.service.yellowFishY > height + 180) 
			    {
			    	this.service.yellowFishY = -180;
			    }
			    if(this.service.secondFish1Y > height + 180) 
			    {
			    	this.service.secondFish1Y = -180;
			    }
			    if(this.service.secondFish1X < -620) 
			    {
			    	this.service.secondFish1X = width + 200;
			    }			    
			}
		}
		finally
		{
			// Posts only a canvas that was locked; because this is in finally, the frame is posted
			// even if drawing throws.
			if (c != null)
			{
			    holder.unlockCanvasAndPost(c);
			}
		}
		// Removing any pending frame before posting keeps at most one frame queued, even when
		// onOffsetsChanged also calls drawFrame directly.
		this.handler.removeCallbacks(this.frameTask);
		if(this.visible)
		{
		    // The next frame comes 10 ms after this one finishes.
		    this.handler.postDelayed(this.frameTask, 10);
		}
    }
	
    @Override
	public void onCreate(SurfaceHolder surfaceHolder) 
	{
		super.onCreate(surfaceHolder);
	}
	
	@Override
	public void onOffsetsChanged(float xOffset, float yOffset,
			float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset)
	{
		// Redraws at once when the home screen scrolls. The offsets are not used, so the scene
		// looks the same at every scroll position.
		this.drawFrame();
	}
	
	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) 
	{
		super.onSurfaceDestroyed(holder);
		// Together with removing the callback, this stops the loop: no frame stays queued and
		// drawFrame will not repost.
		this.visible = false;
		this.handler.removeCallbacks(this.frameTask);
	}
	
	@Override
	public void onVisibilityChanged(boolean visible) 
	{
		// Becoming visible posts a frame at once, and drawFrame keeps the loop going from there.
		// Becoming hidden drops the queued frame, and drawFrame will not repost while visible is
		// false.
		this.visible = visible;
		if(visible)
		{
			this.handler.post(this.frameTask);
		}
		else
		{
			this.handler.removeCallbacks(this.frameTask);
		}
	}
}
