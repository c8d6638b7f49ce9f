/*
 * Robolectric tests of the daily notification chain. A DAILY broadcast is delivered to the app,
 * and the counter in the shared "prefs" file, the posted notification and the scheduled alarms are
 * then read back through shadows. A boot broadcast is expected to start DailyNotificationService,
 * which the test runs itself so that it arms a repeating alarm. Launching MainActivity is expected
 * to start the same service and then open the live wallpaper preview. The tests rely on
 * Robolectric giving each test a fresh application, so the counter and alarms start empty.
 */
package com.eltavio.livewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;

import com.eltavio.livewallpaper.tokyoNightLWP.R;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class DailyNotificationTest {
    /**
     * Action the tests broadcast, and the action the armed alarm's PendingIntent must carry.
     */
    static final String DAILY = "com.eltavio.livewallpaper.DAILY_NOTIFICATION";

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Same "prefs" file the settings and wallpaper tests use; the counter lives under "bgCounter".
     */
    final SharedPreferences prefs = app.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    /**
     * Robolectric only queues a sent broadcast on the main looper, so idling the looper runs the
     * receiver before the assertions that follow.
     */
    void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dailyBroadcastRaisesCounterAndNotifies() {
        // Two broadcasts in a row must end with the counter at 7 and only one notification, since
        // the second replaces the first rather than adding another.
        broadcast(DAILY);
        broadcast(DAILY);

        assertEquals(7, prefs.getInt("bgCounter", 0));
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals("the second replaces the first", 1, posted.size());
        Notification n = posted.get(0);
        assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals("New background available!", n.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.pushicon, n.getSmallIcon().getResId());
        // Standard vibrate pattern: wait 200 ms, vibrate 100 ms, pause 200 ms, vibrate 100 ms,
        // pause 200 ms.
        assertArrayEquals(new long[] {200, 100, 200, 100, 200}, n.vibrate);
        assertEquals(Color.BLUE, n.ledARGB);
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // The content intent is read back from its PendingIntent, so it shows that a tap opens
        // MainActivity with the counter as an extra.
        Intent target = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(7, target.getIntExtra("bgCounter", 0));
    }

    @Test
    public void atTenTheBroadcastCancelsTheAlarmInstead() {
        // The alarm is armed first so there is one to cancel. At a counter of 10 the broadcast
        // must post nothing, leave the counter unchanged and clear every scheduled alarm.
        DailyNotification.setDailyAlarm(app, 12, 0);
        prefs.edit().putInt("bgCounter", 10).commit();

        broadcast(DAILY);

        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertEquals(10, prefs.getInt("bgCounter", 0));
    }

    @Test
    public void afterRebootTheServiceArmsTheDailyAlarm() {
        broadcast(Intent.ACTION_BOOT_COMPLETED);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DailyNotificationService.class.getName(), started.getComponent().getClassName());
        // Robolectric records a started service without running it, so the test builds it from the
        // recorded intent and starts it with startId 1.
        Robolectric.buildService(DailyNotificationService.class, started).create().startCommand(0, 1);

        // Expects tomorrow at 12:00:00 even while today's noon is still ahead, for example 12:00
        // on the 6th when it is now 09:30 on the 5th. The 1000 ms delta absorbs leftover
        // milliseconds and elapsed time.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, DailyNotificationService.ALARM_HOUR);
        tomorrow.set(Calendar.MINUTE, DailyNotificationService.ALARM_MINUTE);
        tomorrow.set(Calendar.SECOND, 0);
        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        ScheduledAlarm alarm = scheduled.get(0);
        assertEquals(tomorrow.getTimeInMillis(), alarm.getTriggerAtMs(), 1000);
        // 24 × 60 × 60 × 1000 = 86400000 ms, so the alarm repeats once a day.
        assertEquals(86400000L, alarm.getIntervalMs());
        assertEquals(DAILY, shadowOf(alarm.operation).getSavedIntent().getAction());
    }

    @Test
    public void launchArmsTheAlarmAndOpensTheWallpaperPreview() {
        // setup() runs create, start and resume, so the service start, the preview launch and
        // finish() have all taken place.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(DailyNotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(activity, StarWallpaper.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertTrue(activity.isFinishing());
    }
}
