/*
 * Application singleton that owns the DatabaseHelper and one interstitial ad shared by every
 * screen. onCreate stores the instance, builds the database and starts loading the first ad. When
 * an ad closes, the next one is loaded and a broadcast whose action ends in the current index is
 * sent.
 */
package com.mirotia.WWELatestTopVideos;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mirotia.WWELatestTopVideos.API.DatabaseHelper;

public class App extends Application {

    // the list that showed the ad listens for the SCREEN action of its index
    public static final String SCREEN = "com.mirotia.WWELatestTopVideos.SCREEN";
    /**
     * String concatenation, so SCREEN2 is the SCREEN text followed by 2.
     */
    public static final String SCREEN2 = SCREEN + 2;
    public static final String SCREEN3 = SCREEN + 3;
    public static final String SCREEN4 = SCREEN + 4;
    public static final String SCREEN5 = SCREEN + 5;

    private static App mInstance;

    public DatabaseHelper db;
    public InterstitialAd interstitialAd;
    /**
     * Set this before showAd, since onAdClosed reads it: index 3 sends SCREEN + 3, which equals
     * SCREEN3.
     */
    public int index;

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized App getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        db = new DatabaseHelper(this);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloads before broadcasting so the next showAd has an ad requested.
                requestNewInterstitial();
                sendBroadcast(new Intent(SCREEN + index));
            }
        });
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showAd() {
        interstitialAd.show();
    }
}
