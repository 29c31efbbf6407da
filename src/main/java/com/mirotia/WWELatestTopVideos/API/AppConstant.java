/*
 * Holds the fixed YouTube and Play Store URL prefixes, the YouTube Data API base and key, and
 * static helpers for checking connectivity and dismissing one shared progress dialog.
 */
package com.mirotia.WWELatestTopVideos.API;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppConstant {
    public static final String YOUTUBE_WATCH = "https://www.youtube.com/watch?v=";
    public static final String YOUTUBE_EMBED = "https://www.youtube.com/embed/";
    public static final String PLAY_STORE = "https://play.google.com/store/apps/details?id=";

    // the YouTube Data API and the owner's key for it; runs and tests point YOUTUBE_API at stubs/youtube
    public static String YOUTUBE_API = "https://www.googleapis.com/youtube/v3/";
    public static String YOUTUBE_KEY = "";

    public static final int SEARCH = 1;

    /**
     * Static, so one dialog is shared by every caller and outlives any single screen.
     */
    private static Dialog mProgressDialog;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, so this returns false.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void removeCustomProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Cleared even when not showing, so a second call does nothing.
        mProgressDialog = null;
    }
}
