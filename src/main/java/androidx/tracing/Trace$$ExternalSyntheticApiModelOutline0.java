/*
 * Static one-line helpers that each build one platform object or forward one call: a media
 * notification style, a notification channel, an EXIF reader over a stream, a delegate-last class
 * loader, an empty CompletableFuture, and the crop overlay's gesture exclusion rectangles. They
 * keep no state, so they can be called in any order.
 */
package androidx.tracing;

import android.app.Notification;
import android.app.NotificationChannel;
import android.media.ExifInterface;

import com.canhub.cropper.CropOverlayView;

import dalvik.system.DelegateLastClassLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ Notification.DecoratedMediaCustomViewStyle m() {
        return new Notification.DecoratedMediaCustomViewStyle();
    }

    /**
     * The list goes straight to the view, with no copy or null check here.
     */
    public static /* synthetic */ void m(CropOverlayView cropOverlayView, List list) {
        cropOverlayView.setSystemGestureExclusionRects(list);
    }

    public static /* synthetic */ CompletableFuture m_2() {
        return new CompletableFuture();
    }

    public static /* synthetic */ NotificationChannel m(String str, CharSequence charSequence, int i) {
        return new NotificationChannel(str, charSequence, i);
    }

    public static /* synthetic */ List m(CropOverlayView cropOverlayView) {
        return cropOverlayView.getSystemGestureExclusionRects();
    }

    /**
     * Any IOException raised while reading the stream reaches the caller unchanged.
     */
    public static /* synthetic */ ExifInterface m(InputStream inputStream) throws IOException {
        return new ExifInterface(inputStream);
    }

    /**
     * The loader searches its own path before asking the parent classloader.
     */
    public static /* synthetic */ DelegateLastClassLoader m(String str, ClassLoader classLoader) {
        return new DelegateLastClassLoader(str, classLoader);
    }

    public static /* bridge */ /* synthetic */ void m_3() {
    }

    public static /* bridge */ /* synthetic */ void m$1() {
    }
}
