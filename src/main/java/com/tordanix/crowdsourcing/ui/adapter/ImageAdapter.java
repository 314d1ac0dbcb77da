/*
 * Supplies banner pages, each a full-size ImageView created in onCreateHolder and filled by Glide
 * from the banner's image URL in onBindView.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.tordanix.crowdsourcing.GlideApp;
import com.tordanix.crowdsourcing.bean.BannerBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<BannerBean, ImageAdapter.BannerViewHolder> {

    private Context context;

    public ImageAdapter(Context context, List<BannerBean> bannerBeans) {
        super(bannerBeans);
        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        // MATCH_PARENT on both axes makes each image take the whole banner page, and CENTER_CROP
        // fills the page without distortion by cutting off the edges.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerBean data, int position, int size) {
        GlideApp.with(context)
                .load(data.getImageUrl())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imageView);
    }

    /**
     * Holds the ImageView made in onCreateHolder, which is also the holder's item view, so binding
     * needs no view lookup.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

}
