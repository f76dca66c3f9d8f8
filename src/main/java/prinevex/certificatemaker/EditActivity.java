/*
 * Hosts the certificate editor: ImageStore.selectedBitmap fills certiImage inside mainLayout, and
 * each tool adds another child view on top of it. Drawable stickers, gallery images (pick, crop,
 * then Image_effect_activity) and signatures become StickerView children tracked in stickerViews,
 * with currentSticker the one put in edit mode. Text and quotes become StickerImageView children
 * that are found again through the random ids in stickerViewIds. Bitmaps from the other screens
 * arrive through static fields, which are read when their request returns RESULT_OK to
 * onActivityResult. Save hides every control, captures mainLayout, writes it as a JPEG and opens
 * ShareActivity.
 */
package prinevex.certificatemaker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import prinevex.certificatemaker.DemoStickerTExt.DemoStickerView;
import prinevex.certificatemaker.DemoStickerTExt.StickerImageView;
import prinevex.certificatemaker.TextDemo.StickerView;
import prinevex.certificatemaker.signature.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class EditActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to true by the save button; this class never sets it back.
     */
    public static boolean saving = false;
    HorizontalListView stickerList;
    /**
     * Drawable ids for the sticker strip, rebuilt by loadStickerResources; a strip position
     * indexes this list.
     */
    ArrayList<Integer> stickerIds;
    FrameLayout mainLayout;
    private ImageView certiImage;
    private ImageView stickerButton, signatureButton, textButton, frameButton, galleryButton, quotesButton;
    /**
     * The StickerView now in edit mode; null until the first StickerView is added.
     */
    private StickerView currentSticker;
    private StickerAdapter stickerAdapter;
    private ImageView saveButton;
    /**
     * The StickerImageView added last; the click listeners set in addImageSticker and
     * addQuoteSticker read this field when they fire.
     */
    private StickerImageView lastImageSticker;
    private Integer selectedSticker;
    private int stickerId;
    /**
     * The picked image Uri, held while READ_EXTERNAL_STORAGE is requested so
     * onRequestPermissionsResult can start the crop with it.
     */
    private Uri pendingUri;

    /**
     * Given to every StickerImageView; when one reports hidden controls, clearStickerSelections
     * hides the controls of all tracked ones.
     */
    private DemoStickerView.OnHideControlsListener controlListener = new DemoStickerView.OnHideControlsListener() {
        @Override
        public void onHideControls() {
            clearStickerSelections();
        }
    };
    /**
     * StickerView children in stacking order, last on top; onTop moves an entry to the end to
     * match bringChildToFront.
     */
    private ArrayList<View> stickerViews = new ArrayList<View>();

    /**
     * View ids of the StickerImageView children; clearStickerSelections finds them by these ids.
     */
    ArrayList<Integer> stickerViewIds = new ArrayList<>();
    /**
     * Takes the current StickerView out of edit mode; it does nothing before any StickerView
     * exists.
     */
    EditListener hideEditListener = new EditListener() {
        @Override
        public void onHideEdit() {
            if (currentSticker != null) {
                currentSticker.setInEdit(false);
            }
        }
    };

    /**
     * The view must already be laid out, because Bitmap.createBitmap throws
     * IllegalArgumentException for a width or height of 0. Drawing the layout also draws its
     * children, so every sticker appears in the capture.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void bindViews() {
        mainLayout = (FrameLayout) findViewById(R.id.mainlayout);
        mainLayout.setOnClickListener(this);

        certiImage = (ImageView) findViewById(R.id.certiimage);
        certiImage.setImageBitmap(ImageStore.selectedBitmap);

        textButton = (ImageView) findViewById(R.id.iv_text);
        textButton.setOnClickListener(this);

        quotesButton = (ImageView) findViewById(R.id.quotes);
        quotesButton.setOnClickListener(this);

        frameButton = (ImageView) findViewById(R.id.frame);
        frameButton.setOnClickListener(this);

        stickerButton = (ImageView) findViewById(R.id.iv_sticker);
        stickerButton.setOnClickListener(this);

        signatureButton = (ImageView) findViewById(R.id.signature);
        signatureButton.setOnClickListener(this);

        stickerList = (HorizontalListView) findViewById(R.id.sticker_list);

        saveButton = (ImageView) findViewById(R.id.save);
        saveButton.setOnClickListener(this);

        galleryButton = (ImageView) findViewById(R.id.gallery);
        galleryButton.setOnClickListener(this);
    }

    /**
     * Writes the bitmap as JPEG into ImageStore.folderName on external storage. A failure is
     * logged and shown in a toast, and false is returned.
     */
    private boolean saveImageToCache(Bitmap finalBitmap) {
        Log.v("TAG", "saveImageInCache is called");

        File root = Environment.getExternalStorageDirectory();
        // The folder sits under the external storage root; mkdirs leaves an existing folder as it
        // is.
        File file = new File(root.getAbsolutePath() + "/" + ImageStore.folderName);
        file.mkdirs();
        // Names change only once per second, so two saves within the same second get the same
        // name, and the second overwrites the first.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fname = name + ".jpeg";
        file = new File(file, fname);
        file.renameTo(file);

        File sdCard = Environment.getExternalStorageDirectory();

        String fileUri = "file://" + sdCard.getAbsolutePath() + "/" + ImageStore.folderName + "/" + fname;
        // The path is recorded before the write, so it holds this name whether or not the write
        // below succeeds.
        ImageStore.savedImagePath = sdCard.getAbsolutePath() + "/" + ImageStore.folderName + "/" + fname;
        Log.d("cache uri=", fileUri);
        try (FileOutputStream out = new FileOutputStream(file)) {

            // 100 is the highest JPEG quality; the stream is closed by the try-with-resources
            // after the flush.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();

            //Import the image into gallery too
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Saving failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Opens the crop screen with guidelines and a fixed aspect ratio; its outcome returns through
     * onActivityResult, where CropImage.getActivityResult reads it.
     */
    private void startCrop(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setFixedAspectRatio(true).start(this);
    }

    /**
     * The previous current sticker leaves edit mode first, so of the two, only the sticker passed
     * in is put in edit mode.
     */
    private void setCurrentSticker(StickerView stickerView) {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        currentSticker = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Runs on every sticker-button tap, so the id list and the adapter are rebuilt each time. Each
     * item tap adds a new StickerView, so one drawable can be placed many times.
     */
    private void setupStickerList() {
        loadStickerResources();
        stickerAdapter = new StickerAdapter(this, stickerIds);

        stickerList.setAdapter(stickerAdapter);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final StickerView stickerView = new StickerView(EditActivity.this);
                selectedSticker = stickerIds.get(position);
                stickerView.setImageResource(selectedSticker);
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        stickerViews.remove(stickerView);
                        mainLayout.removeView(stickerView);

                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        // Edit mode moves from the current sticker to the one being edited.
                        currentSticker.setInEdit(false);
                        currentSticker = stickerView;
                        currentSticker.setInEdit(true);

                    }

                    @Override
                    public void onTop(StickerView stickerView) {
                        // bringChildToFront runs before the early return, so the layout is always
                        // updated. Example: with stickerViews [A, B, C], onTop(A) finds pos 0,
                        // removes A and appends it, giving [B, C, A]; for C, pos 2 equals size −
                        // 1, and the list is left as it is.
                        mainLayout.bringChildToFront(stickerView);

                        int pos = stickerViews.indexOf(stickerView);
                        if (pos == stickerViews.size() - 1) {
                            return;
                        }
                        StickerView sticker = (StickerView) stickerViews.remove(pos);
                        stickerViews.add(stickerViews.size(), sticker);

                    }
                });
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                mainLayout.addView(stickerView, layoutParams);
                stickerViews.add(stickerView);
                // Making the new sticker current takes the previous one out of edit mode.
                setCurrentSticker(stickerView);
            }
        });
    }

    private void selectSticker(StickerView stickerView) {

        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        currentSticker = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * 33 drawables; their order is the strip order and so the index that stickerIds.get(position)
     * resolves on a tap.
     */
    private void loadStickerResources() {
        stickerIds = new ArrayList<Integer>();
        stickerIds.add(R.drawable.certi_1);
        stickerIds.add(R.drawable.certi_2);
        stickerIds.add(R.drawable.certi_3);
        stickerIds.add(R.drawable.certi_4);
        stickerIds.add(R.drawable.certi_5);
        stickerIds.add(R.drawable.certi_6);
        stickerIds.add(R.drawable.certi_7);
        stickerIds.add(R.drawable.certi_8);
        stickerIds.add(R.drawable.certi_9);
        stickerIds.add(R.drawable.certi_10);
        stickerIds.add(R.drawable.certi_11);
        stickerIds.add(R.drawable.certi_12);
        stickerIds.add(R.drawable.certi_13);
        stickerIds.add(R.drawable.certi_14);
        stickerIds.add(R.drawable.certi_15);
        stickerIds.add(R.drawable.certi_16);
        stickerIds.add(R.drawable.certi_17);
        stickerIds.add(R.drawable.certi_18);
        stickerIds.add(R.drawable.certi_20);
        stickerIds.add(R.drawable.certi_21);
        stickerIds.add(R.drawable.certi_22);
        stickerIds.add(R.drawable.certi_23);
        stickerIds.add(R.drawable.certi_24);
        stickerIds.add(R.drawable.certi_25);
        stickerIds.add(R.drawable.certi_26);
        stickerIds.add(R.drawable.certi_27);
        stickerIds.add(R.drawable.certi_28);
        stickerIds.add(R.drawable.certi_29);
        stickerIds.add(R.drawable.certi_30);
        stickerIds.add(R.drawable.certi_31);
        stickerIds.add(R.drawable.certi_32);
        stickerIds.add(R.drawable.certi_33);
        stickerIds.add(R.drawable.certi_34);
    }

    /**
     * Each recorded id is looked up in mainLayout; a sticker that is no longer there returns null,
     * fails the instanceof test and is skipped.
     */
    private void clearStickerSelections() {
        for (int i = 0; i < stickerViewIds.size(); i++) {
            View view = mainLayout.findViewById(stickerViewIds.get(i));

            if (view instanceof StickerImageView) {
                ((StickerImageView) view).setControlItemsHidden(true);
            }
        }

    }

    /**
     * Wraps TextActivity.textBitmap, read when request 100 returns RESULT_OK, in a new
     * StickerImageView added to the top of mainLayout.
     */
    private void addImageSticker() {
        lastImageSticker = new StickerImageView(this, controlListener);
        lastImageSticker.setImageBitmap(TextActivity.textBitmap);
        Random random = new Random();
        // A random id lets clearStickerSelections find the view later with findViewById; for
        // example, nextInt() giving -42 is stored as 42.
        stickerId = random.nextInt();
        // Make the sticker id non-negative.
        if (stickerId < 0) {
            stickerId = -stickerId;
        }
        lastImageSticker.setId(stickerId);
        stickerViewIds.add(stickerId);
        lastImageSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastImageSticker.setControlItemsHidden(false);
            }
        });
        // Added with default layout params, unlike the StickerView children, which get
        // MATCH_PARENT.
        mainLayout.addView(lastImageSticker);
    }

    /**
     * The save runs before ShareActivity starts; when saveImageToCache returns false, only its
     * toast appears and nothing opens.
     */
    private void shareCertificate() {

        // Stored in ImageStore.finalImage before the save, so it is kept even when the write
        // fails.
        ImageStore.finalImage = captureView(mainLayout);
        //Open the ShareActivity to share the saved image
        if (saveImageToCache(ImageStore.finalImage)) {
            startActivity(new Intent(this,
                    ShareActivity.class));
        }
    }

    /**
     * Same steps as addImageSticker, but the source is Quotes_text_portrait.resultBitmap.
     */
    private void addQuoteSticker() {
        lastImageSticker = new StickerImageView(this, controlListener);
        // Quotes_text_portrait.resultBitmap is read here when request 800 returns RESULT_OK.
        lastImageSticker.setImageBitmap(Quotes_text_portrait.resultBitmap);
        Random random = new Random();
        // Same sign step as for text stickers: a negative draw such as -7 becomes 7 before it is
        // used as the view id.
        stickerId = random.nextInt();
        // Make the sticker id non-negative.
        if (stickerId < 0) {
            stickerId = -stickerId;
        }
        lastImageSticker.setId(stickerId);
        stickerViewIds.add(stickerId);
        lastImageSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastImageSticker.setControlItemsHidden(false);
            }
        });
        mainLayout.addView(lastImageSticker);
    }

    /**
     * Adds ImageStore.bitmapSticker as a new current StickerView. This runs when request 300
     * returns RESULT_OK.
     */
    private void addBitmapSticker() {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(ImageStore.bitmapSticker);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Deleting removes the sticker from both the stacking list and the layout, so
                // later onTop calls don't see it.
                stickerViews.remove(stickerView);
                mainLayout.removeView(stickerView);

            }

            @Override
            public void onEdit(StickerView stickerView) {
                currentSticker.setInEdit(false);
                currentSticker = stickerView;
                currentSticker.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Same reordering as the strip stickers: the sticker is brought to the front of
                // the layout, then moved to the end of stickerViews unless it is already last.
                mainLayout.bringChildToFront(stickerView);

                int pos = stickerViews.indexOf(stickerView);
                if (pos == stickerViews.size() - 1) {
                    return;
                }
                StickerView sticker = (StickerView) stickerViews.remove(pos);
                stickerViews.add(stickerViews.size(), sticker);
            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.addView(stickerView, layoutParams);
        stickerViews.add(stickerView);
        // selectSticker does the same as setCurrentSticker: the previous current sticker loses
        // edit mode, and this one gains it.
        selectSticker(stickerView);
    }

    private void addCroppedSticker() {
        // When ImageStore.croppedBitmap is null, nothing is added even on RESULT_OK.
        if (ImageStore.croppedBitmap != null) {
            final StickerView stickerView = new StickerView(this);
            stickerView.setBitmap(ImageStore.croppedBitmap);
            stickerView.setOperationListener(new StickerView.OperationListener() {
                @Override
                public void onDeleteClick() {
                    stickerViews.remove(stickerView);
                    mainLayout.removeView(stickerView);

                }

                @Override
                public void onEdit(StickerView stickerView) {
                    currentSticker.setInEdit(false);
                    currentSticker = stickerView;
                    currentSticker.setInEdit(true);
                }

                @Override
                public void onTop(StickerView stickerView) {
                    mainLayout.bringChildToFront(stickerView);

                    int pos = stickerViews.indexOf(stickerView);
                    if (pos == stickerViews.size() - 1) {
                        return;
                    }
                    StickerView sticker = (StickerView) stickerViews.remove(pos);
                    stickerViews.add(stickerViews.size(), sticker);
                }
            });
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mainLayout.addView(stickerView, layoutParams);
            stickerViews.add(stickerView);
            // The signature becomes the current sticker, which takes any earlier one out of edit
            // mode.
            setCurrentSticker(stickerView);
        }

    }

    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests 100, 800, 300 and 2050 each add a sticker only on RESULT_OK; other request
        // codes match no case and are ignored.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    addImageSticker();
                }
                break;
            case 200:
                // There is no resultCode check here: the Uri is read from data whatever the
                // outcome.
                Uri imageUri = CropImage.getPickImageResultUri(this, data);

                // Check whether permission to read external storage must be requested first.
                if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                    // request permissions and handle the result in onRequestPermissionsResult()
                    pendingUri = imageUri;
                    // The request code 0 isn't checked later; if the permission is granted,
                    // onRequestPermissionsResult continues the crop with pendingUri.
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                } else {
                    // no permissions required or already granted, can start crop image activity
                    startCrop(imageUri);
                }
                break;
            case 203:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                // A successful crop goes on to Image_effect_activity as request 300 with the Uri
                // as the string extra "imageUri"; a RESULT_OK there adds ImageStore.bitmapSticker
                // through addBitmapSticker.
                if (resultCode == RESULT_OK) {

                    Intent intent = new Intent(getApplicationContext(), Image_effect_activity.class);
                    intent.putExtra("imageUri", result.getUri().toString());
                    startActivityForResult(intent, 300);

                    Toast.makeText(
                            this, "Cropping successful", Toast.LENGTH_LONG)
                            .show();
                } else if (resultCode == 204) {
                    // crop error result
                    Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
                }
                break;
            case 300:
                if (resultCode == RESULT_OK) {
                    addBitmapSticker();
                }
                break;
            case 800:
                if (resultCode == RESULT_OK) {
                    addQuoteSticker();
                }
                break;
            case 2050:
                if (resultCode == RESULT_OK) {
                    addCroppedSticker();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this editor, and then Select_Orientation is started, so back leads there
        // instead of to the screen below.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), Select_Orientation.class));
    }

    @Override
    public void onClick(View v) {
        // Each tool branch first hides StickerImageView controls, hides the strip and ends
        // StickerView edit mode, so no handles are left showing when another screen opens or the
        // layout is captured.
        switch (v.getId()) {
            case R.id.iv_text:
                clearStickerSelections();
                stickerList.setVisibility(View.GONE);
                hideEditListener.onHideEdit();
                startActivityForResult(new Intent(this,
                        TextActivity.class), 100);
                break;

            case R.id.quotes:
                clearStickerSelections();
                stickerList.setVisibility(View.GONE);
                hideEditListener.onHideEdit();
                startActivityForResult(new Intent(this,
                        Quotes_text_portrait.class), 800);
                break;

            case R.id.frame:
                // Cleared before opening the frame grid so a pick there shows no gms interstitial;
                // that grid starts a fresh EditActivity, and this one stays below it with its
                // stickers.
                Select_Orientation.orientationChosen = false;
                clearStickerSelections();
                stickerList.setVisibility(View.GONE);
                hideEditListener.onHideEdit();
                startActivity(new Intent(getApplicationContext(), CertificateActivity.class));
                break;

            case R.id.gallery:
                clearStickerSelections();
                stickerList.setVisibility(View.GONE);
                hideEditListener.onHideEdit();
                onSelectImageClick(v);
                break;

            case R.id.save:
                saving = true;
                // With this flag set, the next CertificateActivity onCreate requests a
                // com.facebook.ads interstitial.
                Select_option_activity.showInterstitial = true;
                clearStickerSelections();
                stickerList.setVisibility(View.GONE);
                // Selection is cleared before shareCertificate, so the capture has all
                // StickerImageView controls hidden and no StickerView in edit mode.
                hideEditListener.onHideEdit();
                shareCertificate();
                break;
            case R.id.signature:
                clearStickerSelections();
                stickerList.setVisibility(View.GONE);
                hideEditListener.onHideEdit();
                startActivityForResult(new Intent(getApplicationContext(),
                        MainActivity.class), 2050);
                break;

            case R.id.iv_sticker:
                hideEditListener.onHideEdit();
                clearStickerSelections();
                // Toggles the strip; setupStickerList runs in both directions, so hiding the strip
                // also rebuilds its adapter.
                if (stickerList.getVisibility() == View.VISIBLE) {
                    stickerList.setVisibility(View.GONE);
                } else {
                    stickerList.setVisibility(View.VISIBLE);
                }
                setupStickerList();
                break;
            // A tap on the empty layout deselects every sticker; as the last case, it needs no
            // break.
            case R.id.mainlayout:
                clearStickerSelections();
                hideEditListener.onHideEdit();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView comes before bindViews because findViewById searches this layout;
        // bindViews shows ImageStore.selectedBitmap, which the certificate grid stores before it
        // starts this activity.
        setContentView(R.layout.activity_edit);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        bindViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked, and the request code is ignored; on denial,
        // nothing starts and pendingUri stays set.
        if (pendingUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // required permissions granted, start crop image activity
            startCrop(pendingUri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Opens the image picker; its result returns to onActivityResult, where the case that calls
     * CropImage.getPickImageResultUri takes it.
     */
    public void onSelectImageClick(View view) {
        CropImage.startPickImageActivity(this);
    }

}
