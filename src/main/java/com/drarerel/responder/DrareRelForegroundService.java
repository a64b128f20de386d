/*
 * Keeps the responder app in the foreground while on duty by posting a persistent notification
 * that opens MainPage when tapped. Each start command makes sure the notification channel exists,
 * builds the notification on that channel and then promotes the service with startForeground. The
 * channel has to exist before the notification is shown on Android 8.0 and later.
 */
package com.drarerel.responder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public class DrareRelForegroundService extends Service {
    private static String CHANNEL_ID = "DrareRel is running.";

    /**
     * Returning null means components can start this service but cannot bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        createNotificationChannel();
        Intent notificationIntent = new Intent(this, MainPage.class);
        PendingIntent pendingIntent = PendingIntent.
                getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.responder_white)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo))
                .setContentTitle("You are currently on duty.")
                .setContentText("The DrareRel Responder is running.")
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .build();
        startForeground(1, notification); // arbitrary notification id

        // START_STICKY asks the system to recreate the service after it is killed, and
        // onStartCommand then runs again, possibly with a null intent. This method never reads the
        // intent.
        return START_STICKY;
    }

    private void createNotificationChannel() {
        // Channels exist only from API 26. Below that, the priority set on the builder governs the
        // notification; from API 26, the channel's low importance does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel servicechannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Foreground Service Channel",
                    NotificationManager.IMPORTANCE_LOW
            );

            NotificationManager manager = getSystemService(NotificationManager.class);
            // Creating a channel again with an existing id is harmless, so this can run on every
            // start command.
            manager.createNotificationChannel(servicechannel);
        }
    }
}
