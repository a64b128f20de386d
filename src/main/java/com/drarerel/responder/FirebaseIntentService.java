/*
 * Handles Firebase Cloud Messaging push messages. For each one it shows a system notification when
 * the app is not in the foreground, may play an alert sound, and stores any multimedia payload in
 * the shared responder state. onMessageReceived picks a sound URI through getAlarmSound. On
 * Android O and later it registers a notification channel whose id is that URI, and builds the
 * notification on the same channel id. Playback goes through one static MediaPlayer in an
 * AtomicReference, so stopSound and playSoundWithoutChecks act on whichever player was started
 * last.
 */
package com.drarerel.responder;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.model.MoreInfo;
import com.drarerel.responder.service.caching.SettingsCache;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

public class FirebaseIntentService extends FirebaseMessagingService {

    /**
     * The one player shared by all calls; each playback swaps in a new instance and releases the
     * old one, so only one sound plays at a time.
     */
    private final static AtomicReference<MediaPlayer> mediaPlayer = new AtomicReference<>();

    /**
     * Maps sound file names received in "notificationSound" to raw resource ids; getAlarmSound
     * uses the default notification tone for any name not listed here.
     */
    public final static ImmutableMap<String, Integer> notificationMapForFile = new ImmutableMap.Builder<String, Integer>().
            put("bugle.wav", R.raw.bugle).
            put("christmas.wav", R.raw.christmas)
            .put("missionpossible.wav", R.raw.missionpossible)
            .put("pager.wav", R.raw.pager)
            .put("siren.wav", R.raw.siren)
            .put("submarinedive.wav", R.raw.submarinedive)
            .put("urgentmessage.wav", R.raw.urgentmessage)
            .put("standdownozi.wav", R.raw.standdownozi)
            .put("standdownuk.wav", R.raw.standdownuk)
            .put("standdownus.wav", R.raw.standdownus)
            .build();

    /**
     * Display labels for file names in notificationMapForFile; only seven of the ten files have a
     * label, and the three stand-down sounds have none.
     */
    public static final ImmutableMap<String, String> notificationMapForHumanReadable = new ImmutableMap.Builder<String, String>().
            put("Bugle", "bugle.wav").
            put("Christmas", "christmas.wav")
            .put("Mission possible", "missionpossible.wav")
            .put("Pager", "pager.wav")
            .put("Siren", "siren.wav")
            .put("Submarine dive", "submarinedive.wav")
            .put("Urgent message", "urgentmessage.wav")
            .build();

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The token is stored before the location is sent; if no location is known yet, nothing is
        // sent.
        DrarerelUtils.setToken(s);
        final Location location = ResponderState.getResponderState().getLocation();
        if (location != null) {
            ResponderApplication.sendLocation(location, true);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        final Context context = getBaseContext();
        final Map<String, String> data = remoteMessage.getData();
        final String soundName = data.get("SoundName");
        final String notificationSound = data.get("notificationSound");
        // A missing GroupId becomes 0, which means a non-group message everywhere below; a
        // non-numeric value throws NumberFormatException before any notification is shown.
        final int groupId = Integer.parseInt(!data.containsKey("GroupId") ? "0" : data.get("GroupId"));
        // The "message" key is required: without it messageText is null and startsWith throws
        // before anything is shown.
        String messageText = data.get("message");
        if (messageText.startsWith("***")) {
            // replace removes every "***", not just the leading one, so "***Fire***" becomes
            // "Fire".
            messageText = messageText.replace("***", "");
        }

        // Computed once, outside the try blocks, so the channel, the notification and the fallback
        // playback all use the same URI.
        final Uri alarmSound = getAlarmSound(context, groupId, notificationSound);
        // display notification if appropriate
        try {
            final PendingIntent pendingIntent = getPendingIntent(context);
            final NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel id is the sound URI, so each distinct sound gets its own channel;
            // Android keeps a channel's original sound when an existing id is created again.
            SetupMessageChannels(notificationManager, alarmSound, notificationSound);

            if (!isAppOnForeground(context)) {
                final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, alarmSound.toString())
                        .setSmallIcon(R.drawable.responder_white)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                        .setContentTitle(data.containsKey("sender") ? data.get("sender") : "DrareRel")
                        .setContentText(messageText)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentIntent(pendingIntent);

                // Before O there are no channels, so the sound is set on each notification; from O
                // on, the channel's sound applies.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    notificationBuilder.setSound(alarmSound);
                }

                // A random id gives each message its own notification instead of replacing the
                // previous one.
                notificationManager.notify(UUID.randomUUID().hashCode(), notificationBuilder.build());
            }
        } catch (Exception x) {
            Log.w("FirebaseIntentService", "Could not show notification", x);
        }

        // play sound if required
        try {
            final MoreInfo setting = SettingsCache.getSettings();
            // A group custom sound needs both a non-zero GroupId and a non-empty SoundName.
            boolean playGroupCustomSound = groupId != 0 && !Strings.isNullOrEmpty(soundName);

            // && binds tighter than ||, so the siren-when-silent setting alone triggers playback,
            // while the audio-messages setting only counts for group sounds. Example: siren off,
            // audio on, GroupId 5 with SoundName "x" plays the group URL; the same with GroupId 0
            // plays nothing.
            if (setting != null && (setting.isPlaySironWhenOnSilent() || setting.isPlayAudioMessages() && playGroupCustomSound)) {
                // Playback still happens only when the app is not in the foreground; without a
                // group sound, alarmSound is used.
                playSoundAfterCheckingForeground(FirebaseIntentService.this, playGroupCustomSound ? DrarerelUtils.getSoundFileUrl(groupId, soundName) : alarmSound);
            }
        } catch (Exception x) {
            Log.w("FirebaseIntentService", "Could not play sound", x);
        }

        try {
            final String multiMediaInfo = data.get("multiMediaInfo");
            // New multimedia info also clears the main-page-switched and have-set-reference flags
            // in the shared state; any exception here is dropped without logging.
            if (!Strings.isNullOrEmpty(multiMediaInfo)) {
                ResponderState responderState = ResponderState.getResponderState();
                responderState.setMultiMediaInfo(multiMediaInfo);
                responderState.setMainPageSwitched(false);
                responderState.setHaveSetReference(false);
            }
        } catch (Exception x) {
        }
    }

    /**
     * True only when a running process whose name equals the package name has
     * IMPORTANCE_FOREGROUND. A null process list or any exception gives false, so callers then
     * treat the app as in the background and notify or play.
     */
    public static boolean isAppOnForeground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                    .getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    public static void playSoundAfterCheckingForeground(Context context, Uri alarmSound) throws IOException {
        if (!isAppOnForeground(context)) {
            playSoundWithoutChecks(context, alarmSound);
        }
    }

    /**
     * A muted stream is raised to half its maximum before playing, using integer division (maximum
     * 7 gives 3). The notification stream is raised in normal ringer mode and the alarm stream
     * otherwise, the same stream chosen for playback below.
     */
    public static void playSoundWithoutChecks(Context context, Uri alarmSound) throws IOException {
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) == 0
                && AudioManager.RINGER_MODE_NORMAL == audioManager.getRingerMode()) {
            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION) / 2, 0);
        }
        if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) == 0
                && AudioManager.RINGER_MODE_NORMAL != audioManager.getRingerMode()) {
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM) / 2, 0);
        }
        stopSound();
        // getAndSet swaps the players atomically, so two calls at once each release a different
        // old player.
        MediaPlayer oldPlayer = mediaPlayer.getAndSet(new MediaPlayer());
        if (oldPlayer != null) {
            oldPlayer.release();
        }
        mediaPlayer.get().setDataSource(context, alarmSound);
        mediaPlayer.get().setAudioStreamType(
                AudioManager.RINGER_MODE_NORMAL != audioManager.getRingerMode() ?
                        AudioManager.STREAM_ALARM :
                        AudioManager.STREAM_NOTIFICATION
        );
        // prepare runs synchronously and throws IOException for an unreadable source; the
        // exception goes to the caller, which onMessageReceived logs.
        mediaPlayer.get().prepare();
        mediaPlayer.get().start();
    }

    /**
     * Stops playback without releasing the player; the next playSoundWithoutChecks call releases
     * it.
     */
    public static void stopSound() {
        if (mediaPlayer.get() != null) {
            mediaPlayer.get().stop();
        }
    }

    private void SetupMessageChannels(NotificationManager notificationManager, Uri alarmSound, String notificationSound) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is named after the requested sound, or "Default" when none is given.
            NotificationChannel messageChannel = new NotificationChannel(alarmSound.toString(), Strings.isNullOrEmpty(notificationSound) ? "Default" : notificationSound, NotificationManager.IMPORTANCE_HIGH);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            messageChannel.setSound(alarmSound, audioAttributes);
            notificationManager.createNotificationChannel(messageChannel);
        }
    }

    private PendingIntent getPendingIntent(Context context) {
        // Request code 0 makes every notification share the same PendingIntent, which reopens the
        // app's launch activity. FLAG_IMMUTABLE is required when targeting Android 12 and later.
        return PendingIntent.getActivity(context, 0,
                getPackageManager()
                        .getLaunchIntentForPackage(getPackageName())
                        .setPackage(null)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED),
                PendingIntent.FLAG_IMMUTABLE);
    }

    private Uri getAlarmSound(Context context, int groupId, String notificationSound) {
        if (groupId != 0) {
            return messageSound(context);
        }
        if (Strings.isNullOrEmpty(notificationSound) || "Default".equals(notificationSound)
                || !notificationMapForFile.containsKey(notificationSound)) {
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        return Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE
                        + "://"
                        + context.getPackageName()
                        + "/"
                        + notificationMapForFile.get(notificationSound)
        );
    }

    private Uri messageSound(Context context) {
        return Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE
                        + "://"
                        + context.getPackageName()
                        + "/"
                        + R.raw.message);

    }

}
