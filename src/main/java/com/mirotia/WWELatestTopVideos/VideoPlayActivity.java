/*
 * Plays one video. It reads the VideoModel from the model extra, records it as recent in the app
 * database, and then loads YouTube's embed page for its id in a WebView.
 */
package com.mirotia.WWELatestTopVideos;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.mirotia.WWELatestTopVideos.API.AppConstant;
import com.mirotia.WWELatestTopVideos.Model.VideoModel;

public class VideoPlayActivity extends Activity {

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        // A missing extra gives null, and model.vid then throws.
        VideoModel model = (VideoModel) getIntent().getSerializableExtra("model");
        // Runs before loading, so a video counts as recent even if the page fails.
        App.getInstance().db.setRecent(model.vid, model);

        webView = findViewById(R.id.webView);
        // The embed player page needs JavaScript to play.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(AppConstant.YOUTUBE_EMBED + model.vid);
    }
}
