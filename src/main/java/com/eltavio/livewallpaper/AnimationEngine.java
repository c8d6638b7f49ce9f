/*
 * Drives a live wallpaper's frame loop: a Handler posts a FrameTask every 40 ms, about 25 frames
 * per second, while the engine is visible, and subclasses supply the drawing and the resource
 * loading. Visibility, surface and offset callbacks start, restart or stop that loop. Resources
 * load when the engine becomes visible or its surface changes, and are released when it is hidden.
 */
package com.eltavio.livewallpaper;

import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class AnimationEngine extends WallpaperService.Engine {
    /** Frame task used to schedule next frame. */
    private Runnable frameTask = new FrameTask(this);

    /** Animation engine. */
    protected AnimationEngine(BaseWallpaperService service) {
        // Engine is an inner class of WallpaperService, so the qualified super call binds this
        // engine to the given service instance.
        service.super();
        this.service = service;
    }

    /** Handler for animation drawing. */
    private Handler handler = new Handler();

    /** True when animation is running and visible. */
    private boolean visible;

    final BaseWallpaperService service;

    /** Draws the current animation frame. */
    protected abstract void drawFrame();

    /** Loads resources required by the wallpaper. */
    protected abstract void loadResources();

    /** Releases resources used by the wallpaper. */
    protected abstract void releaseResources();

    /** Schedules the next animation frame. */
    protected void scheduleFrame() {

        // Removing first leaves at most one pending frame, even when several callbacks call this
        // in a row.
        handler.removeCallbacks(frameTask);

        if (visible) {
            handler.postDelayed(frameTask, 40);
        }
    }

    public boolean isRunning()
    {
        return this.visible;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        handler.removeCallbacks(frameTask);
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset,
                                 float xOffsetStep, float yOffsetStep, int xPixelOffset,
                                 int yPixelOffset) {

        scheduleFrame();
        drawFrame();
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Release comes before load so that subclasses rebuild anything that was sized for the old
        // surface.
        releaseResources();
        loadResources();
        scheduleFrame();
        drawFrame();
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);

        // Once visible is cleared, scheduleFrame stops posting, even if a FrameTask that is
        // already running calls it.
        this.visible = false;

        handler.removeCallbacks(frameTask);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

        this.visible = visible;

        if (visible) {
            loadResources();
            scheduleFrame();
            drawFrame();
        } else {
            handler.removeCallbacks(frameTask);
            releaseResources();
        }
    }
}
