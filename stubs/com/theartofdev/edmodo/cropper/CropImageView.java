package com.theartofdev.edmodo.cropper;

/**
 * Small stand-in for Android-Image-Cropper's CropImageView: only the Guidelines enum the editors use.
 */
public class CropImageView {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
