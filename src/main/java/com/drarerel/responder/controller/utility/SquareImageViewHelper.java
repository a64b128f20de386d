/*
 * An image view that loads its picture asynchronously and draws it stretched to the view and
 * placed inside a border on a square bitmap sized by the view's width. setDefibImage and
 * setLoadingImage fetch or decode a bitmap on AsyncTask's thread pool. setImageBitmapOnMainThread
 * then posts the result through a main-looper Handler, which sets the image and can show a popup.
 * Each later draw goes through onDraw, which rebuilds the bordered bitmap from the current
 * drawable.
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
import com.google.common.base.Strings;

public class SquareImageViewHelper extends AppCompatImageView {

    /**
     * Shared by every instance; it performs the server download in setDefibImage's background
     * step.
     */
    private static final BitMapProvider bitMapProvider = new BitMapProvider();
    private final Context context;
    private final Handler handler;

    /**
     * Static cache of the decoded loading drawable, filled on first use by any instance and then
     * reused by all of them.
     */
    private static Bitmap loading;


    public SquareImageViewHelper(Context context) {
        super(context);
        // The Handler is bound to the main looper so that work posted from any thread updates the
        // view on the main thread.
        handler = new Handler(context.getMainLooper());
        this.context = context;
    }

    public SquareImageViewHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(context.getMainLooper());
        this.context = context;
    }

    public SquareImageViewHelper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new Handler(context.getMainLooper());
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Assumes the drawable is a BitmapDrawable, which is what setImageBitmap installs.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Matrix matrix = new Matrix();
        RectF src = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        RectF dst = new RectF(0f, 0f, getWidth(), getHeight());

        // FILL scales width and height independently, so a 100x50 bitmap in a 200x200 view becomes
        // 200x200, stretched vertically.
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        bitmap = getRectangularBitmapWithWhiteBorder(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    private Bitmap getRectangularBitmapWithWhiteBorder(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled())
            return null;

        final int c = 3;
        // The stroke is centred on the rectangle's edge, so it spreads both inward and outward;
        // for a 200-pixel-wide view it is 200/2 - 3 = 97.
        final float borderWidth = (getWidth() / 2.0f) - c;

        // The output is width by width whatever the view's height is, which is what makes the
        // drawn result square.
        Bitmap finalBitmap = Bitmap.createBitmap(getWidth(), getWidth(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);

        Paint borderPaint = new Paint();
        borderPaint.setShader(null);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#fff5f5f5"));
        borderPaint.setStrokeWidth(borderWidth);
        canvas.drawRect(19, 19, getWidth() - 19, getWidth() - 38, borderPaint);

        // With CLAMP the shader samples the scaled bitmap at canvas coordinates, so the rectangle
        // below shows the bitmap's own pixels in place; for width 200 that covers x 20..180 and y
        // 20..160.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        canvas.drawRect(20, 20, getWidth() - 20, getWidth() - 40, paint);

        return finalBitmap;
    }

    public void setDefibImage(final PopupWindow popupWindow, final View view, final String defibLink, final BitwiseAssetType bitwiseAssetType, final boolean isProduction) {
        try{
            // An empty link, or the literal text "null" in any case, skips the download and shows
            // the asset type's icon straight away on the calling thread.
            if (Strings.isNullOrEmpty(defibLink) || defibLink.equalsIgnoreCase("null")) {
                Bitmap image = bitwiseAssetType.getIcon(context, isProduction);
                setImageBitmapOnMainThread(image, popupWindow, view);
                return;
            }
            AsyncTask<Void, Void, Bitmap> asyncTask = new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    // When the download yields nothing, the result falls back to the asset type's
                    // icon.
                    Bitmap image = bitMapProvider.getDefibImageFromServer(defibLink);
                    if (image == null) {
                        image = bitwiseAssetType.getIcon(context, isProduction);
                    }
                    return image;
                }

                @Override
                protected void onPostExecute(Bitmap image) {
                    if (image != null) {
                        setImageBitmapOnMainThread(image, popupWindow, view);
                    }
                }
            };

            // Running on the thread pool lets several images load in parallel instead of queueing
            // on AsyncTask's serial executor.
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex){
        }
    }

    public void setLoadingImage() {
        try {
            AsyncTask<Void, Void, Bitmap> asyncTask = new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    if (loading == null) {
                        loading = BitmapFactory.decodeResource(context.getResources(), R.drawable.loading);
                    }
                    return loading;
                }

                @Override
                protected void onPostExecute(Bitmap image) {
                    if (image != null) {
                        setImageBitmapOnMainThread(image, null, null);
                    }
                }
            };

            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex){
        }
    }

    private void setImageBitmapOnMainThread(final Bitmap bitmap, final PopupWindow popupWindow, final View view) {
        if (bitmap != null) {
            // The update is posted even from onPostExecute, which already runs on the main thread,
            // so it happens on a later pass of the main loop.
            handler.post(() -> {
                setImageBitmap(bitmap);
                // The popup is shown only after the image is set, and only when both popupWindow
                // and view are given; failures to show it are ignored.
                if (popupWindow != null && view != null)
                    try {
                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                    } catch (Exception ex) {
                    }
            });
        }
    }

}
