/*
 * Lets a fragment pick a gallery image, checks that the image carries EXIF GPS data, and sends it
 * to a cropping activity configured by chained setters. The fragment must forward its
 * onActivityResult here. A pick result reads the location and starts cropping, and the later crop
 * result returns the cropped file's path. The location from the last pick is kept in a field and
 * read back through lastPhotoLocation.
 */
package com.drarerel.responder.defibrillator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import com.drarerel.common.infrastructure.service.ToastService;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.model.GeoPoint;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;
import java.io.InputStream;

public class SelectAndCropImageService {
    private Context context;
    private int aspectRationX = 1;
    private int aspectRationY = 1;
    /**
     * Zero until ofSize is called, and zero is passed straight to setRequestedSize.
     */
    private int requestedWidth;
    private int requestedHeight;
    private GeoPoint location;

    private CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
    /**
     * Rectangle on API 28 and later and oval below, unless ofShape overrides it.
     */
    private CropImageView.CropShape shape = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? CropImageView.CropShape.RECTANGLE : CropImageView.CropShape.OVAL;
    private boolean autoZoomEnabled = true;
    private boolean fixAspectRation = true;
    private ToastService toastService;

    public SelectAndCropImageService(Context context) {
        this.context = context;
        this.toastService = new ToastService(context);
    }

    public SelectAndCropImageService withGuidelines(CropImageView.Guidelines guidelines) {
        this.guidelines = guidelines;
        return this;
    }

    public SelectAndCropImageService ofAspectRation(int aspectRationX, int aspectRationY, boolean fixAspectRation) {
        this.aspectRationX = aspectRationX;
        this.aspectRationY = aspectRationY;
        this.fixAspectRation = fixAspectRation;
        return this;
    }

    public SelectAndCropImageService ofSize(int width, int height){
        this.requestedHeight = height;
        this.requestedWidth = width;
        return this;
    }

    public SelectAndCropImageService withAutoZoom(boolean autoZoomEnabled) {
        this.autoZoomEnabled = autoZoomEnabled;
        return this;
    }

    public SelectAndCropImageService ofShape(CropImageView.CropShape shape) {
        this.shape = shape;
        return this;
    }

    public void pickImage(Fragment fragment){
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1 is one of the two codes that onActivityResult treats as a pick result.
        fragment.startActivityForResult(pickPhoto, 1);
    }

    // Returns the cropped image path once cropping finishes; a picked image is first checked for GPS data and sent to cropping
    public String onActivityResult(int requestCode, int resultCode, Intent data, Fragment fragment, ImageView imageView) {
        // Crop results are handled first: a successful crop sets the preview, when one is given,
        // and returns the file path.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                String path = DrarerelUtils.GetPathFromUri(resultUri, context);
                if (imageView != null) {
                    imageView.setImageURI(resultUri);
                }
                return path;
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                toastService.show("We couldn't access the image.");
                return null;
            }
        }

        Uri imageUri = null;
        // data.getData() is read only for an OK pick with request code 0 or 1. Other results leave
        // the URI null, including a cancelled crop that falls through from above.
        if (resultCode == Activity.RESULT_OK && (requestCode == 0 || requestCode == 1)) {
            imageUri = data.getData();
        }

        if (imageUri != null) {
            // try-with-resources closes the stream, and an IOException clears the location instead
            // of failing.
            try (InputStream inputStream = context.getContentResolver().openInputStream(imageUri)) {
                ExifInterface exifInterface = new ExifInterface(inputStream);
                location = ExifService.imageLocation(exifInterface);
            } catch (IOException e) {
                location = null;
            }
        } else {
            location = null;
        }

        // Cropping starts only when the location passes its isValid check. The crop result arrives
        // later under CROP_IMAGE_ACTIVITY_REQUEST_CODE and comes back through this method.
        if (location != null && location.isValid()) {
            CropImage.activity(imageUri)
                    .setGuidelines(guidelines)
                    .setAspectRatio(aspectRationX, aspectRationY)
                    .setCropShape(shape)
                    .setActivityTitle("Select and Crop")
                    .setRequestedSize(requestedWidth, requestedHeight)
                    .setAutoZoomEnabled(autoZoomEnabled)
                    .setFixAspectRatio(fixAspectRation)
                    .start(context, fragment);
        } else {
            toastService.show("We couldn't access the chosen image or the image does not have any location information. Please take a picture of the defibrillator with your location services on.");
        }
        // Pick results always return null here; the path comes only from the crop result.
        return null;
    }

    /**
     * Null when the last result carried no image URI, the stream failed or EXIF parsing threw. An
     * image without GPS tags gives 0,0 instead.
     */
    public GeoPoint lastPhotoLocation(){
        return  location;
    }
}
