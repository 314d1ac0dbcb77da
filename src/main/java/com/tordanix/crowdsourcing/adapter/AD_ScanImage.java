/*
 * Supplies a ViewPager with one full-size ImageView per string in the list, loading web addresses
 * through Glide and any other string as a local file path. instantiateItem creates each page, adds
 * it to the container and returns the view itself as the page key. That is why isViewFromObject
 * compares by identity and destroyItem casts the key back to a View. Tapping any page finishes the
 * hosting activity, which closes the preview.
 */
package com.tordanix.crowdsourcing.adapter;

import android.app.Activity;
import android.net.Uri;
import androidx.viewpager.widget.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.tordanix.crowdsourcing.GlideApp;
import com.tordanix.crowdsourcing.R;

import java.io.File;
import java.util.List;

/**
 * @ 描述:预览图片的滑动展示页的布局适配器
 */

public class AD_ScanImage extends PagerAdapter {

    private final static String TAG = AD_ScanImage.class.getSimpleName();

    private List<String> imageUrls;  // 所有图片资源的链接集合
    private Activity activity;  // 当前预览图片界面的 Activity


    public AD_ScanImage(List<String> imageUrls, Activity activity) {
        this.imageUrls = imageUrls;
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 实例化条目
        ImageView itemImageView = new ImageView(this.activity);
        itemImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // 网络图片通过 "Glide" 加载，本地图片直接按文件加载
        if (imageUrls.get(position).startsWith("http")) {
            GlideApp.with(this.activity)
                    .load(imageUrls.get(position))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(itemImageView);
        } else {
            itemImageView.setImageURI(Uri.fromFile(new File(imageUrls.get(position))));
        }
        itemImageView.setBackgroundResource(R.color.white);

        container.addView(itemImageView);
        // 为每条 ImageView 设置点击监听器
        itemImageView.setOnClickListener(new OnViewClickListener());
        return itemImageView;
    }

    @Override
    public int getCount() {

        // A null list counts as zero pages instead of throwing.
        return this.imageUrls == null ? 0 : this.imageUrls.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 销毁当前 position 所对应的控件
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {

        // Reporting every page as changed makes the pager destroy and rebuild all pages on
        // notifyDataSetChanged, so edits to imageUrls appear on screen.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the ImageView itself as the key for its page.
        return view == object;
    }


    private class OnViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Log.d(TAG, "onClick: ");
            // 销毁当前的 Activity
            activity.finish();
        }
    }

}
