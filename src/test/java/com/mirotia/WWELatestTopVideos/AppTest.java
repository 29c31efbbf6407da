package com.mirotia.WWELatestTopVideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.mirotia.WWELatestTopVideos.Fragment.BaseFragment;
import com.mirotia.WWELatestTopVideos.Fragment.MenuLeftFragment;
import com.mirotia.WWELatestTopVideos.Model.VideoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    App app;
    MainActivity activity;

    @Before
    public void start() {
        app = App.getInstance();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    static VideoModel video(String vid) {
        VideoModel model = new VideoModel();
        model.vid = vid;
        model.title = "Title " + vid;
        model.thumb = "";
        return model;
    }

    View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    void tapMenu(int position) {
        MenuLeftFragment menu = (MenuLeftFragment) activity.getFragmentManager().findFragmentById(R.id.menuFrame);
        row(menu.rvSeriesList, position).findViewById(R.id.llseries).performClick();
        idle();
    }

    RecyclerView list(int position) {
        return activity.fragments[position].getView().findViewById(R.id.rvNumbers);
    }

    String titles(int position) {
        RecyclerView rv = list(position);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            sb.append(((TextView) row(rv, i).findViewById(R.id.tvTitle)).getText()).append(';');
        }
        return sb.toString();
    }

    void tapRow(int list, int position, int viewId) {
        row(list(list), position).findViewById(viewId).performClick();
    }

    static int icon(View row, int viewId) {
        return shadowOf(((ImageView) row.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsMenuAndTopList() {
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
    public void menuShowsOneListAndClosesDrawer() {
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
        assertEquals(recent, activity.fragments[1]);
    }

    @Test
    public void emptyDatabaseGivesEmptyLists() {
        for (int i = 1; i < 4; i++) {
            tapMenu(i);
            assertEquals("", titles(i));
            assertEquals(View.GONE, activity.fragments[i].getView().findViewById(R.id.pbLoading).getVisibility());
        }
    }

    @Test
    public void recentListShowsLastPlayedFirst() {
        app.db.insertMessage(video("a"));
        idle();
        app.db.insertMessage(video("b"));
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
        app.db.insertMessage(video("a"));
        idle();
        app.db.insertMessage(video("b"));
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
        VideoModel model = video("new");
        ((com.mirotia.WWELatestTopVideos.Fragment.TopVideo) activity.fragments[0]).list.add(model);
        list(0).getAdapter().notifyDataSetChanged();
        tapRow(0, 0, R.id.ivLiked);
        assertTrue(app.db.isLiked("new"));
        assertTrue(model.isLiked);
        assertEquals(R.mipmap.like_white_selected, icon(row(list(0), 0), R.id.ivLiked));

        VideoModel other = video("other");
        ((com.mirotia.WWELatestTopVideos.Fragment.TopVideo) activity.fragments[0]).list.set(0, other);
        tapRow(0, 0, R.id.ivFavourite);
        assertTrue(app.db.isFavorite("other"));
        assertFalse(app.db.isLiked("other"));
    }

    @Test
    public void shareVideoSendsItsWatchAddress() {
        app.db.insertMessage(video("abc"));
        tapMenu(1);
        tapRow(1, 0, R.id.ivShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://www.youtube.com/watch?v=abc", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void playGoesThroughTheAdThenRecordsAndPlays() {
        app.db.insertMessage(video("a"));
        tapMenu(1);
        tapRow(1, 0, R.id.ivThumb);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertNull(play);
        idle();
        play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("a", ((VideoModel) play.getSerializableExtra("model")).vid);
        assertTrue(app.interstitialAd.isLoaded());

        app.db.insertMessage(video("b"));
        idle();
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        assertEquals("https://www.youtube.com/embed/a", shadowOf(player.webView).getLastLoadedUrl());
        tapMenu(1);
        assertEquals("Title a;Title b;", titles(1));
    }

    @Test
    public void playWithoutALoadedAdStartsAtOnce() {
        app.db.insertMessage(video("a"));
        tapMenu(2);
        app.db.setFavorite("a");
        tapMenu(2);
        app.interstitialAd = new InterstitialAd(app);
        tapRow(2, 0, R.id.ivThumb);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("a", ((VideoModel) play.getSerializableExtra("model")).vid);
    }

    @Test
    public void feedbackOpensTheStorePage() {
        tapMenu(4);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.mirotia.WWELatestTopVideos",
                intent.getDataString());
    }

    @Test
    public void shareAppSendsTheStoreAddress() {
        tapMenu(5);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.mirotia.WWELatestTopVideos",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
