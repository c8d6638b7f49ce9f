/*
 * Holds one star's position, velocity and fade state. Each update moves it one step and recomputes
 * alpha from age over lifetime, fading in over the first quarter and out over the rest.
 */
package com.eltavio.livewallpaper;

import java.util.Random;

public class StarParticle {
    /** Horizontal position. */
    float posX;

    /** Vertical position. */
    float posY;

    /** Horizontal velocity. */
    float velX;

    /** Vertical velocity. */
    float velY;

    /** Particle color. */
    int color;

    /** Particle age. */
    int age;

    /** Particle lifetime. */
    int lifetime;

    /** Particle alpha. */
    int alpha;

    /** Particle type. */
    float type;

    /** Bitmap indicator. */
    int bitmapIndex;

    public StarParticle(float x, float y, int color, int lifetime, int type) {

        float maxVel = 2;
        float minVel = 1;

        // Velocity range depends on the star style
        if(type == 0) {
            maxVel = 1;
            minVel = 0.5f;
        }
        else if(type == 1) {
            maxVel = 2;
            minVel = 1;
        }
        else if(type == 2) {
            maxVel = 4;
            minVel = 2;
        }

        posX = x;
        // The velocity ranges from -minVel up to maxVel minus minVel, e.g. style 0 gives -0.5 to
        // 0.5 pixels per update and style 2 gives -2 to 2.
        velX = (float) (maxVel * Math.random() - minVel);

        posY = y;
        velY = (float) (maxVel * Math.random() - minVel);

        this.color = color;

        alpha = 0;

        this.lifetime = lifetime;

        this.type = type;

        bitmapIndex = new Random().nextInt(3);
    }

    void update() {
        age++;

        final float f = (float) age / lifetime;
        
        posX += velX;
        posY += velY;

        if(f <= 0.25f) {
            // With lifetime 40, age 4 gives f 0.1 and alpha 102; age 20 takes the fade-out branch
            // with f 0.5 and gives 170; at f 0.25 this branch gives 256, which is clamped to 255.
            alpha = (int) (f * 512) * 2;
        } else {
            alpha = (int) ((f - 1f) * -128 / 0.75f) * 2;
        }

        alpha = alpha <= 255 ? alpha : 255;
    }

    boolean isExpired() {
        // Expiry starts only once age exceeds lifetime, so the update where alpha reaches 0 is
        // still kept.
        return (age > lifetime);
    }
}
