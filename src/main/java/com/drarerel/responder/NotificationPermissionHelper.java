/*
 * Thin static wrappers that forward to the platform: they build a notification channel, request
 * runtime permissions from two page types, and fetch the notification manager from the foreground
 * service.
 */
package com.drarerel.responder;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.drarerel.common.infrastructure.view.streaming.StreamingPage;
import com.drarerel.responder.view.intros.GeneralIntroPage;

class NotificationPermissionHelper {

    /**
     * Empty body, so calling it has no effect.
     */
    static void noop() {
    }

    static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    static void requestPermissions(GeneralIntroPage page, String[] permission, int requestCode) {
        page.requestPermissions(permission, requestCode);
    }

    static void requestPermissions(StreamingPage page, String[] permission, int requestCode) {
        page.requestPermissions(permission, requestCode);
    }

    /**
     * Returns the platform result typed as Object, so callers must cast it to NotificationManager.
     */
    static Object getSystemService(DrareRelForegroundService service, Class<NotificationManager> notificationManagerClass) {
        return service.getSystemService(notificationManagerClass);
    }

}
