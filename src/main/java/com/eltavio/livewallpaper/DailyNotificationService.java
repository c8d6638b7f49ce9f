package com.eltavio.livewallpaper;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Arms the daily notification alarm again, after a reboot or on launch, then stops itself.
 */
public class DailyNotificationService extends Service {

    /** Hour of day the daily notification fires. */
    static final int ALARM_HOUR = 12;

    /** Minute the daily notification fires. */
    static final int ALARM_MINUTE = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DailyNotification.setDailyAlarm(this, ALARM_HOUR, ALARM_MINUTE);

        stopSelf(startId);

        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
