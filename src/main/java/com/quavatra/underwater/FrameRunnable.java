/*
 * Wraps the engine's drawFrame as a Runnable for its Handler.
 */
package com.quavatra.underwater;

class FrameRunnable implements Runnable {
	final UnderwaterEngine engine;

	FrameRunnable(final UnderwaterEngine engine) 
	{
		this.engine = engine;
	}

	@Override
	public void run() 
	{
		this.engine.drawFrame();
	}
}
