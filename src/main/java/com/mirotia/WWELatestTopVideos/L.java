/*
 * Writes error messages to the Android log under one app tag.
 */
package com.mirotia.WWELatestTopVideos;

import android.util.Log;

/**
 * Log helper.
 */
public class L {
    private static final String TAG = "WWELatestTopVideos";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
