/*
 * Lets the user build a portrait certificate by layering stickers over a certificate bitmap held
 * in ImageStore, then saving the result as a JPEG and opening a share screen. Toolbar clicks
 * either toggle a horizontal picker of drawable stickers or start other screens: text, quotes,
 * signature, and an image pick that goes through cropping and an effect screen. Those screens
 * return through onActivityResult, and the new bitmap is read from a static field (TextActivity,
 * Quotes_text_portrait or ImageStore). There are two kinds of layer. StickerView layers are
 * tracked in stickerViews, and at most one of them is in edit mode as currentSticker;
 * StickerImageView layers for text and quotes are found again through the random ids in viewIds.
 * Every tool action first takes both kinds out of their editing state, so saving draws mainLayout
 * with the edit state off.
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

public class EditActivity_portrait extends AppCompatActivity implements View.OnClickListener {


    /**
     * Canvas holding the certificate image and every sticker layer; saveAndShare draws this whole
     * view into the exported bitmap.
     */
    FrameLayout mainLayout;

    private ImageView certiImage;

    private ImageView stickerButton;

    private ImageView signatureButton;

    private ImageView textButton;
    private ImageView frameButton;
    private ImageView galleryButton;

    private ImageView quotesButton;
    /**
     * Image URI kept while the storage-read permission request is pending, so
     * onRequestPermissionsResult can crop it.
     */
    private Uri pendingUri;


    /**
     * The StickerView now in edit mode, or null before the first one is added; a deselect turns
     * off its edit mode but keeps the reference.
     */
    private StickerView currentSticker;

    private Integer selectedStickerRes;

    HorizontalListView stickerList;

    /**
     * Drawable ids behind the picker, rebuilt by loadStickerList; a picker position indexes
     * straight into this list.
     */
    ArrayList<Integer> stickerIds;

    private StickerAdapter stickerAdapter;
    /**
     * Ids of the text and quote StickerImageView layers, used by hideStickerControls to find them
     * in mainLayout again.
     */
    ArrayList<Integer> viewIds = new ArrayList<Integer>();

    private StickerImageView stickerImage;


    private ImageView saveButton;

    private int randomId;

    /**
     * Set to true when the save button is pressed; nothing in this class sets it back to false.
     */
    public static boolean exporting = false;

    /**
     * The view must already be laid out, because Bitmap.createBitmap rejects a zero width or
     * height. ARGB_8888 takes 4 bytes per pixel, so a 1080 by 1920 layout needs about 8.3 MB.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
       Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;

    }

    /**
     * Given to each text and quote StickerImageView so that it can ask the activity to hide the
     * controls of all such layers.
     */
    private DemoStickerView.OnHideControlsListener hideControlsListener = new DemoStickerView.OnHideControlsListener() {

        @Override
        public void onHideControls() {
            hideStickerControls();
        }
    };
    /**
     * Holds the StickerView layers in raise order. Deleting a sticker removes it from
     * both this list and mainLayout.
     */
    private ArrayList<View> stickerViews = new ArrayList<View>();

    /**
     * Must run after setContentView, since each findViewById looks in the inflated layout. The
     * activity is the click listener for every button and for the canvas itself.
     */
    private void initViews() {
        mainLayout = (FrameLayout) findViewById(R.id.mainlayout);
        mainLayout.setOnClickListener(this);

        certiImage = (ImageView) findViewById(R.id.certiimage);
        // Shows the certificate bitmap prepared by an earlier screen through ImageStore.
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
     * Writes the bitmap into ImageStore.folderName under the external storage root, naming the
     * file from the current time. The pattern yyyyMMdd_HHmmss has one-second resolution, so two
     * saves within the same second get the same name and the second write replaces the first file.
     * It returns true only if compressing and flushing throw nothing; on an exception it shows the
     * message in a toast and returns false.
     */
    private boolean saveBitmap(Bitmap mBitmap) {
        Log.v("TAG", "saveImageInCache is called");

        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File(sdCard.getAbsolutePath() + "/" + ImageStore.folderName);
        dir.mkdirs();
        String filename = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";

        File outFile = new File(dir, filename);
        outFile.renameTo(outFile);
        String fileUri = "file://" + sdCard.getAbsolutePath() + "/" + ImageStore.folderName + "/" + filename;

        // Assigned before the write. The catch below does not clear it, but on a failed write
        // saveAndShare opens no share screen.
        ImageStore.savedImagePath = sdCard.getAbsolutePath() + "/" + ImageStore.folderName + "/" + filename;


        Log.d("cache uri=", fileUri);


        // The try-with-resources closes the stream on both paths, and the media scanner broadcast
        // is sent only after a write that did not throw.
        try (FileOutputStream out = new FileOutputStream(outFile)) {
            // Quality 100 is the highest JPEG setting; JPEG has no alpha channel, so transparent
            // pixels in the capture are not kept as transparency.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();


            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outFile)));


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Saving failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void startCrop(Uri uri) {

        // A fixed aspect ratio keeps the crop box at one shape, and the crop library delivers its
        // result to onActivityResult.
        CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON).setFixedAspectRatio(true).start(this);
    }

    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 100 text, 200 image pick, 203 crop, 300 image effect, 800 quote, 2050
        // signature. The sticker branches add a sticker from a shared bitmap only when the screen
        // answered RESULT_OK; the image pick goes on to the crop on any result.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            addTextSticker();
        } else if (requestCode == 200) {
            // The crop library works out the chosen image URI from the result intent, which may
            // point to a camera capture or a gallery item.
            Uri uri = CropImage.getPickImageResultUri(this, data);
            if (CropImage.isReadExternalStoragePermissionsRequired(this, uri)) {
                this.pendingUri = uri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {
                startCrop(uri);
            }
        } else if (requestCode == 203) {
            CropImage.ActivityResult cropResult = CropImage.getActivityResult(data);
            String str;
            // The cropped image goes on to Image_effect_activity, whose result comes back under
            // request code 300 and becomes a sticker through addSticker. Results other than OK or
            // 204 return without a toast.
            if (resultCode == RESULT_OK) {
                Intent effectIntent = new Intent(getApplicationContext(), Image_effect_activity.class);
                // The URI goes to the effect screen as a string extra under the key imageUri.
                effectIntent.putExtra("imageUri", cropResult.getUri().toString());
                startActivityForResult(effectIntent, 300);
                str = "Cropping successful";
            } else if (resultCode != 204) {
                return;
            } else {
                str = "Cropping failed: " + cropResult.getError();
            }

            Toast.makeText(this, str, Toast.LENGTH_LONG).show();
        } else if (requestCode == 300 && resultCode == RESULT_OK) {
            addSticker();
        } else if (requestCode == 800 && resultCode == RESULT_OK) {
            addQuoteSticker();
        } else if (requestCode == 2050 && resultCode == RESULT_OK) {
            addSavedSticker();
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), Select_Orientation.class));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frame:
                // Resets the orientation choice before going back to the certificate chooser. This
                // activity is not finished, so it stays on the back stack.
                Select_Orientation.orientationChosen = false;

                hideStickerControls();
                stickerList.setVisibility(View.GONE);
                deselectListener.onHideEdit();
                startActivity(new Intent(getApplicationContext(), CertificateActivity_portrait.class));
                return;
            case R.id.gallery:

                hideStickerControls();
                stickerList.setVisibility(View.GONE);
                deselectListener.onHideEdit();
                onSelectImageClick(view);
                return;
            case R.id.iv_sticker:
                deselectListener.onHideEdit();
                hideStickerControls();
                // Toggles the picker. The adapter is still rebuilt on every tap, even when the
                // picker is being hidden.
                if (this.stickerList.getVisibility() == View.VISIBLE) {
                    this.stickerList.setVisibility(View.GONE);
                } else {
                    this.stickerList.setVisibility(View.VISIBLE);
                }
                showStickerPicker();
                return;
            case R.id.iv_text:

                hideStickerControls();
                stickerList.setVisibility(View.GONE);
                deselectListener.onHideEdit();
                startActivityForResult(new Intent(this, TextActivity.class), 100);
                return;
            // A tap on the empty canvas deselects both kinds of sticker but leaves the picker as
            // it is.
            case R.id.mainlayout:
                hideStickerControls();
                deselectListener.onHideEdit();
                return;
            case R.id.quotes:

                hideStickerControls();
                stickerList.setVisibility(View.GONE);
                deselectListener.onHideEdit();

                startActivityForResult(new Intent(this, Quotes_text_portrait.class), 800);
                return;
            case R.id.save:

                // The flags are set before the capture. Controls are hidden and edit mode is
                // cleared before saveAndShare, so the layers are drawn outside their editing
                // state.
                exporting = true;
                Select_option_activity.showInterstitial = true;

                hideStickerControls();
                stickerList.setVisibility(View.GONE);
                deselectListener.onHideEdit();
                saveAndShare();


                return;
            case R.id.signature:

                hideStickerControls();
                stickerList.setVisibility(View.GONE);
                deselectListener.onHideEdit();
                startActivityForResult(new Intent(getApplicationContext(), MainActivity.class), 2050);


                return;
            default:
                return;
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_portrait);


        // Fullscreen hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked, so any grant with a pending URI starts the crop.
        if (this.pendingUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCrop(this.pendingUri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onSelectImageClick(View view) {
        CropImage.startPickImageActivity(this);
    }

    /**
     * Clears edit mode on the current StickerView only and does nothing when none has been added
     * yet.
     */
    EditListener deselectListener = new EditListener() {
        @Override
        public void onHideEdit() {
            if (currentSticker != null) {
                currentSticker.setInEdit(false);
            }
        }
    };

    /**
     * Only one StickerView is in edit mode at a time: the previous one is switched off
     * before the new one becomes current.
     */
    private void setActiveSticker(StickerView sticker) {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        currentSticker = sticker;
        sticker.setInEdit(true);
    }

    /**
     * Each call builds a fresh id list and adapter and sets the click listener again. Each tap on
     * an item adds a new StickerView sized MATCH_PARENT, so every layer covers the whole canvas
     * and the sticker image is drawn inside it.
     */
    private void showStickerPicker() {
        loadStickerList();
        stickerAdapter = new StickerAdapter(this, stickerIds);
        stickerList.setAdapter(stickerAdapter);

        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                final StickerView sticker = new StickerView(EditActivity_portrait.this);
                selectedStickerRes = stickerIds.get(position);
                sticker.setImageResource(selectedStickerRes);
                sticker.setOperationListener(new StickerView.OperationListener() {

                    @Override
                    public void onDeleteClick() {
                        stickerViews.remove(sticker);
                        mainLayout.removeView(sticker);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        // Moves edit mode from the current layer to the tapped one, so only one
                        // StickerView is in edit mode at a time.
                        currentSticker.setInEdit(false);
                        currentSticker = stickerView;
                        currentSticker.setInEdit(true);
                    }

                    @Override
                    public void onTop(StickerView stickerView) {
                        // The view is raised in mainLayout and also moved to the end of
                        // stickerViews, so the list order follows the drawing order. Example: with
                        // [A, B, C], onTop(A) finds index 0, which is not 2; removing it leaves
                        // [B, C], and adding at index 2 gives [B, C, A].
                        mainLayout.bringChildToFront(stickerView);
                        // move the sticker to the end of the list
                        int position = stickerViews.indexOf(stickerView);
                        if (position == stickerViews.size() - 1) {
                            return;
                        }
                        StickerView addSticker = (StickerView) stickerViews.remove(position);
                        stickerViews.add(stickerViews.size(), addSticker);
                    }

                });
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                // New layers are appended, so they start on top both in mainLayout and at the end
                // of stickerViews.
                mainLayout.addView(sticker, lp);
                stickerViews.add(sticker);
                setActiveSticker(sticker);
            }

        });
    }

    /**
     * Performs the same steps as setActiveSticker; addSticker uses this one.
     */
    private void selectSticker(StickerView sticker) {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        currentSticker = sticker;
        sticker.setInEdit(true);
    }

    /**
     * Fills the list in picker order with 33 drawables; the names go from certi_1 to certi_34 with
     * certi_19 absent, so a position does not equal the number in the name once past 18 (position
     * 18 is certi_20).
     */
    private void loadStickerList() {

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
     * Reaches only the text and quote stickers whose ids are in viewIds. StickerView
     * stickers are left in edit mode through deselectListener instead. An id whose view was
     * removed gives null, which fails the instanceof check and is skipped.
     */
    private void hideStickerControls() {
        for (int i = 0; i < viewIds.size(); i++) {
            View mView = mainLayout.findViewById(viewIds.get(i));
            if (mView instanceof StickerImageView) {
                StickerImageView mStickerView = (StickerImageView) mView;
                mStickerView.setControlItemsHidden(true);
            }
        }
    }

    /**
     * Reads the bitmap from the static TextActivity.textBitmap after the text screen returns OK. A
     * random positive id is stored in viewIds so that hideStickerControls can find this view
     * later.
     */
    private void addTextSticker() {
        stickerImage = new StickerImageView(this, hideControlsListener);
        stickerImage.setImageBitmap(TextActivity.textBitmap);
        randomId = new Random().nextInt();
        // keep the view id positive
        if (randomId < 0) {
            // Negating turns a negative draw into a positive id, for example -42 becomes 42.
            randomId = -randomId;
        }
        stickerImage.setId(randomId);
        viewIds.add(randomId);
        stickerImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener shows controls on the view held in the stickerImage field at the
                // time of the click, which is the most recently added text or quote sticker.
                stickerImage.setControlItemsHidden(false);
            }
        });
        // Added without layout params, so mainLayout uses its default layout params for the child,
        // unlike the MATCH_PARENT StickerView layers.
        mainLayout.addView(stickerImage);
    }

    /**
     * Stores the capture in ImageStore.finalImage before saving, and opens ShareActivity only when
     * saveBitmap reports success.
     */
    private void saveAndShare() {
        ImageStore.finalImage = captureView(mainLayout);
        if (saveBitmap(ImageStore.finalImage)) {
            startActivity(new Intent(this, ShareActivity.class));
        }

    }

    /**
     * Same as addTextSticker but uses Quotes_text_portrait.resultBitmap. Each added view gets a fresh random
     * id.
     */
    private void addQuoteSticker() {

        stickerImage = new StickerImageView(this, hideControlsListener);
        stickerImage.setImageBitmap(Quotes_text_portrait.resultBitmap);
        randomId = new Random().nextInt();
        // keep the view id positive
        if (randomId < 0) {
            randomId = -randomId;
        }
        stickerImage.setId(randomId);
        viewIds.add(randomId);
        stickerImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stickerImage.setControlItemsHidden(false);
            }
        });
        mainLayout.addView(stickerImage);
    }


    /**
     * Turns ImageStore.bitmapSticker, produced by the effect screen, into a sticker and makes it
     * current.
     */
    private void addSticker() {
        // Uses ImageStore.bitmapSticker, which is read after the effect screen returns OK under
        // request code 300.
        final StickerView sticker = new StickerView(EditActivity_portrait.this);
        sticker.setBitmap(ImageStore.bitmapSticker);
        sticker.setOperationListener(new StickerView.OperationListener() {

            @Override
            public void onDeleteClick() {
                stickerViews.remove(sticker);
                mainLayout.removeView(sticker);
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
                // move the sticker to the end of the list
                int position = stickerViews.indexOf(stickerView);
                if (position == stickerViews.size() - 1) {
                    return;
                }
                StickerView addSticker = (StickerView) stickerViews.remove(position);
                stickerViews.add(stickerViews.size(), addSticker);
            }

        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mainLayout.addView(sticker, lp);
        stickerViews.add(sticker);
        // Appended last, so the new layer is on top and becomes the only StickerView in edit mode.
        selectSticker(sticker);
    }

    /**
     * Reads ImageStore.croppedBitmap after the screen started under 2050 returns OK. If that field
     * is null, nothing is added and currentSticker stays as it was.
     */
    private void addSavedSticker() {

        if (ImageStore.croppedBitmap != null) {
            final StickerView sticker = new StickerView(EditActivity_portrait.this);
            sticker.setBitmap(ImageStore.croppedBitmap);
            sticker.setOperationListener(new StickerView.OperationListener() {

                @Override
                public void onDeleteClick() {
                    stickerViews.remove(sticker);
                    mainLayout.removeView(sticker);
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
                    // move the sticker to the end of the list
                    int position = stickerViews.indexOf(stickerView);
                    if (position == stickerViews.size() - 1) {
                        return;
                    }
                    StickerView addSticker = (StickerView) stickerViews.remove(position);
                    stickerViews.add(stickerViews.size(), addSticker);
                }

            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // Handled like the other StickerView layers: full-size params, appended to
            // stickerViews, then made current.
            mainLayout.addView(sticker, lp);
            stickerViews.add(sticker);
            setActiveSticker(sticker);
        }


    }
}
