/*
 * An image view that draws its picture as a circle on a light disc with a grey ring, and loads
 * that picture in background tasks. The picture can be a responder's image from the server, the
 * app logo, a loading image, or the user's own profile image from storage or the server. Each
 * loader decodes or fetches off the UI thread and passes the result to setImageBitmapOnMainThread.
 * That method posts setImageBitmap to the main looper and can show a popup once the image is set.
 * The default drawables are decoded once into static fields shared by all instances.
 */
package com.drarerel.responder.controller.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;

import com.drarerel.responder.R;

public class ImageViewHelper extends AppCompatImageView {
    /**
     * One provider is shared by every instance.
     */
    private static final BitMapProvider bitMapProvider = new BitMapProvider();
    private static Bitmap profile;
    private static Bitmap logo;
    private static Bitmap loading;
    /**
     * Bound to the context's main looper, so posted work such as setImageBitmap runs on the UI
     * thread.
     */
    private final Handler handler;
    private final Context context;

    public ImageViewHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new Handler(context.getMainLooper());
        this.context = context;
    }

    public ImageViewHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(context.getMainLooper());
        this.context = context;
    }

    public ImageViewHelper(Context context) {
        super(context);
        handler = new Handler(context.getMainLooper());
        this.context = context;
    }

    /**
     * Skips drawing when there is no drawable or the view has no size. The cast requires a
     * BitmapDrawable. The bitmap is stretched to the view's size with FILL, which does not keep
     * the aspect ratio, then copied into a mutable ARGB_8888 bitmap and made circular.
     * super.onDraw is not called, so only the circle appears, and every draw allocates new
     * bitmaps.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap;

        Drawable drawable = getDrawable();

        if (drawable == null) {
            return;
        } else if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Bitmap b = ((BitmapDrawable) drawable).getBitmap();

        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, b.getWidth(), b.getHeight()), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.FILL);
        bitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true).copy(Bitmap.Config.ARGB_8888, true);

        bitmap = getCircularBitmapWithWhiteBorder(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * Returns a square bitmap sized by the view's width alone. The radius is half the width minus
     * 3. For example, a 200-pixel view gives a radius of 97, centred at (97, 97), with the image
     * clipped to that circle.
     */
    private Bitmap getCircularBitmapWithWhiteBorder(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        float xRadius = (getWidth() / 2f) - 3;
        Bitmap canvasBitmap = Bitmap.createBitmap(getWidth(), getWidth(), Bitmap.Config.ARGB_8888);
        Canvas output = new Canvas(canvasBitmap);
        Paint whiteBackgroundpaint = new Paint();
        whiteBackgroundpaint.setShader(null);
        whiteBackgroundpaint.setStyle(Paint.Style.STROKE);
        whiteBackgroundpaint.setColor(Color.parseColor("#fff5f5f5"));
        whiteBackgroundpaint.setStrokeWidth(xRadius);
        // A stroke as wide as the radius, drawn on a circle of half the radius, covers everything
        // from the centre out to the full radius. The result is a solid light disc behind the
        // image.
        output.drawCircle(xRadius, xRadius, xRadius / 2, whiteBackgroundpaint);

        // The shader maps the bitmap from the origin, so the circle shows the bitmap's top-left
        // area. CLAMP repeats edge pixels if the circle reaches past the bitmap.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        output.drawCircle(xRadius, xRadius, xRadius, paint);

        // draw the grey border around the image
        Paint paint2 = paint;
        // paint2 is the same object as paint, so the shader must be cleared here or the ring would
        // be painted with the image.
        paint2.setShader(null);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setColor(Color.parseColor("#ffe5e5e5"));
        paint2.setStrokeWidth(6);
        // A 6-pixel ring centred 1.5 pixels off the image's centre, with a radius one pixel
        // smaller.
        output.drawCircle(1.5f + xRadius, 1.5f + xRadius, xRadius - 1, paint2);

        return canvasBitmap;
    }

    /**
     * Loads a responder's image without showing a popup.
     */
    public void setResponderImage(String id) {
        setResponderImage(null, null, id);
    }

    /**
     * Fetches the responder's image by email. If the server gives nothing, the bundled profile
     * drawable is used. When both popupWindow and view are given, the popup is shown centred once
     * the image is set.
     */
    public void setResponderImage(PopupWindow popupWindow, View view, String email) {
        try {
            AsyncTask<Void, Void, Bitmap> getDataTask = new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    // retrieve it from the server, falling back to the default profile image
                    Bitmap responderBitmap = bitMapProvider.getResponderImageFromServer(email);
                    if (responderBitmap == null) {
                        if (profile == null) {
                            profile = BitmapFactory.decodeResource(context.getResources(), R.drawable.profile);
                        }
                        responderBitmap = profile;
                    }
                    return responderBitmap;
                }

                @Override
                protected void onPostExecute(Bitmap responderBitmap) {
                    if (responderBitmap != null) {
                        setImageBitmapOnMainThread(responderBitmap, popupWindow, view);
                    }
                }
            };

            // The thread pool runs these loads in parallel instead of queueing them on AsyncTask's
            // serial default executor.
            getDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (final Exception ex) {
            //do nothing for now
        }
    }

    /**
     * Shows the app logo, decoded once and kept for every instance.
     */
    public void setDrareRelImage() {
        try {
            AsyncTask<Void, Void, Bitmap> getDataTask = new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    if (logo == null) {
                        logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
                    }
                    return logo;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    setImageBitmapOnMainThread(bitmap, null, null);
                }
            };

            getDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception ex) {
            //do nothing
        }
    }

    /**
     * Shows the loading image, decoded once and kept for every instance.
     */
    public void setLoadingImage() {
        try {
            AsyncTask<Void, Void, Bitmap> getDataTask = new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    if (loading == null) {
                        loading = BitmapFactory.decodeResource(context.getResources(), R.drawable.loading);
                    }
                    return loading;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    setImageBitmapOnMainThread(bitmap, null, null);
                }
            };

            getDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            //do nothing for now
        }
    }

    // set the profile image either from local storage or from the server
    public void setProfileImage() {
        try {
            AsyncTask<Void, Void, Bitmap> getDataTask = new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    Bitmap profileBitmap;
                    //try to retrieve the profile image from local storage
                    profileBitmap = StorageHelper.loadImageFromStorage();
                    if (profileBitmap == null) {
                        // if we don't have it then retrieve it from the server
                        profileBitmap = bitMapProvider.getProfileImageFromServer();

                        // if we managed to get it from the server then save it locally
                        if (profileBitmap != null) {
                            // Saving locally lets the next call find the image in storage and skip
                            // the server.
                            StorageHelper.saveToInternalSorage(profileBitmap, null, false);
                        }
                    }
                    return profileBitmap;
                }

                @Override
                protected void onPostExecute(Bitmap profileBitmap) {
                    setImageBitmapOnMainThread(profileBitmap, null, null);
                }
            };

            getDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception ex) {
            //do nothing for now
        }
    }

    /**
     * A null image is ignored, so a failed load leaves the current picture in place. Errors from
     * showing the popup are swallowed.
     */
    private void setImageBitmapOnMainThread(Bitmap image, PopupWindow popupWindow, View viewToDisplayPopup) {
        if (image != null) {
            final Bitmap theImageToShow = image;

            handler.post(() -> {
                setImageBitmap(theImageToShow);
                if (popupWindow != null && viewToDisplayPopup != null) {
                    try {
                        popupWindow.showAtLocation(viewToDisplayPopup, Gravity.CENTER, 0, 0);
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }
}
