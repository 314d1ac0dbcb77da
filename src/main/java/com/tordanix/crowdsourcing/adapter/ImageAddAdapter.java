/*
 * Shows one image per ImageBean in an item_image_add row, choosing the image source from the
 * bean's fields.
 */
package com.tordanix.crowdsourcing.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.GlideApp;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.ImageBean;

import java.util.List;

public class ImageAddAdapter extends BaseQuickAdapter<ImageBean, BaseViewHolder> {


    private Context context;

    public ImageAddAdapter(Context context, List<ImageBean> beans) {
        super(R.layout.item_image_add, beans);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageBean item) {
        // 优先使用本地路径，其次网络地址，都没有则显示占位图
        String filePath = item.getFilePath();
        // The url field is consulted only when filePath is null, so a bean with both set always
        // shows its local file.
        if (filePath == null) {
            filePath = item.getUrl();
        }
        // The placeholder appears only when both fields are null; otherwise Glide loads the chosen
        // string with a cross-fade.
        if (filePath == null) {
            helper.setImageResource(R.id.image, R.mipmap.icon_photo_empty);
        } else {
            GlideApp.with(this.context)
                    .load(filePath)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into((ImageView)helper.getView(R.id.image));
        }
    }
}
