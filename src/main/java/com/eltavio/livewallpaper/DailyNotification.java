/*
 * Schedules a repeating daily broadcast and, on receiving it, posts a notification that opens
 * MainActivity, counting the notifications shown in the "bgCounter" shared preference.
 * setDailyAlarm and cancelAlarm build the same action and request code, so the cancel matches the
 * scheduled PendingIntent. On boot the receiver starts DailyNotificationService. On each broadcast
 * it checks the counter: it cancels the alarm once the counter reaches 10, and otherwise shows a
 * notification that increments it. From the default of 5, notifications are shown at counts 5
 * through 9, and the next broadcast cancels the alarm.
 */
package com.eltavio.livewallpaper;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.eltavio.livewallpaper.tokyoNightLWP.R;

import java.util.Calendar;

public class DailyNotification extends BroadcastReceiver {

    public static void cancelAlarm(Context context) {
        Intent intent = new Intent("com.eltavio.livewallpaper.DAILY_NOTIFICATION");
        // The action and request code 22341 match setDailyAlarm, so with FLAG_UPDATE_CURRENT this
        // yields a PendingIntent equal to the scheduled one, which AlarmManager.cancel needs.
        PendingIntent sender = PendingIntent.getBroadcast(context, 22341, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (sender != null) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(sender);
        }
    }

    public static void setDailyAlarm(Context context, int hour, int minute) {

        Calendar calendar = Calendar.getInstance();
        // The first trigger is tomorrow at hour:minute, even when that time has not yet passed
        // today; for example, a call at 15:00 with 9 and 30 first fires at 09:30 the next day.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        Intent intent = new Intent("com.eltavio.livewallpaper.DAILY_NOTIFICATION");
        PendingIntent sender = PendingIntent.getBroadcast(context, 22341, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // RTC does not wake the device.
        am.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent.getAction() != null && intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {

            Intent startIntent = new Intent(context, DailyNotificationService.class);

            context.startService(startIntent);
        }

        // Stop the alarm once the background counter reaches 10
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The boot branch also falls through to this check, so a boot with the counter at 10 or
        // more cancels the alarm as well.
        int counter = prefs.getInt("bgCounter", 5);

        if(counter >= 10) {
            cancelAlarm(context);
        } else {
            if(intent.getAction().equals("com.eltavio.livewallpaper.DAILY_NOTIFICATION")) {
                showNotification(context);
            }
        }
    }

    private void showNotification(Context context) {

        // Increase background counter
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);

        int counter = prefs.getInt("bgCounter", 5);

        // The counter is incremented before the notification is built, so the extra sent to
        // MainActivity carries the new count, e.g. 6 when the stored value was 5.
        counter+=1;

        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("bgCounter", counter);
        prefsEditor.commit();
        prefsEditor.apply();

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(context.getResources().getString(R.string.app_name))
                        .setContentText("New background available!").setAutoCancel(true)
                        .setVibrate(new long[]{200, 100, 200, 100, 200})
                        .setLights(Color.BLUE, 3000, 3000);

        // If we're on Lollipop...
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.pushicon);
        }

        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity at the top of the task rather
        // than stacking another one.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        resultIntent.putExtra("bgCounter", counter);

        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        context,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        mNotificationManager.notify(0, mBuilder.build());
    }
}
