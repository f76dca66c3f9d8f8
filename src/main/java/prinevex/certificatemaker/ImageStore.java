/*
 * Static fields live as long as the app's process, so each bitmap stays in memory until a screen
 * replaces it; every screen reads and writes them directly.
 */
package prinevex.certificatemaker;

import android.graphics.Bitmap;

/**
 * The one static holder for what the screens hand on to each other: the chosen template, the
 * stickers made by the other screens, and the saved certificate with its share texts.
 */
public class ImageStore {

    /**
     * Folder under external storage where saved certificates go.
     */
    public static String folderName = "Pictures/Certificate Maker";
    /**
     * Full path of the certificate that the share screen works on.
     */
    public static String savedImagePath;

    public static Bitmap selectedBitmap;
    public static Bitmap finalImage;
    public static Bitmap bitmapSticker;
    public static Bitmap croppedBitmap;

    public static String shareText = "My certificate";
    public static String moreShareText = "My certificate";
    public static String creatorName = "Certificate Maker";
}
