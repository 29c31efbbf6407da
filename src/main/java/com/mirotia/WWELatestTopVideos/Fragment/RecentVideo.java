/*
 * Shows the videos returned by db.getRecentList in a RecyclerView and handles the adapter's row
 * callbacks. onCreateView fills the shared list and hands it to MyRecyclerViewAdapter, and onLoad
 * clears and refills it in place. A tap stores the row position, then opens VideoPlayActivity at
 * once, or first shows a loaded interstitial and waits for the App.SCREEN4 broadcast. Favourite
 * and like taps persist through db, inserting the video first when it is absent, and flip the
 * in-memory flag before redrawing.
 */
package com.mirotia.WWELatestTopVideos.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.mirotia.WWELatestTopVideos.Adapter.MyRecyclerViewAdapter;
import com.mirotia.WWELatestTopVideos.App;
import com.mirotia.WWELatestTopVideos.L;
import com.mirotia.WWELatestTopVideos.Model.VideoModel;
import com.mirotia.WWELatestTopVideos.R;
import com.mirotia.WWELatestTopVideos.VideoPlayActivity;

import java.util.ArrayList;

import org.jsoup.Jsoup;

public class RecentVideo extends BaseFragment implements MyRecyclerViewAdapter.ItemClickListener {


    /**
     * Rows for the adapter. It must stay this same instance, because onLoad refills it rather than
     * replacing it.
     */
    public ArrayList<VideoModel> list = new ArrayList<>();

    public RecyclerView recyclerView;

    public MyRecyclerViewAdapter adapter;

    public ProgressBar pbLoading;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favourite, container, false);

        recyclerView = rootView.findViewById(R.id.rvNumbers);
        pbLoading = rootView.findViewById(R.id.pbLoading);

        // Loaded before the adapter is built, so the first layout already shows the recent videos
        // and the progress bar is hidden at once.
        App.getInstance().db.getRecentList(list);

        // set up the RecyclerView

        recyclerView.setHasFixedSize(true);
        adapter = new MyRecyclerViewAdapter(getActivity(), list);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        pbLoading.setVisibility(View.GONE);

        SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        // The swipe gesture is disabled, so refreshes come only from onLoad.
        mSwipeRefreshLayout.setEnabled(false);

        return rootView;
    }

    /**
     * Returns the text of an HTML string with its tags removed, parsed by Jsoup.
     */
    public static String html2text(String html) {
        return Jsoup.parse(html).text();
    }

    @Override
    public void onLoad() {
        // onLoad may run before onCreateView. Without an adapter there is nothing to refresh, and
        // onCreateView will load the list itself.
        if (adapter != null) {
            list.clear();
            App.getInstance().db.getRecentList(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Last tapped row, kept in a field because playVideo may run after the ad closes instead of
     * inside onItemClick.
     */
    int position;


    public void next() {
        // With an ad ready, index 4 and the SCREEN4 filter link this fragment to the ad-closed
        // broadcast. The receiver is registered before showAd is called.
        if (App.getInstance().interstitialAd.isLoaded()) {
            App.getInstance().index = 4;
            getActivity().registerReceiver(adClosedReceiver, new IntentFilter(App.SCREEN4));
            App.getInstance().showAd();

        } else {
            // With no loaded ad, the video plays at once and no receiver is registered.
            playVideo();
        }
    }

    /**
     * Plays the pending video when the SCREEN4 broadcast is received.
     */
    BroadcastReceiver adClosedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.e("");
            playVideo();
        }
    };

    @Override
    public void onDestroy() {
        try {
            // Android throws IllegalArgumentException if the receiver is not registered, which is
            // the normal case when no ad is waiting.
            getActivity().unregisterReceiver(adClosedReceiver);
        } catch (IllegalArgumentException e) {
            // no ad was waiting to close
        }
        super.onDestroy();
    }

    private void playVideo() {

        try {
            // Unregistering before starting the activity prevents a later SCREEN4 broadcast from
            // opening the video twice.
            getActivity().unregisterReceiver(adClosedReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        Intent mainIntent = new Intent(getActivity(), VideoPlayActivity.class);
        // The stored position selects the model sent as the "model" extra. If onLoad shrank the
        // list meanwhile, this index can be out of range.
        mainIntent.putExtra("model", list.get(position));
        startActivity(mainIntent);
    }

    @Override
    public void onItemClick(int position) {
        this.position = position;
        next();
    }

    @Override
    public void onItemClickFavourite(int position) {

        // A video not yet in the database is inserted before setFavorite, so there is a row to
        // update. Both branches flip isFavourite, for example false becomes true.
        if (App.getInstance().db.exists(list.get(position).vid)) {
            App.getInstance().db.setFavorite(list.get(position).vid);

            if (list.get(position).isFavourite) {
                list.get(position).isFavourite = false;
            } else {
                list.get(position).isFavourite = true;
            }

        } else {
            App.getInstance().db.insertVideo(list.get(position));
            App.getInstance().db.setFavorite(list.get(position).vid);

            if (list.get(position).isFavourite) {
                list.get(position).isFavourite = false;
            } else {
                list.get(position).isFavourite = true;
            }
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClickLiked(int position) {

        // Same as the favourite toggle, using setLiked and isLiked.
        if (App.getInstance().db.exists(list.get(position).vid)) {
            App.getInstance().db.setLiked(list.get(position).vid);

            if (list.get(position).isLiked) {
                list.get(position).isLiked = false;
            } else {
                list.get(position).isLiked = true;
            }

        } else {
            App.getInstance().db.insertVideo(list.get(position));
            App.getInstance().db.setLiked(list.get(position).vid);

            if (list.get(position).isLiked) {
                list.get(position).isLiked = false;
            } else {
                list.get(position).isLiked = true;
            }
        }

        // Redraws every row so the flipped flag shows.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClickShare(int position) {
        // Sharing is passed to the hosting activity's shareVideo with the video's vid.
        activity.shareVideo(list.get(position).vid);
    }


}
