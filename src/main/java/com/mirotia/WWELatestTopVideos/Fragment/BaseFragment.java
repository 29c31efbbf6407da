/*
 * Base for fragments hosted by MainActivity: caches the host in onCreate and makes subclasses
 * supply onLoad.
 */
package com.mirotia.WWELatestTopVideos.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mirotia.WWELatestTopVideos.MainActivity;

public abstract class BaseFragment extends Fragment {

    public MainActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null before onCreate; the cast throws if the host is any other activity.
        activity = (MainActivity) getActivity();
    }

    // shows the list as the database is now
    public abstract void onLoad();
}
