/*
 * Pages through Image items in a ViewPager, inflating image_swipe_layout for each page and loading
 * the picture with Glide into a zoomable PhotoView. The page's view is itself the key object
 * returned from instantiateItem. That is why isViewFromObject compares by identity and destroyItem
 * removes that same object from the container.
 */
package com.talratia.qataridiscount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.talratia.qataridiscount.R;
import com.talratia.qataridiscount.model.Image;

import java.util.List;

public class ImageViewPagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Every element must be an Image, because instantiateItem casts it directly.
     */
    private  final List<Object> images;

    public ImageViewPagerAdapter(Context context, List<Object> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position){
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewItem = inflater.inflate(R.layout.image_swipe_layout, container, false);
        PhotoView pagerImage = viewItem.findViewById(R.id.pager_image);
        Image image = (Image)  images.get(position);
        Glide.with(context).load(image.getImage()).into(pagerImage);
        container.addView(viewItem);
        return viewItem;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires the root of image_swipe_layout to be a LinearLayout.
        container.removeView((LinearLayout) object);
    }

    /**
     * The default result keeps existing pages in place on notifyDataSetChanged, so a changed image
     * at a page already shown is not reloaded.
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
