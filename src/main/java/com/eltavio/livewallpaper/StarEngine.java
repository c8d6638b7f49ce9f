package com.eltavio.livewallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.SurfaceHolder;

import com.eltavio.livewallpaper.tokyoNightLWP.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Engine drawing animated stars on the wallpaper canvas.
 *
 */
class StarEngine extends AnimationEngine {
    /** Star wallpaper. */
    final StarWallpaper wallpaper;

    /** Active stars. */
    Set<StarParticle> stars = new HashSet<>();

    /** Stars frame counter. */
    int frameCount = 0;

    /** Star screen width. */
    int screenWidth;

    /** Star scrolling width. */
    int scrollWidth;

    /** Star screen height. */
    int height;

    /** Draw stars paint utility object. */
    Paint paint = new Paint();

    /** Shared preferences. */
    SharedPreferences prefs;

    /** Source background image. */
    private Bitmap sourceBitmap;
    /**
     * Background scaled to the canvas. It is built on the first draw, and the source is then
     * dropped.
     */
    private Bitmap scaledBackground;

    /** Last applied offset for horizontal scrolling. */
    int offsetX;

    /** Last applied offset for vertical scrolling. */
    int offsetY;

    /** Bitmap array containing stars. */
    private Bitmap[] starBitmaps = new Bitmap[3];

    /** Star style type. */
    int starStyle = 0;

    /**
     * Creates star engine.
     *
     */
    StarEngine(StarWallpaper wallpaper) {
        super(wallpaper);
        this.wallpaper = wallpaper;
    }

    /**
     * Chooses star color.
     *
     * @param yRatio
     *            vertical position / screen height.
     * @return star color.
     */
    int pickColor(float yRatio) {
        // Always white, whatever yRatio is.
        return Color.WHITE;
    }

    /** Draws the background and stars. */
    @Override
    protected void drawFrame() {

        SurfaceHolder holder = getSurfaceHolder();
        Canvas c = null;

        if (isRunning()) {

            try {
                c = holder.lockCanvas();

                if (c != null) {
                    // Scale the background to the canvas size on first draw
                    if (this.scaledBackground == null) {
                        // loadResources must have decoded sourceBitmap first. The scale stretches
                        // the image to the canvas without keeping its aspect ratio.
                        this.scaledBackground = Bitmap.createScaledBitmap(this.sourceBitmap, c.getWidth(), c.getHeight(), false);
                        this.sourceBitmap = null;
                    }

                    drawStars(c);
                }
            } finally {
                if (c != null) {
                    // If posting fails, the frame is simply skipped.
                    try {
                        holder.unlockCanvasAndPost(c);
                    } catch(Exception e) {
                         // Ignore failures while posting the canvas
                    }
                }
            }
        }
    }

    /**
     * Adds a star.
     *
     * @param x
     *            horizontal position.
     * @param y
     *            vertical position.
     */
    void addStar(int x, int y) {

        // The ratio is jittered by ±0.05 and wrapped into 0..1. For example, y = 0 with -0.03
        // becomes 0.97.
        float relativePosition = (float) y / height + 0.05f - (float) (Math.random() * 0.1f);

        if (relativePosition < 0) {
            relativePosition += 1;
        }

        if (relativePosition > 1) {
            relativePosition -= 1;
        }

        int color = pickColor(relativePosition);
        // Lifetime is 40 to 59 frames, about 1.6 to 2.4 s at 40 ms per frame.
        int lifetime = (int) (Math.random() * 20) + 40;
        StarParticle particle = new StarParticle(x, y, color, lifetime, this.starStyle);

        // Taps and frame code both touch the set, so every access locks on it.
        synchronized (stars) {
            stars.add(particle);
        }
    }

    /**
     * Draws stars.
     *
     * @param c
     *            canvas.
     */
    void drawStars(Canvas c) {

        if (isRunning()) {

            c.save();

            // Draw the scaled background..
            c.drawBitmap(this.scaledBackground, 0, 0, null);

            synchronized (stars) {
                Iterator<StarParticle> itr = stars.iterator();

                while (itr.hasNext()) {
                    StarParticle p = itr.next();

                    // New particles have alpha 0 until their first update, so they are not drawn
                    // yet.
                    if (p.alpha != 0) {
                        paint.setAntiAlias(true);
                        paint.setColor(Color.argb(p.alpha, Color.red(p.color), Color.green(p.color), Color.blue(p.color)));
                        // Star positions are in scroll coordinates. Adding the last pixel offsets
                        // maps them to the screen.
                        c.drawBitmap(starBitmaps[p.bitmapIndex], (p.posX + offsetX), (p.posY + offsetY), paint);
                    }
                }
            }

            c.restore();
        }
    }

    /** Loads background and star images. */
    @Override
    protected void loadResources() {

        // The background is decoded only when none is held. Because releaseResources clears it,
        // the next load picks up a changed "optionOne".
        if (this.sourceBitmap == null) {
            String bgRef = this.prefs.getString("optionOne", "bg1");
            int bgId = this.wallpaper.getResources().getIdentifier(bgRef, "drawable", this.wallpaper.getPackageName());
            this.sourceBitmap = BitmapFactory.decodeResource(this.wallpaper.getResources(), bgId);
        }

        this.starBitmaps[0] = BitmapFactory.decodeResource(this.wallpaper.getResources(), R.drawable.star_small);
        this.starBitmaps[1] = BitmapFactory.decodeResource(this.wallpaper.getResources(), R.drawable.star_medium);
        this.starBitmaps[2] = BitmapFactory.decodeResource(this.wallpaper.getResources(), R.drawable.star_large);
        // "optionTwo" must hold an integer string, or parsing throws. It sets the style of stars
        // created after this point.
        this.starStyle = Integer.parseInt(this.prefs.getString("optionTwo", "0"));
    }

    /** Releases background and star images. */
    @Override
    protected void releaseResources() {
        sourceBitmap = null;
        scaledBackground = null;
        starBitmaps[0] = null;
        starBitmaps[1] = null;
        starBitmaps[2] = null;
    }

    @Override
    protected void scheduleFrame() {
        // Update, removal and spawning happen in one locked pass. Removal goes through the
        // iterator so iteration stays valid.
        synchronized (stars) {
            Iterator<StarParticle> itr = stars.iterator();

            while (itr.hasNext()) {
                StarParticle p = itr.next();
                p.update();
                if (p.isExpired()) {
                    itr.remove();
                }
            }

            frameCount++;

            // At most one star is added per frame, so the count climbs back to 10 gradually. Taps
            // can push it above 10.
            if (stars.size() < 10) {
                // Spawn one star per frame while fewer than 10 are alive
                spawnStar();
            }
        }

        super.scheduleFrame();
    }

    /**
     * Spawns a new star at random location.
     */
    void spawnStar() {
        // x spans scrollWidth, twice the screen width outside preview, so stars cover the whole
        // scrolled area.
        addStar((int) (scrollWidth * Math.random()), (int) (height * Math.random()));
    }

    @Override
    public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
        // Handle tap by spawning a star
        if (WallpaperManager.COMMAND_TAP.equals(action)) {
            // Subtracting the offsets turns screen taps into scroll coordinates, the inverse of
            // drawStars.
            addStar(x - offsetX, y - offsetY);
        }
        return super.onCommand(action, x, y, z, extras, resultRequested);
    }

    /**
     * Handles create surface holder event.
     *
     * @param surfaceHolder
     *            surface holder.
     */
    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        setTouchEventsEnabled(true);
        // prefs must be set here, before the first loadResources reads it.
        this.prefs = this.wallpaper.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /** Applies offsets for horizontal scrolling. */
    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {

        // The offsets are stored before the super call, because it draws a frame immediately.
        offsetX = xPixelOffset;
        offsetY = yPixelOffset;

        super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
    }

    /**
     * Handles screen modification.
     *
     * @param holder
     *            surface holder.
     * @param format
     *            surface frame format.
     * @param width
     *            surface width.
     * @param height
     *            surface height.
     */
    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Sizes are set before spawning and before the super call reloads and draws.
        this.height = height;

        if (isPreview()) {
            scrollWidth = width;
        } else {
            scrollWidth = width * 2;
        }

        screenWidth = width;

        // Ten stars are seeded on every surface change. Existing stars are kept, so the count can
        // go over 10.
        for (int i = 0; i < 10; ++i) {
            spawnStar();
        }

        super.onSurfaceChanged(holder, format, width, height);
    }
}
