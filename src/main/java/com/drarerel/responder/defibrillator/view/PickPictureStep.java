/*
 * Runs the picture page of the Defib wizard. A tap on the image asks for storage read permission
 * when needed, then hands off to SelectAndCropImageService to pick and crop a photo. The result
 * returns through onActivityResult, which stores the image path and the photo's location. The step
 * is valid only once both exist and the location reports itself valid, and onNext then copies them
 * into the shared Defib.
 */
package com.drarerel.responder.defibrillator.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.drarerel.common.infrastructure.view.wizard.WizardStep;
import com.drarerel.responder.MainPage;
import com.drarerel.responder.R;
import com.drarerel.responder.defibrillator.SelectAndCropImageService;
import com.drarerel.responder.model.Defib;
import com.drarerel.responder.model.GeoPoint;

public class PickPictureStep extends WizardStep<Defib> {

    ImageView defibrillatorPicture;
    /**
     * Created in onReady; until then, taps on the picture are ignored.
     */
    private SelectAndCropImageService imageService;
    private String imageLocation = null;
    private GeoPoint location = null;

    public PickPictureStep() {
        super(R.layout.wizard_defibrilator_pick_picture);
    }

    @Override
    public String name() {
        return MainPage.context.get().getString(R.string.image);
    }

    @Override
    public void onReady() {
        imageService = new SelectAndCropImageService(MainPage.context.get());
    }

    @Override
    public String nextLabel() {
        return MainPage.context.get().getString(R.string.availability);
    }

    @Override
    public boolean isValid() {
        // Picking an image alone is not enough: a photo whose location is missing or invalid still
        // fails, with the same message from onError.
        return imageLocation != null && location != null && location.isValid();
    }

    @Override
    public String onError() {
        return MainPage.context.get().getString(R.string.pleaseselectdefibimage);
    }

    @Override
    public void onNext() {
        Defib defib = context();
        defib.setImageLocation(imageLocation);
        defib.setLocation(location);
    }

    @Override
    protected void resetContext() {
        // Resets only the stored path and the placeholder image.
        imageLocation = null;
        defibrillatorPicture.setImageResource(R.drawable.upload);
    }

    public void onDefibrillatorPictureClick() {
        // Guards against taps that arrive before onReady has created the service.
        if (imageService != null) {
            loadPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, 0);
        }
    }

    private void loadPermissions(String perm, int requestCode) {
        // Runtime permission checks exist from API 23 onward. On older versions, or when the
        // permission is already held, the result handler is called directly with a granted result,
        // so both paths reach pickImage the same way.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(MainPage.context.get(), perm) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] { perm }, requestCode);
        } else {
            onRequestPermissionsResult(requestCode, new String[] { perm }, new int[] { PackageManager.PERMISSION_GRANTED });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array counts as denied.
        boolean isGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // Request code 0 is the only one this step issues; a denial does nothing and leaves the
        // step invalid.
        if (requestCode == 0 && isGranted) {
            imageService.pickImage(this);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result overwrites both fields with whatever the service returns, so a later pick
        // replaces the earlier image and its location.
        imageLocation = imageService.onActivityResult(requestCode, resultCode, data, this, defibrillatorPicture);
        location = imageService.lastPhotoLocation();
    }

    @Override
    public boolean canGoBack() {
        // Returning false blocks backward navigation from this step.
        return false;
    }
}
