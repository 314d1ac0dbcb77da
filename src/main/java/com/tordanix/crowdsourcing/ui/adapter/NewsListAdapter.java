/*
 * Fills item_main_list rows from article beans. Each row gets its title, a remark line joining
 * source and time span, and the article image, loaded by Glide into a NiceImageView with a
 * cross-fade.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shehuan.niv.NiceImageView;
import com.tordanix.crowdsourcing.GlideApp;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.ArticleBean;

import java.util.List;

public class NewsListAdapter extends BaseQuickAdapter<ArticleBean, BaseViewHolder> {

    private Context context;

    public NewsListAdapter(Context context, @Nullable List<ArticleBean> data) {
        super(R.layout.item_main_list, data);
        this.context=context;
    }


    @Override
    protected void convert(BaseViewHolder helper, ArticleBean item) {
        helper.setText(R.id.title, item.getTitle());
        // Source and time span are separated by three spaces, and String.format prints a null
        // field as the text "null".
        helper.setText(R.id.remark,String.format("%s   %s",item.getSource(),item.getTimeSpan()));
        GlideApp.with(context).load(item.getImageUrl())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((NiceImageView)helper.getView(R.id.img));
    }
}
