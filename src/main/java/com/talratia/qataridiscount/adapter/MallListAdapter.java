/*
 * Binds Mall items to rows inflated from item_mall_list in a RecyclerView, setting each name and
 * loading each image with Glide as a rounded, fit-centred picture. A tap on a row is passed to the
 * adapter's OnItemClickListener with the tapped view and the row's adapter position.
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

public class MallListAdapter extends RecyclerView.Adapter<MallListAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Kept by reference, so the row count follows the list's current size, and changes need a
     * notify call before they are redrawn.
     */
    private final List<Mall> malls;
    /**
     * Read only in onCreateViewHolder, which hands it to each new holder. A later setter call does
     * not reach holders already built, so set it before the list is first laid out.
     */
    private OnItemClickListener onMallClickListener;

    public void setOnMallClickListener(OnItemClickListener onMallClickListener) {
        this.onMallClickListener = onMallClickListener;
    }


    public MallListAdapter(Context context, List<Mall> malls) {
        this.malls = malls;
        this.mContext = context;
    }

    @NonNull
    @Override
    public MallListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.item_mall_list,parent,false);
        return new MallListAdapter.ViewHolder(v , onMallClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull MallListAdapter.ViewHolder holder, int position) {
        Mall mall = malls.get(position);
        holder.mallName.setText(mall.getName());
        // A new RequestOptions is built on every bind; FitCenter scales the image first, then
        // RoundedCorners rounds it with a 100-pixel radius.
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
        public ViewHolder(@NonNull View itemView, OnItemClickListener onMallClickListener) {
            super(itemView);
            this.mallImage = itemView.findViewById(R.id.mall_image);
            this.mallName = itemView.findViewById(R.id.mall_name);
            this.onMallClickListener = onMallClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The reported position is -1 (RecyclerView.NO_POSITION) when the row has no current
            // adapter position, as during a pending update.
            onMallClickListener.onItemClick(v, getAdapterPosition());
        }
    }


}
