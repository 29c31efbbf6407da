/*
 * Builds a side menu of six fixed entries (top, recent, favourite, like, feedback, share), shows
 * them in a vertical RecyclerView, and reports each tap as a broadcast. onCreateView fills the
 * adapter and registers this fragment as its click listener. The adapter then calls
 * onMenuItemClick, which sends the tapped position to the activity's APPVIDEOTAB action.
 */
package com.mirotia.WWELatestTopVideos.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirotia.WWELatestTopVideos.Adapter.SeriesMenuAdapter;
import com.mirotia.WWELatestTopVideos.MainActivity;
import com.mirotia.WWELatestTopVideos.Model.MenuModel;
import com.mirotia.WWELatestTopVideos.R;

public class MenuLeftFragment extends BaseFragment implements
        SeriesMenuAdapter.ItemClickListener {

    public SeriesMenuAdapter mAdapter;

    public LinearLayoutManager mLayoutManager;

    public RecyclerView rvSeriesList;

    public TextView moreseries;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment host adds the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_menu_series_list, container, false);

        rvSeriesList = rootView.findViewById(R.id.rvSeriesList);

        // The order of these calls fixes each entry's position, which is the number broadcast on
        // tap: top is 0 and share is 5. Reordering them changes what the receiver gets.
        MenuModel mm = new MenuModel();
        mm.addMenuModel(getString(R.string.top), R.mipmap.top_white);
        mm.addMenuModel(getString(R.string.recent), R.mipmap.recent_white);
        mm.addMenuModel(getString(R.string.favourite), R.mipmap.favourite_white);
        mm.addMenuModel(getString(R.string.like), R.mipmap.like_white);
        mm.addMenuModel(getString(R.string.feedback), R.mipmap.feedback);
        mm.addMenuModel(getString(R.string.share), R.mipmap.share_white);

        mAdapter = new SeriesMenuAdapter(mm.getMenuList(), getActivity());
        // Taps reach onMenuItemClick below.
        mAdapter.setClickListener(this);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rvSeriesList.setLayoutManager(mLayoutManager);
        rvSeriesList.setItemAnimator(new DefaultItemAnimator());
        rvSeriesList.setAdapter(mAdapter);
        return rootView;
    }

    public void load() {

    }

    @Override
    public void onLoad() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onMenuItemClick(int position) {
        // Relies on the fragment being attached, since getActivity() supplies the context that
        // sends the broadcast.
        Intent in = new Intent(MainActivity.APPVIDEOTAB);
        in.putExtra("position", position);
        getActivity().sendBroadcast(in);
    }
}
