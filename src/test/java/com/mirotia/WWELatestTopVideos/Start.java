/*
 * Starts the app in Robolectric against the local youtube.YouTube server, opens the drawer, lets a
 * second of main-looper time pass and prints the visible view tree. print walks the tree
 * depth-first with two spaces of indent per level. For each view it writes the class, the resource
 * entry name and, for TextViews, the quoted text.
 */
package com.mirotia.WWELatestTopVideos;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirotia.WWELatestTopVideos.API.AppConstant;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;

import youtube.YouTube;

/**
 * The README's start command: starts the app in its host as Android does (App, then the launcher
 * MainActivity), its Top list asking the YouTube Data API stand-in (stubs/youtube), and prints what its
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws IOException {
        HttpServer youtube = YouTube.start(0);
        // YOUTUBE_API must be set before the activity is built, because TopVideo's first request
        // goes out during setup().
        AppConstant.YOUTUBE_API = "http://127.0.0.1:" + youtube.getAddress().getPort() + "/";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.drawerLayout.openDrawer(Gravity.START, false);
        // Nothing polls for the answer here; only one second of main-looper time passes before
        // printing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print(activity.getWindow().getDecorView(), "");
        youtube.stop(0);
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with its whole subtree, so the hidden
        // list fragments don't print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views whose id is 0 or below, such as View.NO_ID (-1), have no entry name and print with
        // an empty id.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
