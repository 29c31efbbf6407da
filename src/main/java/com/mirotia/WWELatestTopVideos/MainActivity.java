/*
 * Hosts a drawer menu and four list fragments in one container, and switches between them on an
 * APPVIDEOTAB broadcast whose int "position" picks a list, opens AppConstant.PLAY_STORE plus the
 * package name, or shares that address. On a fresh start it adds the fragments under tags "0" to
 * "3" and hides all but the first. On recreation it swaps its array for the fragments the
 * FragmentManager restored under those tags, so each list exists once. The receiver is registered
 * from onCreate until onDestroy.
 */
package com.mirotia.WWELatestTopVideos;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;

import com.mirotia.WWELatestTopVideos.API.AppConstant;
import com.mirotia.WWELatestTopVideos.Fragment.BaseFragment;
import com.mirotia.WWELatestTopVideos.Fragment.FavouriteVideo;
import com.mirotia.WWELatestTopVideos.Fragment.LikeddVideo;
import com.mirotia.WWELatestTopVideos.Fragment.MenuLeftFragment;
import com.mirotia.WWELatestTopVideos.Fragment.RecentVideo;
import com.mirotia.WWELatestTopVideos.Fragment.TopVideo;

public class MainActivity extends Activity {

    public static final String APPVIDEOTAB = "com.mirotia.WWELatestTopVideos.APPVIDEOTAB";

    public DrawerLayout drawerLayout;

    // Top, Recent, Favourite, Like: they live as long as the activity
    public BaseFragment[] fragments = {new TopVideo(), new RecentVideo(), new FavouriteVideo(), new LikeddVideo()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawerLayout);

        if (savedInstanceState == null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(R.id.menuFrame, new MenuLeftFragment());
            for (int i = 0; i < fragments.length; i++) {
                // Using the index as the tag is what lets the else branch find each fragment again
                // after recreation.
                ft.add(R.id.container, fragments[i], "" + i);
                if (i > 0) {
                    ft.hide(fragments[i]);
                }
            }
            ft.commit();
        } else {
            // Android has restored the menu and the lists: use those
            for (int i = 0; i < fragments.length; i++) {
                // Without this, the array would hold the new, never-added instances from the field
                // initializer while the restored fragments stayed in the container.
                fragments[i] = (BaseFragment) getFragmentManager().findFragmentByTag("" + i);
            }
        }

        registerReceiver(tabReceiver, new IntentFilter(APPVIDEOTAB));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(tabReceiver);
        super.onDestroy();
    }

    BroadcastReceiver tabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra means 0, the first list. Indices below fragments.length show that
            // list, 4 opens the store page, and any other value, such as 5, shares the store
            // address.
            int position = intent.getIntExtra("position", 0);
            if (position < fragments.length) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                for (BaseFragment fragment : fragments) {
                    // Hiding every fragment and then showing one in a single transaction leaves
                    // exactly one visible. onLoad then refreshes the shown list's flags, so
                    // changes made on another tab appear.
                    ft.hide(fragment);
                }
                ft.show(fragments[position]).commit();
                fragments[position].onLoad();
            } else if (position == 4) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstant.PLAY_STORE + getPackageName())));
            } else {
                share(AppConstant.PLAY_STORE + getPackageName());
            }
            // The drawer closes after every choice, including the store page and the share.
            drawerLayout.closeDrawers();
        }
    };

    public void shareVideo(String vid) {
        share(AppConstant.YOUTUBE_WATCH + vid);
    }

    /**
     * Wraps the text in a text/plain ACTION_SEND intent inside a chooser titled with
     * R.string.share.
     */
    private void share(String text) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
    }
}
