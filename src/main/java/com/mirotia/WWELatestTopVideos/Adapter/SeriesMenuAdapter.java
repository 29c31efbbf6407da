/*
 * Fills a RecyclerView with menu entries, each showing a name and an icon resource, with a divider
 * under every row except the last. Binding stores the row's position as the tag of its clickable
 * layout. A click listener attached during binding parses that tag back into an int and passes it
 * to the ItemClickListener given to setClickListener.
 */
package com.mirotia.WWELatestTopVideos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirotia.WWELatestTopVideos.Model.Menu;
import com.mirotia.WWELatestTopVideos.R;

import java.util.ArrayList;
import java.util.List;

public class SeriesMenuAdapter extends  RecyclerView.Adapter<SeriesMenuAdapter.MyViewHolder> {

    /**
     * Kept by reference; the name and image of each entry are read when its row is bound.
     */
    private List<Menu> menuList;
    private Context mContext;
    private ItemClickListener mClickListener;
    public SeriesMenuAdapter(ArrayList<Menu> menuList, Context mContext) {
        this.menuList = menuList;
        this.mContext=mContext;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public LinearLayout llseries;
        public ImageView imLive,imDivder,imIcon;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            llseries = (LinearLayout) view.findViewById(R.id.llseries);
            imDivder = (ImageView) view.findViewById(R.id.imDivder);
            imIcon = (ImageView) view.findViewById(R.id.imIcon);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_menu_series, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
       final Menu menu = menuList.get(position);
        holder.name.setText(menu.name);

        // The tag holds the position at bind time, so a row bound at position 3 reports 3 when
        // tapped.
        holder.llseries.setTag(position);
        // menu.image is used as a drawable resource id.
        holder.imIcon.setImageResource(menu.image);


        // no divider below the last item
        if (menuList.size()-1==position){
            holder.imDivder.setVisibility(View.GONE);
        }else {
            holder.imDivder.setVisibility(View.VISIBLE);
        }
        // Each bind attaches a new listener, replacing the one from the view's earlier use.
        holder.llseries.setOnClickListener(
                 new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {

                         // The tag was stored as a boxed Integer, so toString followed by parseInt
                         // gives back the same number.
                         int pos=Integer.parseInt(view.getTag().toString());
                         // Relies on setClickListener having been called before any row is tapped.
                         mClickListener.onMenuItemClick(pos);


}
                 }
        );

    }


    @Override
    public int getItemCount() {
        return menuList.size();
    }
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onMenuItemClick(int position);
    }

}
