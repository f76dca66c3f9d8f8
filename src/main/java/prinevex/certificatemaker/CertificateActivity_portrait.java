/*
 * Shows the images under the "portrait" assets folder in a grid. A tap decodes the chosen image
 * into ImageStore.selectedBitmap and opens EditActivity_portrait. onCreate prepares a Google
 * Mobile Ads interstitial, which is loaded at once, shown after a tap only when
 * Select_Orientation.orientationChosen is true, and reloaded each time it closes. When
 * Select_option_activity.showInterstitial is true, it also requests a com.facebook.ads
 * interstitial that shows itself on load and clears that flag when dismissed. Dismissing the ad
 * keeps it from being requested again until the flag is set anew.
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

public class CertificateActivity_portrait extends AppCompatActivity {

    ImageView backButton;
    GridView certiGrid;
    private ArrayList<String> assetPaths;
    private StickerAdapter adapter;
    /**
     * The gms interstitial; loadAd and showAd dereference it, so createInterstitial must have
     * assigned it before loadAd first runs.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;

    private com.google.android.gms.ads.InterstitialAd createInterstitial() {
        com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(this.getApplicationContext());
        interstitial.setAdUnitId(this.getString(R.string.interstitial_full_screen));
        // Only onAdClosed acts: a shown ad can't be shown twice, so closing it starts a new load
        // for the next tap.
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
     * Builds "portrait/<name>" for each entry, e.g. "b.png" becomes "portrait/b.png", which is the
     * relative path getAssets().open expects. On IOException the list stays empty and the grid has
     * no items.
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
        // The isLoaded check skips the show when no load has completed yet, such as a tap right
        // after the screen opens.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }


    }

    private void showFacebookInterstitial() {

        // Shadows the field with a final local so the listener can show this exact ad object.
        final InterstitialAd interstitialAd;
        interstitialAd = new InterstitialAd(this, getResources().getString(
                R.string.fb_interstitial1));
        // Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            // Shows immediately on load, with no tap needed; a load failure reaches onError, which
            // only logs.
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
                // Clearing the shared flag keeps later onCreate calls from requesting this ad
                // until another screen sets the flag true again.
                Select_option_activity.showInterstitial = false;
            }
        });

        interstitialAd.loadAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_portrait);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        interstitialAd = createInterstitial();
        // Loading begins right after creation so an ad can be ready by the time the user taps a
        // certificate.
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
        // Must fill assetPaths before the StickerAdapter below is handed that list.
        loadAssetList("portrait");

        certiGrid = (GridView) findViewById(R.id.gridcerti);

        adapter = new StickerAdapter(assetPaths, this);
        certiGrid.setAdapter(adapter);
        certiGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    // position maps into the same assetPaths list that backs the grid, so it picks
                    // the tapped asset.
                    InputStream in = getAssets().open(assetPaths.get(position));
                    // A stream that can't be decoded yields null, which is stored unchanged.
                    ImageStore.selectedBitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // ImageStore.selectedBitmap is set before this start so the portrait editor
                    // can read it when it builds its views.
                    startActivity(new Intent(CertificateActivity_portrait.this, EditActivity_portrait.class));
                    // The gms ad is shown only when orientationChosen is true and only if a load
                    // has completed.
                    if (Select_Orientation.orientationChosen) {
                        showAd();
                    }
                } catch (IOException e) {
                    // When the asset can't be opened, the error is only printed and no editor
                    // opens.
                    e.printStackTrace();
                }
            }
        });
    }

}
