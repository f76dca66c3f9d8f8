/*
 * Displays the saved certificate image whose path is held in ImageStore.savedImagePath and lets
 * the user open it full screen. It sends the image with ACTION_SEND, either to one fixed app
 * package or through a system chooser. onCreate runs in a set order: it may start a Facebook
 * interstitial guarded by the static Select_option_activity.showInterstitial flag, creates and
 * loads a Google interstitial, fixes imageFile from the saved path, then wires the views. Button
 * taps go through the single onClick switch, which reads ImageStore's static text and path fields
 * at click time; the preview image has its own listener.
 */
package prinevex.certificatemaker;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;

/**
 * Shows the finished image at ImageStore.savedImagePath, shares it to one chosen app or through a system
 * chooser, and runs up to two interstitial ads.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Rebuilt on every onClick call from the current ImageStore values; the share branches below
     * build and start their own separate intents.
     */
    Intent shareIntent;
    ImageView homeButton;
    TextView pathText;
    /**
     * Content URI obtained from FileProvider for imageFile; each direct-share branch overwrites it
     * before use.
     */
    Uri imageUri;
    /**
     * Assigned in onCreate from ImageStore.savedImagePath. FileProvider.getUriForFile throws
     * IllegalArgumentException for a file outside the paths the provider is configured to expose,
     * so this path has to stay within them.
     */
    public File imageFile;
    private ImageView finalImage;
    private ImageView backSaveButton;
    private ImageView whatsappButton;
    private ImageView facebookButton;
    private ImageView instagramButton;
    private ImageView hikeButton;
    private ImageView moreButton;
    private ImageView twitterButton;
    /**
     * Google interstitial created once in onCreate; its listener reloads it after each close so
     * that showInterstitial can find a loaded ad again.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;

    public ShareActivity()
    {

    }

    private void initViews()
    {
        backSaveButton = (ImageView) findViewById(R.id.Iv_back_save);
        backSaveButton.setOnClickListener(this);

        homeButton = (ImageView) findViewById(R.id.Iv_home);
        homeButton.setOnClickListener(this);

        finalImage = (ImageView) findViewById(R.id.finalimg);
        finalImage.setImageURI(Uri.parse(ImageStore.savedImagePath));
        finalImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A new dialog is built on every tap; the translucent theme lets the screen behind
                // show through any area the image does not cover.
                final Dialog nagDialog = new Dialog(ShareActivity.this, android.R.style.Theme_Translucent);

                DisplayMetrics displaymetrics = new DisplayMetrics();
                ShareActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                // Reading the display size lets setLayout below make the dialog fill the screen;
                // on a 1080 by 1920 display the call becomes setLayout(1080, 1920), because the
                // 1.0 factors leave the values unchanged.
                double defaultHeight = displaymetrics.heightPixels;
                double defaultWidth = displaymetrics.widthPixels;

                // Window features must be requested before setContentView or the framework throws,
                // so this call has to stay ahead of the layout inflation.
                nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                nagDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                nagDialog.setContentView(R.layout.activity_full_image_disply);
                nagDialog.getWindow().setLayout((int) (defaultWidth * 1.0),
                        (int) (defaultHeight * 1.0));
                // Lets a touch outside the dialog window dismiss it, in addition to the back key.
                nagDialog.setCanceledOnTouchOutside(true);
                ImageView fullimage = (ImageView) nagDialog.findViewById(R.id.iv_image);

                // The enlarged view reads the image again from the saved path rather than taking
                // it from finalImage.
                fullimage.setImageURI(Uri.parse(ImageStore.savedImagePath));
                nagDialog.show();
            }
        });

        pathText = (TextView) findViewById(R.id.tvFinalImagePath);
        // If the layout gives this TextView marquee ellipsizing, selecting it is what makes a long
        // path scroll instead of staying cut off.
        pathText.setSelected(true);
        pathText.setText(ImageStore.savedImagePath);

        whatsappButton = (ImageView) findViewById(R.id.iv_whatsapp);
        whatsappButton.setOnClickListener(this);

        facebookButton = (ImageView) findViewById(R.id.iv_facebook);
        facebookButton.setOnClickListener(this);

        instagramButton = (ImageView) findViewById(R.id.iv_instragram);
        instagramButton.setOnClickListener(this);

        hikeButton = (ImageView) findViewById(R.id.iv_Hike);
        hikeButton.setOnClickListener(this);

        moreButton = (ImageView) findViewById(R.id.iv_more);
        moreButton.setOnClickListener(this);

        twitterButton = (ImageView) findViewById(R.id.iv_tiwetter);
        twitterButton.setOnClickListener(this);

        // Starts the blink animation on the home button as soon as the views are wired.
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        homeButton.startAnimation(anim);
    }

    /**
     * Builds the Google interstitial on the application context without loading it, so the caller
     * has to call loadInterstitial afterwards. The only listener work is in onAdClosed, which
     * requests a fresh ad so that the next showInterstitial call has one ready.
     */
    private com.google.android.gms.ads.InterstitialAd createInterstitial()
    {
        com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(ShareActivity.this.getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdOpened() {}

            @Override
            public void onAdClosed()
            {
                loadInterstitial();
            }
        });
        return interstitialAd;
    }

    private void loadInterstitial()
    {
        // Each call sends a new default request. It reads the interstitialAd field, so that field
        // must already hold the object returned by createInterstitial.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    private void showInterstitial()
    {
        // Shows nothing when no ad has finished loading yet; the call returns at once instead of
        // waiting for one.
        if (interstitialAd != null && interstitialAd.isLoaded())
            interstitialAd.show();
    }

    /**
     * Creates a Facebook ads SDK interstitial that is held only by this local variable and its
     * listener. It is shown from onAdLoaded, so the ad appears whenever loading completes,
     * possibly after the user has already started using the screen. Load failures are only logged,
     * and the screen carries on without the ad.
     */
    private void loadFacebookInterstitial()
    {
        final InterstitialAd fbInterstitial = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener()
        {
            @Override
            public void onAdLoaded(Ad ad)
            {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                fbInterstitial.show();
            }
            @Override
            public void onError(Ad ad, AdError adError)
            {
                // Ad failed to load
                Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }
            @Override
            public void onAdClicked(Ad ad)
            {
                // Ad clicked callback
                Log.d("TAG", "Interstitial ad clicked!");
            }
            @Override
            public void onLoggingImpression(Ad ad)
            {
                // Ad impression logged callback
                Log.d("TAG", "Interstitial ad impression logged!");
            }
            @Override
            public void onInterstitialDisplayed(Ad ad)
            {
                Log.e("TAG", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad)
            {
                Log.e("TAG", "Interstitial ad dismissed.");
                // Clears the shared static flag that onCreate checks, so later openings of this
                // screen skip the Facebook interstitial once one has been dismissed.
                Select_option_activity.showInterstitial = false;
            }
        };
        fbInterstitial.setAdListener(interstitialAdListener);
        fbInterstitial.loadAd();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    public void onClick(View view)
    {
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // The caption joins the share text and the creator name; with shareText "Award" and
        // creatorName "Sam" it becomes "Award Created By : Sam".
        shareIntent.putExtra(Intent.EXTRA_TEXT, ImageStore.shareText + " Created By : " + ImageStore.creatorName);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ImageStore.savedImagePath)));
        Intent intent = null;
        switch(view.getId())
        {
            case R.id.Iv_back_save:
                onBackPressed();
                return;
            case R.id.Iv_home:
                intent = new Intent(this, My_Creation_Activity.class);
                // NEW_TASK together with CLEAR_TASK discards the existing task, so pressing back
                // on the next screen cannot return here or to earlier screens of that task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Shown after the next screen has been started and before finish; if the Google ad
                // has not loaded yet, nothing is shown.
                showInterstitial();
                finish();
                return;

            case R.id.iv_facebook:
                imageUri = FileProvider.getUriForFile(ShareActivity.this, "prinevex.certificatemaker.fileprovider", imageFile);
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, ImageStore.shareText + " Created By : " + ImageStore.creatorName);
                intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= 24 ? imageUri : Uri.fromFile(new File(ImageStore.savedImagePath)));
                try
                {
                    intent.setPackage("com.facebook.katana");
                    // startActivity throws ActivityNotFoundException when nothing in the fixed
                    // package handles the intent, and the catch turns that into a toast.
                    startActivity(intent);
                }
                catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                return;
            case R.id.iv_tiwetter:
                // Same steps as the branch above; only the target package and the toast text
                // differ.
                imageUri = FileProvider.getUriForFile(ShareActivity.this, "prinevex.certificatemaker.fileprovider", imageFile);
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, ImageStore.shareText + " Created By : " + ImageStore.creatorName);
                intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= 24 ? imageUri : Uri.fromFile(new File(ImageStore.savedImagePath)));
                try
                {
                    intent.setPackage("com.twitter.android");
                    startActivity(intent);
                }
                catch (Exception ex)
                {
                    Toast.makeText(getApplicationContext(), "Twitter doesn't installed", Toast.LENGTH_LONG).show();
                }
                return;
            case R.id.iv_Hike:
                imageUri = FileProvider.getUriForFile(ShareActivity.this, "prinevex.certificatemaker.fileprovider", imageFile);
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, ImageStore.shareText + " Created By : " + ImageStore.creatorName);
                intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= 24 ? imageUri : Uri.fromFile(new File(ImageStore.savedImagePath)));
                try
                {
                    intent.setPackage("com.bsb.hike");
                    startActivity(intent);
                }
                catch (Exception ex)
                {
                    Toast.makeText(getApplicationContext(), "Hike doesn't installed", Toast.LENGTH_LONG).show();
                }
                return;
            case R.id.iv_whatsapp:
                imageUri = FileProvider.getUriForFile(ShareActivity.this, "prinevex.certificatemaker.fileprovider", imageFile);
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, ImageStore.shareText + " Created By : " + ImageStore.creatorName);
                intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= 24 ? imageUri : Uri.fromFile(new File(ImageStore.savedImagePath)));
                try
                {
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                }
                catch (Exception ex)
                {
                    Toast.makeText(getApplicationContext(), "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                return;
            case R.id.iv_instragram:
                imageUri = FileProvider.getUriForFile(ShareActivity.this, "prinevex.certificatemaker.fileprovider", imageFile);
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, ImageStore.shareText + " Created By : " + ImageStore.creatorName);
                intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= 24 ? imageUri : Uri.fromFile(new File(ImageStore.savedImagePath)));
                try
                {
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                }
                catch (Exception ex)
                {
                    Toast.makeText(getApplicationContext(), "Instragram doesn't installed", Toast.LENGTH_LONG).show();
                }
                return;
            case R.id.iv_more:
                // Unlike the direct targets, this branch uses the FileProvider content URI on
                // every API level and lets the user pick the receiving app from a chooser. It also
                // takes its caption from ImageStore.moreShareText.
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, ImageStore.moreShareText + " Create By : " + ImageStore.creatorName);
                // The literal key is the value of Intent.EXTRA_STREAM.
                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(getApplicationContext(), "prinevex.certificatemaker.fileprovider", new File(ImageStore.savedImagePath)));
                startActivity(Intent.createChooser(intent, "Share Image using"));
                break;
        }
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Reads the flag that the Facebook dismissal listener clears; while it is true, each
        // creation of this screen requests a new Facebook interstitial.
        if (Select_option_activity.showInterstitial)
            loadFacebookInterstitial();
        // createInterstitial must run before loadInterstitial, which dereferences the field
        // assigned here.
        interstitialAd = createInterstitial();
        loadInterstitial();
        // Set before initViews so that onClick can hand it to FileProvider from the first tap.
        imageFile = new File(ImageStore.savedImagePath);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
    }
}
