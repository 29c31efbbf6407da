package com.mirotia.WWELatestTopVideos.API;

import android.app.Activity;

/**
 * Turns the server's answers into models.
 */
public class ParseContent {
    private Activity activity;

    public ParseContent(Activity activity) {
        this.activity = activity;
    }
}
