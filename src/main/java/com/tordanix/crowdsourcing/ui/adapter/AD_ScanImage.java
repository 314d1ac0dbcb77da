/*
 * Pages through a list of image strings in a ViewPager, with one full-page ImageView per entry.
 * Web addresses load through Glide and every other string loads as a local file. Each page is
 * created in instantiateItem, added to the container and returned as its own key, then removed
 * again in destroyItem. Tapping any page closes the activity that hosts the viewer.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.tordanix.crowdsourcing.GlideApp;
import com.tordanix.crowdsourcing.R;

import java.io.File;
import java.util.List;

public class AD_ScanImage extends PagerAdapter {

    private static final String TAG = AD_ScanImage.class.getSimpleName();
    private List<String> imageUrls;
    private Activity activity;

    public AD_ScanImage(List<String> imageUrls, Activity activity) {
        this.imageUrls = imageUrls;
        this.activity = activity;
    }


    @Override
    public int getCount() {
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the ImageView itself, as returned by instantiateItem, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged rebuild all pages, so edits to
        // the list show up.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Any string starting with "http", including "https", is loaded remotely; all others are
        // read as file paths.
        if (imageUrls.get(position).startsWith("http")) {
            GlideApp.with(activity)
                    .load(imageUrls.get(position))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        } else {
            imageView.setImageURI(Uri.fromFile(new File(imageUrls.get(position))));
        }
        imageView.setBackgroundResource(R.color.white);
        container.addView(imageView);
        imageView.setOnClickListener(new OnViewClickListener());
        return imageView;
    }

    private class OnViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClick: ");
            activity.finish();
        }
    }
}
