/*
 * Stand-in for the support library's notification builder, under the obfuscated name that
 * DailyNotification uses. It holds only the members DailyNotification calls and hands each one on
 * to android.app.Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class av {
    private final Notification.Builder builder;

    public av(Context context) {
        builder = new Notification.Builder(context);
    }

    /** Small icon. */
    public av a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** Title. */
    public av a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** Text. */
    public av b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** Auto-cancel. */
    public av a(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    /** Vibration pattern. */
    public av a(long[] pattern) {
        builder.setVibrate(pattern);
        return this;
    }

    /** Lights: colour, on and off times in ms. */
    public av a(int argb, int onMs, int offMs) {
        builder.setLights(argb, onMs, offMs);
        return this;
    }

    /** Content intent. */
    public av a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    /** Builds the notification. */
    public Notification a() {
        return builder.build();
    }
}
