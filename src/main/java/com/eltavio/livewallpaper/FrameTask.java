package com.eltavio.livewallpaper;

/**
 * Scheduled frame drawing task.
 *
 * @see Runnable
 */
class FrameTask implements Runnable {

	/** Animation engine. */
	final AnimationEngine engine;

	/**
	 * Creates frame task.
	 *
	 * @param engine
	 *            animation engine.
	 */
	FrameTask(AnimationEngine engine) {
		this.engine = engine;
	}

	/** Executes frame task. */
	@Override
	public void run() {

		// The next frame is queued before this one is drawn. In StarEngine, scheduleFrame also
		// advances the stars.
		engine.scheduleFrame();
		engine.drawFrame();
	}
}
