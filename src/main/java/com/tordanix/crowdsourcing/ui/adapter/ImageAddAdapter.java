/*
 * Binds image entries to item_image_add rows. Each row's picture is loaded with Glide and a
 * cross-fade, or an empty-photo placeholder is shown when the entry has no source.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.GlideApp;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.ImageBean;

import java.util.List;

public class ImageAddAdapter extends BaseQuickAdapter<ImageBean, BaseViewHolder> {
    /**
     * Glide requests made with this context follow its lifecycle.
     */
    private Context context;

    public ImageAddAdapter(Context context, @Nullable List<ImageBean> data) {
        super(R.layout.item_image_add, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageBean item) {
        // A local file path takes priority. The remote url is used only when the path is null, so
        // an entry that has both shows the local file.
        String url=item.getFilePath();
        if (url == null) {
            url = item.getUrl();
        }
        if (url == null) {
            // A load still pending for the row's earlier item must not land on the placeholder.
            GlideApp.with(context).clear((ImageView) helper.getView(R.id.image));
            helper.setImageResource(R.id.image, R.mipmap.icon_photo_empty);
        } else {
            GlideApp.with(context).load(url)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into((ImageView) helper.getView(R.id.image));
        }
    }
}
