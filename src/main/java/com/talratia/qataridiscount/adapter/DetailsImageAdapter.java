/*
 * Shows a mixed list of page images and banner ads in a RecyclerView. Each element of the Object
 * list is either an Image or an AdView, and getItemViewType picks the layout from the element's
 * class. A list whose first element is an Image and that holds at most one element gets a separate
 * single-image layout. Image rows show a page label built from the image's index and load the
 * picture with Glide, while ad rows place the AdView object itself inside the row. The click
 * listener is copied into holders when they are created, so it must be set before any holders
 * exist.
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
import com.google.android.gms.ads.AdView;
import com.talratia.qataridiscount.R;
import com.talratia.qataridiscount.listeners.OnItemClickListener;
import com.talratia.qataridiscount.model.Image;

import java.util.List;

public class DetailsImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Elements must be Image or AdView; any other class falls through to IMAGE_VIEW and fails the
     * Image cast in onBindViewHolder.
     */
    private final List<Object> images;
    private OnItemClickListener onItemClickListener;
    public static final int IMAGE_VIEW = 0;
    public static final int SINGLE_IMAGE_VIEW = 1;
    public static final int VIEW_TYPE_AD = 2;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public DetailsImageAdapter(Context context, List<Object> images) {
        this.images = images;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than the two checked here takes the else branch, so IMAGE_VIEW gets the
        // multi-page row layout.
        if (viewType==SINGLE_IMAGE_VIEW){
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.item_single_detail_image,parent,false);
            return new ImageViewHolder(v,onItemClickListener);
        }else if (viewType==VIEW_TYPE_AD){
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.item_banner_ad,parent,false);
            return new AdViewHolder(v);
        }else {
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.item_detail_image,parent,false);
            return new ImageViewHolder(v,onItemClickListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == IMAGE_VIEW || viewType == SINGLE_IMAGE_VIEW) {
            ImageViewHolder mHolder = (ImageViewHolder) holder;
            Image image = (Image) images.get(position);
            // The page number is shown one-based, so an image with index 0 is labelled with the
            // page string followed by 1.
            String pageNo = context.getString(R.string.page)+" "+(image.getIndex()+1);
            mHolder.pageNo.setText(pageNo);
            Glide.with(context).load(image.getImage()).into(mHolder.image);
        }else if (viewType == VIEW_TYPE_AD){
            AdView adView = (AdView) images.get(position);
            // The row's root view serves as the ad container, so item_banner_ad's root must be a
            // ViewGroup.
            ViewGroup adCardView = (ViewGroup) ((AdViewHolder)holder).itemView;
            if (adCardView.getChildCount() > 0) {
                adCardView.removeAllViews();
            }
            // A view can have only one parent, and addView throws IllegalStateException otherwise.
            // The AdView is therefore detached from any row it was bound to earlier, as happens
            // when rows are recycled.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adCardView.addView(adView);
            adView.setOnClickListener(view -> {
            });
        }

    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This reads element 0 on every call, which needs a non-empty list; it is only called when
        // the RecyclerView has items. Example: a list holding one Image gives SINGLE_IMAGE_VIEW,
        // while a list of an Image then an AdView gives IMAGE_VIEW then VIEW_TYPE_AD.
        if (images.get(0) instanceof Image && images.size()<=1){
            return SINGLE_IMAGE_VIEW;
        } else if (images.get(position) instanceof AdView){
            return VIEW_TYPE_AD;
        }else {
            return IMAGE_VIEW;
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView image;
        private TextView pageNo;
        private OnItemClickListener onItemClickListener;
        ImageViewHolder(@NonNull View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            this.image = itemView.findViewById(R.id.offer_image);
            this.pageNo = itemView.findViewById(R.id.page_no);
            this.onItemClickListener = onItemClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 if the row is tapped while it has no current adapter
            // position.
            onItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }
    /**
     * Holds no views of its own; onBindViewHolder swaps the ad into itemView on every bind.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
