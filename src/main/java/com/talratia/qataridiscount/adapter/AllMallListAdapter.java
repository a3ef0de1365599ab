/*
 * Binds a list of Mall items to a RecyclerView, with one item_all_mall_list row per mall showing
 * its name and an image. Glide loads each image, scales it to fit and rounds its corners. Row taps
 * go to an OnItemClickListener set on the adapter, which receives the tapped view and the row's
 * adapter position.
 */
package com.talratia.qataridiscount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.talratia.qataridiscount.R;
import com.talratia.qataridiscount.listeners.OnItemClickListener;
import com.talratia.qataridiscount.model.Mall;

import java.util.List;

public class AllMallListAdapter extends RecyclerView.Adapter<AllMallListAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Stored by reference, so getItemCount follows the list's current size, and changes to the
     * list need a notify call before they are drawn.
     */
    private final List<Mall> malls;
    /**
     * Copied into each holder as it is created in onCreateViewHolder, so it must be set before the
     * RecyclerView builds its first rows; holders made earlier keep the value they were given.
     */
    private OnItemClickListener onMallClickListener;

    public void setOnMallClickListener(OnItemClickListener onMallClickListener) {
        this.onMallClickListener = onMallClickListener;
    }


    public AllMallListAdapter(Context context, List<Mall> malls) {
        this.malls = malls;
        this.mContext = context;
    }

    @NonNull
    @Override
    public AllMallListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.item_all_mall_list,parent,false);
        return new AllMallListAdapter.ViewHolder(v , onMallClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull AllMallListAdapter.ViewHolder holder, int position) {
        Mall mall = malls.get(position);
        holder.mallName.setText(mall.getName());
        // FitCenter scales the image into the view first, and RoundedCorners then rounds the
        // result with a 100-pixel radius.
        RequestOptions requestOptions = new RequestOptions().transform(new FitCenter(),new RoundedCorners(100));
        Glide.with(mContext).load(mall.getImage()).apply(requestOptions).into(holder.mallImage);

    }

    @Override
    public int getItemCount() {
        return malls.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mallImage;
        TextView mallName;
        OnItemClickListener onMallClickListener;
        ViewHolder(@NonNull View itemView, OnItemClickListener onMallClickListener) {
            super(itemView);
            this.mallImage = itemView.findViewById(R.id.mall_image);
            this.mallName = itemView.findViewById(R.id.mall_name);
            this.onMallClickListener = onMallClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) if the row is tapped while
            // it has no current adapter position.
            onMallClickListener.onItemClick(v, getAdapterPosition());
        }
    }


}
