/*
 * Fills each item_main_list row with an article's title, a remark line and the article image,
 * which Glide loads with a cross-fade.
 */
package com.tordanix.crowdsourcing.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.GlideApp;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.ArticleBean;

import java.util.List;

/**
 * 资讯列表
 */
public class NewsListAdapter extends BaseQuickAdapter<ArticleBean, BaseViewHolder> {

    private Context context;

    public NewsListAdapter(Context context, List<ArticleBean> articleBeans) {
        super(R.layout.item_main_list, articleBeans);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleBean item) {
        helper.setText(R.id.title, item.getTitle());
        // The remark joins source and time span with three spaces, so source A and span 2h give "A
        // 2h". A null value prints as the text null.
        helper.setText(R.id.remark, String.format("%s   %s", item.getSource(), item.getTimeSpan()));
        // The image is requested on every bind, so a recycled row's ImageView is pointed at the
        // new article's image address.
        GlideApp.with(context)
                .load(item.getImageUrl())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) helper.getView(R.id.img));
    }
}
