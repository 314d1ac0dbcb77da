/*
 * Fills each article row with the title, subtitle, a creation time formatted as month-day
 * hour:minute, the author, the like state and count, an unread dot and an optional cover image
 * loaded through Glide.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shehuan.niv.NiceImageView;
import com.tordanix.crowdsourcing.GlideApp;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.ArticlePublishBean;
import com.tordanix.crowdsourcing.utils.TimeUtils;

import java.util.List;

public class ArticleAdapter extends BaseQuickAdapter<ArticlePublishBean, BaseViewHolder> {

    private Context context;

    public ArticleAdapter(Context context, List<ArticlePublishBean> articlePublishBeans) {
        super(R.layout.item_article, articlePublishBeans);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticlePublishBean item) {
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.content, item.getSubTitle());
        helper.setText(R.id.date, TimeUtils.formatDateString(item.getCreateTime(), "MM-dd HH:mm"));
        helper.setText(R.id.author, item.getUserName());
        // The same praised_num view carries both the checked like state and the like count as its
        // text.
        helper.setChecked(R.id.praised_num, item.isZan());
        helper.setText(R.id.praised_num, String.valueOf(item.getZanNumber()));
        // The dot is hidden once the article has been read and shown while it is still unread.
        helper.setGone(R.id.v_point, !item.isRead());
        NiceImageView imageView = helper.getView(R.id.image);
        // Rows without a cover URL hide the image view. Otherwise the view is set back to visible,
        // because a recycled row may have been hidden by an earlier item.
        if (TextUtils.isEmpty(item.getPageImageUrl())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            GlideApp.with(context)
                    .load(item.getPageImageUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        }
    }
}
