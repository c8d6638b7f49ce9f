/*
 * Robolectric tests run in native graphics mode, so canvas drawing produces real pixels in a 100 x
 * 200 bitmap. hosted() stands in for the wallpaper host by giving a StarEngine subclass a proxy
 * surface holder that draws into that bitmap. It then calls onCreate and onSurfaceChanged itself.
 * Time moves forward by idling the main looper 40 ms per frame, and output is judged by counting
 * pixels that differ from a background colour. The last two tests drive StarParticle directly,
 * checking its alpha curve, its expiry and its speed per style.
 */
package com.eltavio.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StarWallpaperTest {
    /** Colours of the placeholder backgrounds bg1 and bg3. */
    static final int BG1 = Color.rgb(20, 24, 82);
    static final int BG3 = Color.rgb(12, 60, 90);

    /**
     * ARGB_8888 lets getPixel compare exact colours.
     */
    final Bitmap screen = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
    /**
     * setupService runs onCreate, so the service can act as the context for the engines.
     */
    final StarWallpaper service = Robolectric.setupService(StarWallpaper.class);

    /**
     * The engine as StarWallpaper creates it, with the host's part played by the test: a surface
     * holder whose canvas draws into {@link #screen}. The surface is 100 x 200.
     */
    StarEngine hosted(final boolean preview) {
        // The proxy answers every lockCanvas call with a new canvas over the same bitmap. All
        // other calls return null, which serves void methods such as unlockCanvasAndPost.
        final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(screen) : null);
        // The overrides supply the preview flag and the holder that a real host would otherwise
        // provide.
        StarEngine engine = new StarEngine(service) {
            @Override
            public boolean isPreview() {
                return preview;
            }

            @Override
            public SurfaceHolder getSurfaceHolder() {
                return holder;
            }
        };
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, 0, 100, 200);
        return engine;
    }

    void frames(int count) {
        // Allows 40 ms per frame, so frames(100) moves the clock forward 4000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40L * count));
    }

    /** Counts the pixels in the given screen rectangle that are not the bg1 background. */
    int starPixels(int left, int top, int right, int bottom) {
        return pixelsOtherThan(BG1, left, top, right, bottom);
    }

    /** True when the background fills the screen behind the stars, which cover at most a tenth. */
    boolean showsBackground(int background) {
        // 2000 is one tenth of the 100 × 200 = 20000 pixels.
        return pixelsOtherThan(background, 0, 0, 100, 200) < 2000;
    }

    int pixelsOtherThan(int background, int left, int top, int right, int bottom) {
        int count = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                // An exact ARGB comparison, so blended star edges also count as non-background.
                count += screen.getPixel(x, y) != background ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void wallpaperSeedsDrawsAndAnimatesWhileVisible() {
        assertTrue(service.onCreateEngine() instanceof StarEngine);
        StarEngine engine = hosted(false);

        assertEquals("scrolls over twice the width", 200, engine.scrollWidth);
        assertEquals(10, engine.stars.size());
        for (StarParticle p : engine.stars) {
            // The surface change has already moved each star one step from where it was seeded.
            float seedX = p.posX - p.velX;
            float seedY = p.posY - p.velY;
            // Seeds fall within 0 to 200 on both axes, which is the scroll width and the surface
            // height.
            assertTrue(seedX >= 0 && seedX < 200 && seedY >= 0 && seedY < 200);
        }

        engine.onVisibilityChanged(true);
        // Checked right after becoming visible, so a frame must already have been drawn at that
        // point.
        assertTrue(showsBackground(BG1));

        // After 100 frames none of the seeded stars may remain, yet at least 5 stars must exist,
        // so expired stars are replaced.
        Set<StarParticle> seeded = new HashSet<>(engine.stars);
        frames(100);
        assertTrue(engine.frameCount >= 100);
        assertTrue(engine.stars.size() >= 5);
        for (StarParticle p : engine.stars) {
            assertFalse("stars expire", seeded.contains(p));
        }

        // A star tapped in now has faded in ten frames later.
        engine.onCommand(WallpaperManager.COMMAND_TAP, 50, 100, 0, null, false);
        frames(10);
        // A 20 x 20 box around the tap point (50, 100).
        assertTrue(starPixels(40, 90, 60, 110) > 0);

        engine.onVisibilityChanged(false);
        int frameCount = engine.frameCount;
        frames(10);
        // While hidden the frame count must not move.
        assertEquals(frameCount, engine.frameCount);
    }

    @Test
    public void tapsAndScrollingMapBetweenScreenAndScrollCoordinates() {
        // A preview's scroll width equals the 100-pixel surface width.
        assertEquals("a preview does not scroll", 100, hosted(true).scrollWidth);

        StarEngine engine = hosted(false);
        engine.onVisibilityChanged(true);
        // Clearing the list leaves only the hand-made star to draw.
        engine.stars.clear();
        // A still, fully faded-in large star at scroll position (80, 40).
        StarParticle star = new StarParticle(80, 40, Color.WHITE, 4, 0);
        star.velX = 0;
        star.velY = 0;
        star.bitmapIndex = 2;
        engine.stars.add(star);

        // A pixel offset of -50 maps scroll x 80 to screen x 30, and an offset of 10 maps y 40 to
        // 50. The star is then checked in a 12 x 12 box at that spot.
        engine.onOffsetsChanged(0.5f, 0, 0.5f, 0, -50, 10);
        assertTrue("drawn at (30, 50) on screen", starPixels(30, 50, 42, 62) > 0);
        // Nothing may be drawn at the unshifted x of 80.
        assertEquals(0, starPixels(80, 50, 92, 62));

        // The reverse mapping: screen (30, 40) becomes scroll (30 + 50, 40 - 10) = (80, 30).
        engine.onCommand(WallpaperManager.COMMAND_TAP, 30, 40, 0, null, false);
        boolean tapped = false;
        for (StarParticle p : engine.stars) {
            tapped |= p.posX == 80 && p.posY == 30 && p.age == 0;
        }
        assertTrue("the tap adds a star at (80, 30) in scroll coordinates", tapped);
    }

    @Test
    public void showingAgainLoadsTheChangedSettings() {
        StarEngine engine = hosted(false);
        engine.onVisibilityChanged(true);
        assertTrue(showsBackground(BG1));
        assertEquals(0, engine.starStyle);

        // New choices are committed and the engine is then hidden and shown again. The engine must
        // then show the bg3 colour and create new stars of style 2.
        service.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putString("optionOne", "bg3").putString("optionTwo", "2").commit();
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);

        assertTrue(showsBackground(BG3));
        engine.addStar(10, 10);
        for (StarParticle p : engine.stars) {
            if (p.age == 0) {
                assertEquals(2f, p.type, 0);
            }
        }
    }

    @Test
    public void particleFadesInThenOutAndExpiresAfterItsLifetime() {
        // Lifetime 40 with style 1.
        StarParticle p = new StarParticle(0, 0, Color.WHITE, 40, 1);
        int[] alphaAtAge = new int[42];
        for (int age = 1; age <= 41; age++) {
            p.update();
            alphaAtAge[age] = p.alpha;
            // isExpired becomes true only on the 41st update.
            assertEquals("expired only past its lifetime", age > 40, p.isExpired());
        }
        // Consistent with a rise over 10 updates (255 × 5/10 = 127.5, rounded to 128) and a fall
        // over the remaining 30 (255 × 20/30 = 170, and 0 at 40).
        assertEquals(128, alphaAtAge[5]);
        assertEquals(255, alphaAtAge[10]);
        assertEquals(170, alphaAtAge[20]);
        assertEquals(0, alphaAtAge[40]);
    }

    @Test
    public void particleSpeedFollowsItsStyle() {
        // style: lowest and highest velocity allowed
        float[][] ranges = {{-0.5f, 0.5f}, {-1, 1}, {-2, 2}, {-1, 1}};
        for (int style = 0; style < ranges.length; style++) {
            float fastest = 0;
            // With 200 particles per style, the fastest speed must exceed 90% of the bound. This
            // shows the full range is used, not only a narrower one. Style 3 shares style 1's
            // range.
            for (int i = 0; i < 200; i++) {
                StarParticle p = new StarParticle(0, 0, Color.WHITE, 40, style);
                for (float v : new float[] {p.velX, p.velY}) {
                    assertTrue(v >= ranges[style][0] && v < ranges[style][1]);
                    fastest = Math.max(fastest, Math.abs(v));
                }
            }
            assertTrue("style " + style + " reaches its range", fastest > ranges[style][1] * 0.9f);
        }
    }
}
