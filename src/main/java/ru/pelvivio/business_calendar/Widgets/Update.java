/*
 * Base service for widget refreshes. On Android 8.0 and later, onStartCommand registers a
 * low-importance notification channel and enters the foreground, then runs the subclass's update
 * synchronously and leaves the foreground again. Subclasses supply only update.
 */
package ru.pelvivio.business_calendar.Widgets;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public abstract class Update extends Service {
    /**
     * The service is only started, never bound, so binding returns null.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Removes the foreground notification; before Android 8.0 the service never entered the
     * foreground, so nothing is done.
     */
    public void stopForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service started as a foreground service on Android 8.0 and later must call
        // startForeground promptly, so this runs before update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "widgets";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Виджеты Sampleco обновляются...", NotificationManager.IMPORTANCE_LOW);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Creating a channel that already exists changes nothing, so repeating this on every
            // start does no harm.
            notificationManager.createNotificationChannel(notificationChannel);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            notificationBuilder.setContentTitle("");
            notificationBuilder.setContentText("");

            startForeground(1, notificationBuilder.build());
        }

        update();
        stopForeground();

        return super.onStartCommand(intent, flags, startId);
    }
    abstract public void update();
}
