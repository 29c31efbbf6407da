/*
 * Turns a list of VideoModel entries into RecyclerView rows, each showing a title, like and
 * favourite icons chosen from the item's flags, and a thumbnail that Picasso loads from a URL
 * string. The adapter keeps the list it was given, not a copy, and reads it each time it counts or
 * binds rows. Each ViewHolder handles taps on its four icons and passes the row's adapter position
 * to the one ItemClickListener set through setClickListener.
 */
package com.mirotia.WWELatestTopVideos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirotia.WWELatestTopVideos.Model.VideoModel;
import com.mirotia.WWELatestTopVideos.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

    /**
     * Held by reference, so rows reflect later changes to the caller's list only after the
     * RecyclerView is told about them.
     */
    private ArrayList<VideoModel> mData;

    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context mContext;

    // data is passed into the constructor
    public MyRecyclerViewAdapter(Context context, ArrayList<VideoModel> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mContext = context;

    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.recyclerview_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoModel mdata=mData.get(position);

        holder.tvTitle.setText(mdata.title);


        // Both branches set an image, so a recycled row never keeps the icon state of the item it
        // showed before.
        if (mdata.isLiked){
            holder.ivLiked.setImageResource(R.mipmap.like_white_selected);
        }else{
            holder.ivLiked.setImageResource(R.mipmap.like_white);
        }

        if (mdata.isFavourite){
            holder.ivFavourite.setImageResource(R.mipmap.favourite_white_selected);
        }else{
            holder.ivFavourite.setImageResource(R.mipmap.favourite_white);
        }


        if(!TextUtils.isEmpty(mdata.thumb)){
            Picasso.with(mContext)
                    .load(mdata.thumb)
                    .into(holder.ivThumb);
        }else{
            // A pending Picasso load for this reused ImageView is cancelled first; otherwise an
            // earlier request could finish later and put another item's picture into this row.
            Picasso.with(mContext).cancelRequest(holder.ivThumb);
            holder.ivThumb.setImageDrawable(null);
        }


    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivThumb,ivLiked,ivFavourite,ivShare;
        TextView tvTitle;


        ViewHolder(View itemView) {
            super(itemView);

            ivThumb = (ImageView) itemView.findViewById(R.id.ivThumb);
            ivLiked = (ImageView) itemView.findViewById(R.id.ivLiked);
            ivFavourite = (ImageView) itemView.findViewById(R.id.ivFavourite);
            ivShare = (ImageView) itemView.findViewById(R.id.ivShare);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);

            // The holder itself receives taps on all four icons, and onClick tells them apart by
            // view id.
            ivThumb.setOnClickListener(this);
            ivLiked.setOnClickListener(this);
            ivFavourite.setOnClickListener(this);
            ivShare.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.ivThumb:

                    // getAdapterPosition gives the row's position at tap time, which can be
                    // RecyclerView.NO_POSITION (-1) while the row is being removed; taps before a
                    // listener is set are ignored.
                    if (mClickListener != null) mClickListener.onItemClick(getAdapterPosition());
                    break;
                case R.id.ivLiked:

                    if (mClickListener != null) mClickListener.onItemClickLiked(getAdapterPosition());
                    break;

                case R.id.ivFavourite:

                    if (mClickListener != null) mClickListener.onItemClickFavourite(getAdapterPosition());
                    break;
                case R.id.ivShare:

                    if (mClickListener != null) mClickListener.onItemClickShare(getAdapterPosition());
                    break;

            }
        }
    }

    // convenience method for getting data at click position
    VideoModel getItem(int id) {
        // Indexes the list directly, so an id outside 0 to size minus 1 throws
        // IndexOutOfBoundsException.
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        // Holders read this field at tap time, so a new listener also applies to rows already on
        // screen.
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(int position);
        void onItemClickLiked(int position);
        void onItemClickFavourite(int position);
        void onItemClickShare(int position);
    }
}
