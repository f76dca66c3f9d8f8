/*
 * Lets the user choose between the landscape and portrait certificate editors or open saved
 * creations, and may show an interstitial ad on arrival. The static Select_option_activity.showAd
 * flag decides whether an ad is requested. Every button sets it true before leaving, and
 * dismissing an ad sets it false, so whether the next visit shows an ad depends on what happened
 * last. orientationChosen is set by the two editor buttons but not by the share button.
 */
package prinevex.certificatemaker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import prinevex.certificatemaker.Splesh.MainActivity;

public class Select_Orientation extends AppCompatActivity {

    ImageView landscapeButton;
    ImageView portraitButton;
    ImageView shareButton;
    /**
     * Set true by either editor button; this class does not reset it.
     */
    public static boolean orientationChosen;

    /**
     * super finishes this screen first, and then the main screen is started as a new activity
     * rather than returned to.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select__orientation);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The ad is requested only if the flag is true when the screen is created.
        if (Select_option_activity.showAd) {
            this.showInterstitialAd();
        }
        landscapeButton = (ImageView) findViewById(R.id.landscape);
        landscapeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Select_option_activity.showAd = true;
                orientationChosen = true;
                startActivity(new Intent(getApplicationContext(), CertificateActivity.class));
            }
        });

        portraitButton = (ImageView) findViewById(R.id.portrait);
        portraitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Select_option_activity.showAd = true;
                orientationChosen = true;
                startActivity(new Intent(getApplicationContext(), CertificateActivity_portrait.class));
            }
        });
        shareButton = (ImageView) findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Select_option_activity.showAd = true;
                startActivity(new Intent(getApplicationContext(), My_Creation_Activity.class));
            }
        });

    }

    /**
     * The ad loads asynchronously and shows itself from onAdLoaded, so it can appear after the
     * user has begun using the screen. A load error is only logged.
     */
    private void showInterstitialAd() {
        final InterstitialAd interstitial = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial1));
        interstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
                interstitial.show();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("TAG", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("TAG", "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("TAG", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("TAG", "Interstitial ad dismissed.");
                // Clearing the flag after a dismissal stops the next creation of this screen from
                // requesting another ad until a button sets it again.
                Select_option_activity.showAd = false;
            }
        });
        interstitial.loadAd();
    }
}
