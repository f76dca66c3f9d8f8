/*
 * Shows the images under the "creti" assets folder in a grid. A tap decodes the chosen image into
 * ImageStore.selectedBitmap and opens EditActivity, which reads that static field. onCreate also
 * prepares two interstitials. A Google Mobile Ads one is loaded at once, shown after a tap only
 * when Select_Orientation.orientationChosen is true, and reloaded each time it closes. A
 * com.facebook.ads one is requested only when Select_option_activity.showInterstitial is true and
 * shows itself as soon as it loads; dismissing it clears that flag until another screen, such as
 * EditActivity on save, sets it again.
 */
package prinevex.certificatemaker;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CertificateActivity extends AppCompatActivity {

    ImageView backButton;
    GridView certiGrid;
    private ArrayList<String> assetPaths;
    private StickerAdapter adapter;
    /**
     * The gms interstitial built by createInterstitial; loadAd and showAd both dereference it, so
     * onCreate assigns it before the first loadAd.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;

    private com.google.android.gms.ads.InterstitialAd createInterstitial() {
        com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(this.getApplicationContext());
        interstitial.setAdUnitId(this.getString(R.string.interstitial_full_screen));
        // Only onAdClosed acts: a shown interstitial can't be shown again, so closing it starts a
        // new load, and the next showAd finds a fresh ad once that load completes.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdClosed() {

                loadAd();

            }
        });
        return interstitial;
    }

    /**
     * Fills assetPaths with paths relative to the assets root: folder "creti" holding "a.png"
     * gives "creti/a.png", the form getAssets().open needs in the grid tap. If listing throws, the
     * error is printed and the list stays empty, so the grid shows nothing.
     */
    private void loadAssetList(String string) {
        assetPaths = new ArrayList<>();
        assetPaths.clear();
        try {
            String[] assets = getResources().getAssets().list(string);
            if (assets != null) {
                for (String asset : assets) {
                    assetPaths.add(string + "/" + asset);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    private void showAd() {
        // Show the ad if it's ready.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private void showFacebookInterstitial() {

        // This local shadows the field and must be final so that the listener below can call
        // show() on this same ad object.
        final InterstitialAd interstitialAd;
        interstitialAd = new InterstitialAd(this, getResources().getString(
                R.string.fb_interstitial));
        // Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            // The ad is shown the moment it loads, with no user action; if loading fails, onError
            // only logs and nothing is shown.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad

                interstitialAd.show();

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad failed to load
                Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("TAG", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("TAG", "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e("TAG", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("TAG", "Interstitial ad dismissed.");
                // Clearing the shared flag stops later onCreate calls from requesting another such
                // interstitial until some screen sets it true again.
                Select_option_activity.showInterstitial = false;
            }
        });

        interstitialAd.loadAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        interstitialAd = createInterstitial();
        // Loading starts as soon as the ad object exists, so an ad may be ready by the first grid
        // tap.
        loadAd();
        if (Select_option_activity.showInterstitial) {
            showFacebookInterstitial();
        }
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must run before the adapter is built, because the adapter receives the assetPaths list
        // made here.
        loadAssetList("creti");
        certiGrid = (GridView) findViewById(R.id.gridcerti);

        adapter = new StickerAdapter(assetPaths, this);
        certiGrid.setAdapter(adapter);
        certiGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    // position indexes the same assetPaths list the adapter was given, so it names
                    // the tapped image's asset.
                    InputStream in = getAssets().open(assetPaths.get(position));
                    // decodeStream gives null for data it can't decode, and that null is stored as
                    // is.
                    ImageStore.selectedBitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // The bitmap is stored before the editor starts because EditActivity shows
                    // ImageStore.selectedBitmap when it binds its views.
                    startActivity(new Intent(CertificateActivity.this, EditActivity.class));
                    // EditActivity's frame button sets orientationChosen to false before opening
                    // this screen, so a frame picked from the editor shows no gms interstitial
                    // here.
                    if (Select_Orientation.orientationChosen) {
                        showAd();
                    }
                } catch (IOException e) {
                    // An asset that can't be opened is only printed, and the editor is not
                    // started.
                    e.printStackTrace();
                }
            }
        });
    }

}
