/*
 * Feeds a RecyclerView from one mixed list that holds Offer objects and ready-made AdView objects,
 * and picks each row's layout from the element's runtime type. Binding an offer row parses the
 * offer's rendered HTML with Jsoup to collect webp image URLs into the shared images field. It
 * then shows the image count, the first image, the category name, the title, the days left and a
 * new tag. Binding the last row starts paging: isLoading is set and the load-more listener is
 * called. No further request is sent until the caller appends data and calls setLoaded, or clears
 * isDataAvailable when no pages remain.
 */
package com.talratia.qataridiscount.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdView;
import com.talratia.qataridiscount.MainActivity;
import com.talratia.qataridiscount.R;
import com.talratia.qataridiscount.listeners.OnItemClickListener;
import com.talratia.qataridiscount.listeners.OnLoadMoreListener;
import com.talratia.qataridiscount.model.Image;
import com.talratia.qataridiscount.model.Offer;
import com.talratia.qataridiscount.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class OfferListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_OFFER = 0;
    public static final int VIEW_TYPE_AD = 1;
    public static final int VIEW_TYPE_TXT = 2;

    /**
     * Shared with the caller, because the constructor keeps the reference it is given; the caller
     * appends offers and ads to this same list, and getItemCount and getItemViewType read it
     * directly.
     */
    private final List<Object> offers;
    private final Context mContext;
    /**
     * Replaced by getImages on every offer bind, so it only describes the offer bound most
     * recently; onBindViewHolder reads it right after that call.
     */
    private List<Image> images = new ArrayList<>();

    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from the moment a load-more request is sent until setLoaded is called, so repeated
     * binds of the last row do not send duplicate requests.
     */
    private boolean isLoading;
    private OnItemClickListener onOfferClickListener;
    /**
     * While false, reaching the last row requests nothing more.
     */
    private boolean isDataAvailable = true;

    public OfferListAdapter(Context context, List<Object> objects) {

        this.offers = objects;
        this.mContext = context;
    }

    public void setDataAvailable(boolean dataAvailable) {
        isDataAvailable = dataAvailable;
    }

    public boolean isDataAvailable() {
        return isDataAvailable;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setOnOfferClickListener(OnItemClickListener onOfferClickListener) {
        this.onOfferClickListener = onOfferClickListener;
    }

    /**
     * Any view type other than VIEW_TYPE_AD falls into the offer branch through default. The click
     * listener is handed over when the holder is created, so rows created before
     * setOnOfferClickListener keep the listener they were built with.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {

            case VIEW_TYPE_OFFER:
            default:
                View offerView = inflater.inflate(R.layout.item_offer_list, parent, false);
                holder = new OfferViewHolder(offerView, onOfferClickListener);
                break;

            case VIEW_TYPE_AD:
                View adItemView = inflater.inflate(R.layout.item_banner_ad, parent, false);
                holder = new AdViewHolder(adItemView);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // reaching the last item asks the listener for the next page
        if (position == getItemCount() - 1) {
            // The request fires at most once per page, because isLoading stays true until
            // setLoaded. With no listener set, isLoading stays false, so a later bind can still
            // ask.
            if (!isLoading && isDataAvailable()) {
                if (onLoadMoreListener != null) {
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }

            }
        }

        switch (getItemViewType(position)) {

            case VIEW_TYPE_OFFER:
            default:
                // The cast holds because getItemViewType reports VIEW_TYPE_OFFER only for Offer
                // instances.
                Offer offer = (Offer) offers.get(position);
                OfferViewHolder offerViewHolder = (OfferViewHolder) holder;

                // Must run before the count and image lines below, since they read the images
                // field this call replaces. For content with three matching source tags, the count
                // text is "3 ", a newline, then the offer string.
                getImages(offer.getContent().getRendered());
                String mainCount = images.size() + " \n" + mContext.getString(R.string.offer);
                // Uses only the first category id and the name of the first term in the first
                // embedded term group, passed to Tools.getArCategory together with the current
                // MainActivity.lang.
                offerViewHolder.offerMallName.setText(Tools.getArCategory(offer.getCategories().get(0), MainActivity.lang, offer.getEmbedded().getWpTerm().get(0).get(0).getName()));
                // The rendered title arrives as HTML; converting it and taking the plain text
                // turns entities and tags into readable characters.
                offerViewHolder.offerTitle.setText(Html.fromHtml(offer.getTitle().getRendered()).toString());
                offerViewHolder.offerCountTxt.setText(mainCount);

                // Tools.getDaysLeft is given the row's TextView, and its return value is stored
                // back into the holder field.
                offerViewHolder.offerDaysLeft = Tools.getDaysLeft(mContext, offer.getEndDate(), offerViewHolder.offerDaysLeft);

                RequestOptions requestOptions = new RequestOptions();
                // The rounded-corner transform, radius 100, is applied only to the mall image, not
                // to the offer image.
                requestOptions = requestOptions.transform(new RoundedCorners(100));
                // Loads the first collected image URL, or an empty string when no webp source was
                // found, so a request is still made for this view.
                Glide.with(mContext).load(images.size() != 0 ? images.get(0).getImage() : "").into(offerViewHolder.offerImage);
                Glide.with(mContext).load(offer.getMallImage()).apply(requestOptions).into(offerViewHolder.offerMallImage);

                // The else branch is needed because a recycled holder may still show the tag from
                // an earlier offer. INVISIBLE rather than GONE keeps the tag's space in the
                // layout.
                if (Tools.isNewOffer(offer.getDate())) {
                    offerViewHolder.offerNewTag.setVisibility(View.VISIBLE);
                } else {
                    offerViewHolder.offerNewTag.setVisibility(View.INVISIBLE);
                }

                break;
            case VIEW_TYPE_AD:
                // Every non-Offer element is cast to AdView, so the list may hold only Offer and
                // AdView objects.
                AdView adView = (AdView) offers.get(position);
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                ViewGroup mRoot = (ViewGroup) adViewHolder.itemView;
                // Empties the recycled container first, so it never holds more than one ad.
                if (mRoot.getChildCount() > 0) {
                    mRoot.removeAllViews();
                }
                // an ad view can only have one parent, so detach it from a recycled holder first
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                mRoot.addView(adView);
                break;

        }


    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    /**
     * Classifies by runtime type only: every element that is not an Offer is reported as
     * VIEW_TYPE_AD.
     */
    @Override
    public int getItemViewType(int position) {

        if (offers.get(position) instanceof Offer) return VIEW_TYPE_OFFER;
        else return VIEW_TYPE_AD;
    }

    /**
     * Called after the fetched page has been appended to the shared list. It redraws every row and
     * reopens paging, so the next bind of the last row can request again.
     */
    public void setLoaded() {
        notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * Looks up the row's child views once per inflated view, and turns a click on the whole row
     * into a callback carrying the holder's current adapter position.
     */
    public static class OfferViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView
                offerImage,
                offerMallImage,
                offerNewTag;
        TextView
                offerDaysLeft,
                offerCountTxt,
                offerMallName,
                offerTitle;
        OnItemClickListener offerClickListener;

        OfferViewHolder(View v, OnItemClickListener offerClickListener) {
            super(v);
            offerImage = v.findViewById(R.id.offer_image);
            offerMallImage = v.findViewById(R.id.offer_mall_image);
            offerDaysLeft = v.findViewById(R.id.offer_days_left);
            offerMallName = v.findViewById(R.id.offer_mall_name);
            offerTitle = v.findViewById(R.id.offer_mall_excerpt);
            offerCountTxt = v.findViewById(R.id.offer_count_txt);
            offerNewTag = v.findViewById(R.id.new_tag);
            this.offerClickListener = offerClickListener;
            v.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION while the adapter is
            // updating, and the listener receives that value unchanged.
            offerClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    /**
     * Wraps only the empty container; the AdView itself is inserted during binding.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {

        AdViewHolder(View v) {
            super(v);
        }
    }


    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.psbar);
        }
    }

    /**
     * Starts a fresh list, then adds every srcset value that contains .webp in any letter case,
     * followed by every data-page-srcset value that does. The whole attribute value is stored,
     * even when it lists several candidates. On any exception the trace is printed, and the list
     * keeps whatever was added before the failure, possibly nothing.
     */
    private void getImages(String html) {

        images = new ArrayList<>();

        try {

            Document doc = Jsoup.parse(html);
            Elements media = doc.select("source[srcset~=(?i)\\.(webp)]");
            Elements pageMedia = doc.select("source[data-page-srcset~=(?i)\\.(webp)]");
            loopImages(media, images, "srcset");
            loopImages(pageMedia, images, "data-page-srcset");
            Log.d("images", images.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends one Image per element, built from the raw attribute value with no trimming or
     * splitting.
     */
    private void loopImages(Elements media, List<Image> imageList, String attribute) {

        for (Element selElem : media) {
            String absImg = selElem.attr(attribute);
            imageList.add(new Image(absImg));
        }
    }
}
