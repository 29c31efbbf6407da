/*
 * Robolectric tests that drive the whole app against a local HTTP server from youtube.YouTube,
 * started on a free port before each test and reached through AppConstant.YOUTUBE_API. Helpers
 * open MainActivity, wait until the Top list's progress bar is gone and its spinner has stopped,
 * simulate a pull, lay out RecyclerView rows to read their text and icons, and tap menu or row
 * views. Tests check the screens, the database through App.getInstance().db and the intents the
 * activity starts. Because App, its database and AppConstant are shared static state, startYouTube
 * resets YOUTUBE_API before every test.
 */
package com.mirotia.WWELatestTopVideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.mirotia.WWELatestTopVideos.API.AppConstant;
import com.mirotia.WWELatestTopVideos.API.AsyncTaskCompleteListener;
import com.mirotia.WWELatestTopVideos.API.HttpRequester;
import com.mirotia.WWELatestTopVideos.API.ParseContent;
import com.mirotia.WWELatestTopVideos.Fragment.BaseFragment;
import com.mirotia.WWELatestTopVideos.Fragment.MenuLeftFragment;
import com.mirotia.WWELatestTopVideos.Fragment.TopVideo;
import com.mirotia.WWELatestTopVideos.Model.VideoModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import youtube.YouTube;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    App app;
    MainActivity activity;
    HttpServer youtube;
    String api;

    @Before
    public void startYouTube() throws IOException {
        app = App.getInstance();
        // Port 0 lets the system pick a free port. The address ends in "/" because TopVideo
        // appends "search?" straight onto it.
        youtube = YouTube.start(0);
        api = "http://127.0.0.1:" + youtube.getAddress().getPort() + "/";
        AppConstant.YOUTUBE_API = api;
    }

    @After
    public void stopYouTube() {
        // stop(0) closes the server at once without waiting for open exchanges.
        youtube.stop(0);
    }

    // starts MainActivity as Android does and waits for the Top list's answer
    void open() {
        // setup() takes the activity through creation and resume, so TopVideo's first request is
        // already sent when awaitTop starts.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitTop();
    }

    /**
     * Polls at most 500 times with a 10 ms sleep each, about five seconds in all, and runs the
     * main looper between sleeps. It returns early once both indicators are off, and it never
     * fails on timeout, which leaves the assertions to catch that case.
     */
    void awaitTop() {
        View pbLoading = activity.fragments[0].getView().findViewById(R.id.pbLoading);
        SwipeRefreshLayout layout = activity.fragments[0].getView().findViewById(R.id.swipeRefreshLayout);
        for (int i = 0; i < 500 && (pbLoading.getVisibility() == View.VISIBLE || layout.isRefreshing()); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    // a pull on the Top list, as SwipeRefreshLayout hands it to its listener
    void pullTop() throws ReflectiveOperationException {
        SwipeRefreshLayout layout = activity.fragments[0].getView().findViewById(R.id.swipeRefreshLayout);
        // mListener is SwipeRefreshLayout's private field holding the listener TopVideo set, so
        // calling it directly skips the touch gesture. setRefreshing(true) first gives the layout
        // the state a real pull leaves, and awaitTop waits for it to clear.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        awaitTop();
    }

    void assertTopIdle() {
        assertEquals(View.GONE, activity.fragments[0].getView().findViewById(R.id.pbLoading).getVisibility());
        assertFalse(((SwipeRefreshLayout) activity.fragments[0].getView().findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    static void idle() {
        // Advances the main looper's clock by 10 ms and runs whatever falls due in that time,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    static VideoModel video(String vid) {
        VideoModel model = new VideoModel();
        model.vid = vid;
        model.title = "Title " + vid;
        model.thumb = "";
        return model;
    }

    /**
     * Lays the list out at 480×4000 px so that rows are bound. findViewHolderForAdapterPosition
     * returns null for a position that is not laid out.
     */
    View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    void tapMenu(int position) {
        // The menu is looked up by its container id because MainActivity adds it without a tag.
        MenuLeftFragment menu = (MenuLeftFragment) activity.getFragmentManager().findFragmentById(R.id.menuFrame);
        // Clicks the row's llseries view as a tap would, and idle() then runs the main-thread work
        // that follows, such as the fragment transaction.
        row(menu.rvSeriesList, position).findViewById(R.id.llseries).performClick();
        idle();
    }

    RecyclerView list(int position) {
        return activity.fragments[position].getView().findViewById(R.id.rvNumbers);
    }

    String titles(int position) {
        RecyclerView rv = list(position);
        StringBuilder sb = new StringBuilder();
        // Appends ";" after every title, so rows "Title b" and "Title a" give "Title b;Title a;"
        // and an empty list gives "".
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            sb.append(((TextView) row(rv, i).findViewById(R.id.tvTitle)).getText()).append(';');
        }
        return sb.toString();
    }

    void tapRow(int list, int position, int viewId) {
        row(list(list), position).findViewById(viewId).performClick();
    }

    static int icon(View row, int viewId) {
        // Reads the resource id the ImageView's drawable was created from, so the tests compare
        // against R.mipmap ids rather than images.
        return shadowOf(((ImageView) row.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsMenuAndTopList() {
        open();
        MenuLeftFragment menu = (MenuLeftFragment) activity.getFragmentManager().findFragmentById(R.id.menuFrame);
        String names = "";
        for (int i = 0; i < 6; i++) {
            names += ((TextView) row(menu.rvSeriesList, i).findViewById(R.id.name)).getText() + ";";
        }
        assertEquals("Top;Recent;Favourite;Like;Feedback;Share;", names);
        assertEquals(R.mipmap.top_white, icon(row(menu.rvSeriesList, 0), R.id.imIcon));
        assertEquals(R.mipmap.share_white, icon(row(menu.rvSeriesList, 5), R.id.imIcon));
        assertEquals(View.GONE, row(menu.rvSeriesList, 5).findViewById(R.id.imDivder).getVisibility());
        assertTrue(activity.fragments[0].isVisible());
        for (int i = 1; i < 4; i++) {
            assertTrue(activity.fragments[i].isHidden());
        }
    }

    @Test
    public void topListShowsWhatTheApiAnswers() {
        // Storing a liked video before open() shows that onLoad applies database flags to search
        // results: it sits at row 2 of the viewCount order and shows the selected like icon there.
        VideoModel liked = video("wwe0000004");
        liked.isLiked = true;
        app.db.insertVideo(liked);
        open();
        assertTopIdle();
        assertEquals("Top 10 Royal Rumble Moments & Surprises: WWE Top 10;"
                + "John Cena vs. The Rock: WrestleMania 29 - Full Match;"
                + "Brock Lesnar's SummerSlam suplex city;"
                + "Roman Reigns' most dominant moments: WWE Playlist;"
                + "Cody Rhodes finishes the story? WrestleMania 39 Highlights;", titles(0));
        VideoModel first = ((TopVideo) activity.fragments[0]).list.get(0);
        assertEquals("wwe0000002", first.vid);
        // The thumbnail address is built from the server's own base, so it starts with api.
        assertEquals(api + "vi/wwe0000002/hqdefault.jpg", first.thumb);
        assertEquals(R.mipmap.like_white_selected, icon(row(list(0), 2), R.id.ivLiked));
        assertEquals(R.mipmap.like_white, icon(row(list(0), 0), R.id.ivLiked));
    }

    @Test
    public void pullToRefreshAsksAgain() throws ReflectiveOperationException {
        open();
        ((TopVideo) activity.fragments[0]).list.clear();
        app.db.insertVideo(video("wwe0000005"));
        app.db.setFavorite("wwe0000005");
        pullTop();
        assertTopIdle();
        assertEquals(5, list(0).getAdapter().getItemCount());
        assertEquals(R.mipmap.favourite_white_selected, icon(row(list(0), 4), R.id.ivFavourite));
    }

    @Test
    public void topListErrorsEndWithIndicatorsHidden() throws ReflectiveOperationException {
        // Runs four phases: a path with no handler, a good pull, a 200 answer with an HTML body,
        // and no active network. Each bad phase ends with the indicators hidden and the list
        // empty, and the good pull shows the list recovering in between.
        AppConstant.YOUTUBE_API = api + "nothing/";
        open();
        assertTopIdle();
        assertEquals(0, list(0).getAdapter().getItemCount());

        AppConstant.YOUTUBE_API = api;
        pullTop();
        assertEquals(5, list(0).getAdapter().getItemCount());
        // createContext adds a handler to the running server, so api + "broken/search" answers
        // with a body that is not JSON.
        youtube.createContext("/broken/search", exchange -> {
            byte[] body = "<html>Quota exceeded</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        AppConstant.YOUTUBE_API = api + "broken/";
        pullTop();
        assertTopIdle();
        assertEquals(0, list(0).getAdapter().getItemCount());

        AppConstant.YOUTUBE_API = api;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's shadow of ConnectivityManager then reports no active network.
        shadowOf(cm).setActiveNetworkInfo(null);
        pullTop();
        assertTopIdle();
        assertEquals(0, list(0).getAdapter().getItemCount());
    }

    @Test
    public void postSendsItsParametersInTheBody() {
        youtube.createContext("/echo", exchange -> {
            byte[] body = (exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        open();
        HashMap<String, String> map = new HashMap<>();
        map.put("url", api + "echo");
        map.put("name", "cena");
        final String[] answer = new String[1];
        new HttpRequester(activity, map, 7, true, new AsyncTaskCompleteListener() {
            @Override
            public void onTaskCompleted(String response, int serviceCode, ParseContent objParseContent) {
                answer[0] = serviceCode + " " + response;
            }

            @Override
            public void onError() {
                answer[0] = "error";
            }
        });
        // awaitTop is reused here only to run the looper and sleep, and the loop ends once a
        // callback writes answer[0].
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            awaitTop();
        }
        assertEquals("7 POST name=cena", answer[0]);
    }

    @Test
    public void menuShowsOneListAndClosesDrawer() {
        open();
        // With animate set to false the drawer opens at once. Closing is animated, so the test
        // advances a second and calls computeScroll to let the drawer settle.
        activity.drawerLayout.openDrawer(Gravity.START, false);
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START));
        BaseFragment recent = activity.fragments[1];
        tapMenu(1);
        assertTrue(recent.isVisible());
        assertTrue(activity.fragments[0].isHidden());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.drawerLayout.computeScroll();
        idle();
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));
        tapMenu(0);
        assertTrue(activity.fragments[0].isVisible());
        assertTrue(recent.isHidden());
        // The same fragment object is still in the array, because switching tabs only hides and
        // shows fragments and never replaces them.
        assertEquals(recent, activity.fragments[1]);
    }

    @Test
    public void recreatedActivityKeepsOneCopyOfEachList() {
        // recreate() rebuilds the activity from saved state, which takes MainActivity's else
        // branch. Four children in the container show that no duplicate fragments were added.
        activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        awaitTop();
        ViewGroup container = activity.findViewById(R.id.container);
        assertEquals(4, container.getChildCount());
        tapMenu(2);
        int shown = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            shown += container.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, shown);
        assertTrue(activity.fragments[2].isVisible());
    }

    @Test
    public void upgradeStartsTheTableAfresh() {
        app.db.insertVideo(video("a"));
        // After onUpgrade from 1 to 2 the recent list is empty, so stored videos do not survive an
        // upgrade.
        app.db.onUpgrade(app.db.getWritableDatabase(), 1, 2);
        ArrayList<VideoModel> recent = new ArrayList<>();
        app.db.getRecentList(recent);
        assertEquals(0, recent.size());
    }

    @Test
    public void emptyDatabaseGivesEmptyLists() {
        open();
        for (int i = 1; i < 4; i++) {
            tapMenu(i);
            assertEquals("", titles(i));
            assertEquals(View.GONE, activity.fragments[i].getView().findViewById(R.id.pbLoading).getVisibility());
        }
    }

    @Test
    public void recentListShowsLastPlayedFirst() {
        // Advancing the clock between the inserts makes "b" the later one. Opening
        // VideoPlayActivity with "a" then moves "a" to the front.
        app.db.insertVideo(video("a"));
        idle();
        app.db.insertVideo(video("b"));
        open();
        tapMenu(1);
        assertEquals("Title b;Title a;", titles(1));

        idle();
        Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent(app, VideoPlayActivity.class).putExtra("model", video("a"))).setup();
        tapMenu(1);
        assertEquals("Title a;Title b;", titles(1));
    }

    @Test
    public void favouriteAndLikedListsFollowTheIcons() {
        // In the recent list "b" is row 0 and "a" is row 1, so the favourite tap on row 1 puts "a"
        // in Favourite and the like tap on row 0 puts "b" in Like. Unliking "b" on the Like tab
        // changes its icon at once, but the row stays until the tab is shown again.
        app.db.insertVideo(video("a"));
        idle();
        app.db.insertVideo(video("b"));
        open();
        tapMenu(1);
        tapRow(1, 1, R.id.ivFavourite);
        tapRow(1, 0, R.id.ivLiked);
        assertEquals(R.mipmap.favourite_white_selected, icon(row(list(1), 1), R.id.ivFavourite));
        assertEquals(R.mipmap.like_white_selected, icon(row(list(1), 0), R.id.ivLiked));

        tapMenu(2);
        assertEquals("Title a;", titles(2));
        tapMenu(3);
        assertEquals("Title b;", titles(3));

        tapRow(3, 0, R.id.ivLiked);
        assertFalse(app.db.isLiked("b"));
        assertEquals(R.mipmap.like_white, icon(row(list(3), 0), R.id.ivLiked));
        tapMenu(3);
        assertEquals("", titles(3));
        assertTrue(app.db.isFavorite("a"));
    }

    @Test
    public void likeAndFavouriteStoreAVideoNotStoredYet() {
        // Taps on search rows store videos that are not in the database yet: row 0 gets only the
        // like, row 1 only the favourite, and each one lands on its own tab.
        open();
        tapRow(0, 0, R.id.ivLiked);
        tapRow(0, 1, R.id.ivFavourite);
        assertTrue(app.db.isLiked("wwe0000002"));
        assertFalse(app.db.isFavorite("wwe0000002"));
        assertTrue(app.db.isFavorite("wwe0000001"));
        assertEquals(R.mipmap.like_white_selected, icon(row(list(0), 0), R.id.ivLiked));
        assertEquals(R.mipmap.favourite_white_selected, icon(row(list(0), 1), R.id.ivFavourite));

        tapMenu(3);
        assertEquals("Top 10 Royal Rumble Moments & Surprises: WWE Top 10;", titles(3));
        tapMenu(2);
        assertEquals("John Cena vs. The Rock: WrestleMania 29 - Full Match;", titles(2));
    }

    @Test
    public void shareVideoSendsItsWatchAddress() {
        open();
        tapRow(0, 0, R.id.ivShare);
        // The share goes out as a chooser that wraps an ACTION_SEND intent, so the test unwraps
        // EXTRA_INTENT to read the text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://www.youtube.com/watch?v=wwe0000002", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void playGoesThroughTheAdThenRecordsAndPlays() {
        // An ad is loaded at start, so the tap starts nothing until idle() lets the ad close, and
        // isLoaded shows an ad is loaded again afterwards. Opening the player records the video,
        // which then heads the Recent tab.
        open();
        tapRow(0, 1, R.id.ivThumb);
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("wwe0000001", ((VideoModel) play.getSerializableExtra("model")).vid);
        assertTrue(app.interstitialAd.isLoaded());

        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        assertEquals("https://www.youtube.com/embed/wwe0000001", shadowOf(player.webView).getLastLoadedUrl());
        tapMenu(1);
        assertEquals("John Cena vs. The Rock: WrestleMania 29 - Full Match;", titles(1));
    }

    @Test
    public void playWithoutALoadedAdStartsAtOnce() {
        app.db.insertVideo(video("a"));
        app.db.setFavorite("a");
        open();
        tapMenu(2);
        // A new InterstitialAd that was never loaded sends next() down the direct path, so the
        // intent exists without idle().
        app.interstitialAd = new InterstitialAd(app);
        tapRow(2, 0, R.id.ivThumb);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("a", ((VideoModel) play.getSerializableExtra("model")).vid);
    }

    @Test
    public void feedbackOpensTheStorePage() {
        open();
        // Menu row 4 opens the store page, and row 5 shares the same address.
        tapMenu(4);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.mirotia.WWELatestTopVideos",
                intent.getDataString());
    }

    @Test
    public void shareAppSendsTheStoreAddress() {
        open();
        tapMenu(5);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.mirotia.WWELatestTopVideos",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
