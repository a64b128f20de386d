/*
 * Stores and reads app-private files: a fixed temporary voice file path and a single profile
 * picture. saveToInternalSorage writes the picture and records its directory through
 * DrarerelUtils. loadImageFromStorage and cleanInternalStorage read that recorded location back,
 * so they find the file only after a successful save.
 */
package com.drarerel.responder.controller.utility;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drarerel.common.infrastructure.BaseApplication;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class StorageHelper {

    private static final String TEMP_VOICE = "voice.aac";
    private static final String PROFILE_PIC = "profilePic.jpg";

    public static File getTempVoiceFileLocation() {
        Context context = BaseApplication.getContext();
        ContextWrapper cw = new ContextWrapper(context);
        // getDir creates the private directory if it does not exist yet.
        File directory = cw.getDir("voiceDir", Context.MODE_PRIVATE);
        return new File(directory, TEMP_VOICE);
    }

    public static String saveToInternalSorage(Bitmap bitmapImage, String imagePath, boolean manipulate) {
        String path = null;
        try {
            // Callers pass either a bitmap or a file path; with no bitmap, the image is decoded
            // from imagePath, which then must be readable.
            if (bitmapImage == null)
                bitmapImage = BitmapFactory.decodeFile(imagePath);

            if (manipulate)
                bitmapImage = DrarerelNetworkUtility.rotateBitmap(imagePath, bitmapImage);

            Context context = BaseApplication.getContext();
            ContextWrapper cw = new ContextWrapper(context);
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            File mypath = new File(directory, PROFILE_PIC);

            // The file name is fixed, so each save overwrites the previous picture.
            FileOutputStream fos = new FileOutputStream(mypath);
            try {
                bitmapImage.compress(Bitmap.CompressFormat.PNG, 20, fos);
            } finally {
                fos.close();
            }
            // The recorded location is the directory, not the file, and readers append the file
            // name themselves; if any step fails, null is returned instead.
            path = directory.getAbsolutePath();
            DrarerelUtils.setProfilePicLocation(path);
        } catch (Exception e) {
            Log.e("StorageHelper", "Could not save profile picture", e);
        }
        return path;
    }

    public static Bitmap loadImageFromStorage() {
        try {
            String root = DrarerelUtils.getProfilePicLocation();
            File mypath = new File(root, PROFILE_PIC);
            FileInputStream fis = new FileInputStream(mypath);
            try {
                return BitmapFactory.decodeStream(fis);
            } finally {
                fis.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void cleanInternalStorage() {
        String root = DrarerelUtils.getProfilePicLocation();
        File mypath = new File(root, PROFILE_PIC);
        if (mypath.exists())
            mypath.delete();
    }
}
