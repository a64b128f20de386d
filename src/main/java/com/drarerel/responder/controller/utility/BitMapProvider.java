/*
 * Fetches images from the app server over HTTP and decodes them into bitmaps, caching each result
 * per instance under its full request URL. The three public methods each build a query string from
 * the stored username and password plus an optional target parameter. They pass it to
 * getBitmapFromServer, which answers repeat requests from the cache and otherwise downloads and
 * decodes. Every failure comes back as null rather than as an exception.
 */
package com.drarerel.responder.controller.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.common.base.Optional;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BitMapProvider {

    /**
     * Keyed by the complete URL, credentials included, so the same image requested under a
     * different login is fetched again; ConcurrentHashMap allows calls from several threads.
     */
    private final Map<String, Optional<Bitmap>> bitmapCache = new ConcurrentHashMap<>();

    public Bitmap getProfileImageFromServer() {
        try {
            return getBitmapFromServer("https://app-server.example/common/getProfilePic.jpg"
                    + "?email=" + URLEncoder.encode(DrarerelUtils.getUsername(), "UTF-8")
                    + "&password=" + URLEncoder.encode(DrarerelUtils.getPassword(), "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    public Bitmap getDefibImageFromServer(String imageLink) {
        try {
            return getBitmapFromServer("https://app-server.example/common/getDefibPic.jpg"
                    + "?email=" + URLEncoder.encode(DrarerelUtils.getUsername(), "UTF-8")
                    + "&password=" + URLEncoder.encode(DrarerelUtils.getPassword(), "UTF-8")
                    + "&imageLink=" + URLEncoder.encode(imageLink, "UTF-8"));
        } catch (Exception e) {
            // A null imageLink makes URLEncoder.encode throw, which lands here and yields null;
            // the same holds for a null username, password or targetEmail.
            return null;
        }
    }

    public Bitmap getResponderImageFromServer(String targetEmail) {
        try {
            return getBitmapFromServer("https://app-server.example/common/getOthersProfilePic.jpg"
                    + "?email=" + URLEncoder.encode(DrarerelUtils.getUsername(), "UTF-8")
                    + "&password=" + URLEncoder.encode(DrarerelUtils.getPassword(), "UTF-8")
                    + "&targetEmail=" + URLEncoder.encode(targetEmail, "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    private Bitmap getBitmapFromServer(String urlString) {
        try {
            // Returns a cached bitmap
            if (bitmapCache.containsKey(urlString)) {
                final Optional<Bitmap> bitmap = bitmapCache.get(urlString);
                if (bitmap.isPresent()) {
                    return bitmap.get();
                } else {
                    return null;
                }
            }

            HttpURLConnection connection;
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            Bitmap toReturn;
            try {
                connection.setDoInput(true);
                connection.connect();
                InputStream is = connection.getInputStream();
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    // Decodes at half width and height with 2-byte RGB_565 pixels: an 800x600
                    // image becomes 400x300, about 240,000 bytes instead of 1,920,000 at full size
                    // in ARGB_8888.
                    options.inSampleSize = 2;

                    toReturn = BitmapFactory.decodeStream(is, null, options);
                } finally {
                    // Closing the stream and disconnecting sit in nested finally blocks, so each
                    // is released even when reading or decoding throws.
                    is.close();
                }
            } finally {
                connection.disconnect();
            }

            // If decodeStream returned null, Optional.of throws, so the catch below removes the
            // key and nothing is cached; a later call retries the download.
            bitmapCache.put(urlString, Optional.of(toReturn));

            return toReturn;
        } catch (Exception e) {
            bitmapCache.remove(urlString);

            return null;
        }
    }
}
