package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

/**
 * Small stand-in for Android-Image-Cropper's CropImage helper: picks an image (request 200) and
 * crops it in CropImageActivity (request 203, error result 204).
 */
public class CropImage {

    static final String EXTRA_URI = "uri";
    static final String EXTRA_FIXED = "fixedAspectRatio";
    static final String EXTRA_ERROR = "error";

    public static void startPickImageActivity(Activity activity) {
        // Offers only a content picker; the library's startPickImageActivity opens a chooser that
        // also includes camera capture.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 200);
    }

    /**
     * Null when the pick was cancelled; the crop then fails like any unreadable image.
     */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        // For null data this stub returns null, whereas the library returns its camera-capture
        // file Uri.
        return data == null ? null : data.getData();
    }

    /**
     * True when READ_EXTERNAL_STORAGE is not granted and the Uri cannot be opened without it; no
     * Uri (a cancelled pick) needs no permission.
     */
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        if (uri == null || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            context.getContentResolver().openInputStream(uri).close();
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : new ActivityResult((Uri) data.getParcelableExtra(EXTRA_URI),
                (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static class ActivityBuilder {
        private Uri uri;
        private boolean fixedAspectRatio;

        ActivityBuilder(Uri uri) {
            this.uri = uri;
        }

        /**
         * The stand-in crops without a screen, so guidelines are not drawn.
         */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setFixedAspectRatio(boolean fixedAspectRatio) {
            this.fixedAspectRatio = fixedAspectRatio;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_URI, uri);
            intent.putExtra(EXTRA_FIXED, fixedAspectRatio);
            activity.startActivityForResult(intent, 203);
        }
    }

    public static class ActivityResult {
        private Uri uri;
        private Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
