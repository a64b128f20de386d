/*
 * Static HTTP helpers for talking to the app server, plus image preparation for uploads. Each
 * request method creates its own DefaultHttpClient, prefixes the given path with the server base
 * address and shuts the connection manager down in a finally block, so no connection is reused
 * between calls. Responses are read to a string and either returned as they are or mapped by
 * Jackson onto the class of a sample object, ignoring unknown JSON properties. Image uploads are
 * decoded, turned upright with rotateBitmap, recompressed and sent as multipart; file uploads
 * stream the file and report percent progress through IStreamListener.
 */
package com.drarerel.responder.controller.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.io.output.CountingOutputStream;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class DrarerelNetworkUtility {

    public static void sleepQuietly() {
        try {
            // Blocks the calling thread for five seconds; an interruption is swallowed, which
            // leaves the thread's interrupt status cleared.
            Thread.sleep(5000);
        } catch (Exception e) {

        }
    }

    public static Object postQuery(String url, List<NameValuePair> posts,
                                   boolean shouldParse, Object target, boolean isList) throws Exception {
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpParams params = client.getParams();
            HttpConnectionParams.setTcpNoDelay(params, true);
            // The connection and read timeouts are both 120000 ms, two minutes each.
            HttpConnectionParams.setConnectionTimeout(params, 120000);
            HttpConnectionParams.setSoTimeout(params, 120000);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

            HttpPost httpPost = new HttpPost("https://app-server.example" + url);
            // posts becomes a UTF-8 application/x-www-form-urlencoded body.
            httpPost.setEntity(new UrlEncodedFormEntity(posts, HTTP.UTF_8));

            HttpResponse response;
            response = client.execute(httpPost);

            // Only 200, 201 and 202 count as success; any other status, redirects included, throws
            // before the body is read.
            if (HttpStatus.SC_ACCEPTED != response.getStatusLine().getStatusCode()
                    && HttpStatus.SC_CREATED != response.getStatusLine().getStatusCode()
                    && HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
                throw new Exception("Server said no");
            }

            String content = DrarerelUtils.stringFromInputStream(response.getEntity());
            if (shouldParse) {
                ObjectMapper mapper = new ObjectMapper();
                mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

                if (isList) {
                    // target is used only for its runtime class; with isList the body must be a
                    // JSON array, and it comes back as a List of elements of that class.
                    return mapper.readValue(content, mapper.getTypeFactory().constructCollectionType(List.class, target.getClass()));
                } else {
                    return mapper.readValue(content, target.getClass());
                }


            } else {
                return content;
            }
        } finally {
            // Runs on every path, including the status exception, so the client's connections are
            // released.
            client.getConnectionManager().shutdown();
        }
    }

    public static Object uploadImageToServer(List<NameValuePair> posts, String stringImagePath, String url, boolean shouldParse, Object target) throws IOException {

        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpParams params = client.getParams();
            HttpConnectionParams.setTcpNoDelay(params, true);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

            HttpPost httpPost = new HttpPost("https://app-server.example" + url);

            // decode file into bitmap
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            Bitmap bitmap;
            bitmap = BitmapFactory.decodeFile(stringImagePath);
            // rotateBitmap may recycle the decoded bitmap and return a new one, so its result must
            // replace the variable before use.
            bitmap = rotateBitmap(stringImagePath, bitmap);
            // JPEG quality 20 out of 100 gives up image quality for a small upload body.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, bos);

            byte[] bytesImage = bos.toByteArray();
            ContentBody fileContent = new ByteArrayBody(bytesImage, "android.jpg");

            // bind values together
            MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
            entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            // The image goes in the part "idImage" with the file name "android.jpg"; each pair in
            // posts becomes a plain text part.
            entityBuilder.addPart("idImage", fileContent);
            for (NameValuePair post : posts) {
                entityBuilder.addTextBody(post.getName(), post.getValue());
            }
            httpPost.setEntity(entityBuilder.build());

            HttpResponse httpResponse;
            try {
                httpResponse = client.execute(httpPost);
        } finally {
            // The bitmap is recycled once the request has been sent, whether or not execute
            // succeeded; its bytes are already in bytesImage.
            bitmap.recycle();
        }

        // Unlike postQuery and getQuery, no status code is checked here; whatever body comes back
        // is returned or parsed.
        String content = DrarerelUtils.stringFromInputStream(httpResponse.getEntity());
        if (shouldParse) {
            ObjectMapper mapper = new ObjectMapper();
            mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            return mapper.readValue(content, target.getClass());
        } else {
            return content;
        }
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    //used for uploading files to the server with progress reporting (doesn't use bitmap)
    public static boolean uploadFileToServer(List<NameValuePair> posts, String stringFilePath,
                                             String url, IStreamListener streamListener) throws IOException {

        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpParams params = client.getParams();
            HttpConnectionParams.setTcpNoDelay(params, true);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

            MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
            entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            // MyFileBody streams the file from disk rather than building a byte array, and reports
            // progress while the entity is written.
            entityBuilder.addPart("inputFile", new MyFileBody(new File(stringFilePath), streamListener));

            for (NameValuePair post : posts) {
                entityBuilder.addTextBody(post.getName(), post.getValue());
            }

            HttpPost httpPost = new HttpPost("https://app-server.example" + url);
            httpPost.setEntity(entityBuilder.build());

            HttpResponse httpResponse;
            httpResponse = client.execute(httpPost);

            // wait for response
            String response = DrarerelUtils.stringFromInputStream(httpResponse.getEntity());
            // Boolean.valueOf yields true only for a body equal to "true", ignoring case; anything
            // else, including an empty body, is false.
            return Boolean.valueOf(response);
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    public static Object getQuery(String url, boolean shouldParse, Object targetClass) throws Exception {
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpParams params = client.getParams();
            HttpConnectionParams.setConnectionTimeout(params, 120000);
            HttpConnectionParams.setSoTimeout(params, 120000);
            HttpConnectionParams.setTcpNoDelay(params, true);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

            HttpGet httpGet = new HttpGet("https://app-server.example" + url);

            HttpResponse response = client.execute(httpGet);

            if (HttpStatus.SC_ACCEPTED != response.getStatusLine().getStatusCode()
                    && HttpStatus.SC_CREATED != response.getStatusLine().getStatusCode()
                    && HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {

                // This uses the same success rule as postQuery: 200, 201 or 202.
                throw new Exception("Server said no");
            }

            String content = DrarerelUtils.stringFromInputStream(response.getEntity());
            if (shouldParse) {
                ObjectMapper mapper = new ObjectMapper();
                mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                // targetClass is an object instance despite its name; only its runtime class is
                // used for mapping.
                return mapper.readValue(content, targetClass.getClass());
            } else {
                return content;
            }
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * A FileBody that counts bytes as they are written and turns the running total into a
     * percentage for the listener.
     */
    private static class MyFileBody extends FileBody {

        private final IStreamListener listener;
        private final long size;
        private final AtomicLong progress;

        public MyFileBody(File file, IStreamListener listener) {

            super(file);
            this.listener = listener;
            // An empty file is sized as 1 byte so the percent division below never divides by
            // zero.
            this.size = file.length() == 0 ? 1 : file.length();
            this.progress = new AtomicLong(0);
        }

        @Override
        public void writeTo(final OutputStream out) throws IOException {
            super.writeTo(new CountingOutputStream(out) {

                @Override
                protected void beforeWrite(int n) {

                    // beforeWrite gets each chunk's byte count before it is written; for a
                    // 2,000,000-byte file, a running total of 500,000 gives 25. progress is never
                    // reset, so if the body is written again the total keeps growing and Math.min
                    // holds the report at 100.
                    int percent = (int) (progress.addAndGet(n) * 100 / size);
                    listener.progressOfCurrentFile(Math.min(percent, 100));
                    // The superclass call keeps the CountingOutputStream's own byte count up to
                    // date.
                    super.beforeWrite(n);
                }
            });
        }
    }

    public static Bitmap rotateBitmap(String stringFilePath, Bitmap bitmap) {
        try {
            // Orientation 1 is upright. A missing tag gives ORIENTATION_UNDEFINED, which reaches
            // the default branch, and a read failure leaves 1; both return the bitmap untouched.
            int orientation = getExifOrientation(stringFilePath);

            if (orientation == 1) {
                return bitmap;
            }

            Matrix matrix = new Matrix();
            // Cases 2 to 8 follow the EXIF orientation codes: 2 mirrors horizontally, 3 turns 180
            // degrees, 6 and 8 turn 90 degrees in opposite directions, and 4, 5 and 7 combine a
            // turn with a horizontal mirror.
            switch (orientation) {
                case 2:
                    matrix.setScale(-1, 1);
                    break;
                case 3:
                    matrix.setRotate(180);
                    break;
                case 4:
                    matrix.setRotate(180);
                    matrix.postScale(-1, 1);
                    break;
                case 5:
                    matrix.setRotate(90);
                    matrix.postScale(-1, 1);
                    break;
                case 6:
                    matrix.setRotate(90);
                    break;
                case 7:
                    matrix.setRotate(-90);
                    matrix.postScale(-1, 1);
                    break;
                case 8:
                    matrix.setRotate(-90);
                    break;
                default:
                    return bitmap;
            }

            try {
                // Filtering is on for a smoother result; on success the source is recycled, so
                // callers must drop their reference to it.
                Bitmap oriented = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap.recycle();
                return oriented;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // When memory runs out, the original bitmap, still valid, is returned unrotated.
                return bitmap;
            }
        } catch (Exception e) {

        }
        // Any other exception, such as one from a null bitmap, also falls through to return the
        // input as given.
        return bitmap;
    }

    private static int getExifOrientation(String src) {
        int orientation = 1;

        try {
            ExifInterface exif = new ExifInterface(src);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        } catch (Exception e) {

        }

        return orientation;
    }

    /**
     * The callback for upload progress; within this class only progressOfCurrentFile is called,
     * with values from 0 to 100.
     */
    public interface IStreamListener {
        void progressOfCurrentFile(int progress);

        void completedUploading(int numberOfFiles, int sumOfError);

        void progressOfNumberOfFiles(int numberOfFiles, int numberOfTotalFiles, int sumOfError);
    }
}
