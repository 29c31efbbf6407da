/*
 * Parses a YouTube Data API search response into VideoModel objects, reading each item's videoId,
 * title, description and high thumbnail URL. Parsing is all or nothing: any missing or mistyped
 * field logs through L.e and gives an empty list.
 */
package com.mirotia.WWELatestTopVideos.API;

import android.app.Activity;

import com.mirotia.WWELatestTopVideos.L;
import com.mirotia.WWELatestTopVideos.Model.VideoModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns the server's answers into models.
 */
public class ParseContent {
    private Activity activity;

    public ParseContent(Activity activity) {
        this.activity = activity;
    }

    // the videos of a YouTube Data API search answer; none when it is not one
    public ArrayList<VideoModel> getVideoList(String response) {
        ArrayList<VideoModel> videos = new ArrayList<>();
        try {
            // Throws when the root is not a JSON object or has no items array, which lands in the
            // catch.
            JSONArray items = new JSONObject(response).getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject snippet = item.getJSONObject("snippet");
                VideoModel model = new VideoModel();
                // An item whose id object has no videoId throws here and ends the loop for all
                // items.
                model.vid = item.getJSONObject("id").getString("videoId");
                model.title = snippet.getString("title");
                model.description = snippet.getString("description");
                model.thumb = snippet.getJSONObject("thumbnails").getJSONObject("high").getString("url");
                videos.add(model);
            }
        } catch (JSONException e) {
            L.e("Error in parsing videos: " + e.getMessage());
            // Drops items already added, so a failure at item 3 of 5 returns nothing rather than
            // the first two.
            videos.clear();
        }
        return videos;
    }
}
