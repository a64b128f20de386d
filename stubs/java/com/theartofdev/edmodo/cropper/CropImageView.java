// Small replacement for the edmodo cropper, written from the app's callers: the option kinds it passes on to the CanHub cropper.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public enum CropShape {
        RECTANGLE, OVAL
    }
}
