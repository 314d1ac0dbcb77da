/*
 * Full-screen image viewer: reads a URL list, a start position and an optional title from the
 * launching Intent, pages through the images with AD_ScanImage, and keeps an "n/total" counter in
 * step with the selected page.
 */
package com.tordanix.crowdsourcing.ui.general;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.widget.TextView;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.ui.adapter.AD_ScanImage;
import com.tordanix.crowdsourcing.base.BaseActivity;
import com.tordanix.crowdsourcing.views.PhotoViewPager;
import com.tordanix.crowdsourcing.views.TitleBarView;

import java.util.ArrayList;

public class ScanPhotoActivity extends BaseActivity {

    private PhotoViewPager mViewPager;
    private ArrayList<String> mDatas;
    private int currentPosition;
    private TextView mTvImageCount;
    private TitleBarView titleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        initView();
        initData();
    }

    private void initView() {
        mViewPager = findViewById(R.id.view_pager_photo);
        mTvImageCount = findViewById(R.id.tv_image_count);
        titleBarView = findViewById(R.id.title_bar);
    }

    private void initData() {
        Intent intent = getIntent();
        // Position defaults to 0 when the caller sends none.
        currentPosition = intent.getIntExtra("position", 0);
        mDatas = intent.getStringArrayListExtra("urls");

        String title = intent.getStringExtra("title");
        // A null or empty title keeps the title bar's existing text.
        if (title != null && title.length() > 0) {
            titleBarView.setTitle(title);
        }
        // Without a "urls" extra the pager gets no adapter and the counter is not set.
        if (mDatas == null)
            return;

        mViewPager.setAdapter(new AD_ScanImage(mDatas, this));

        // false jumps straight to the start image with no scroll animation.
        mViewPager.setCurrentItem(currentPosition, false);
        // The counter is one-based: position 0 of three images shows "1/3".
        mTvImageCount.setText(String.format("%s/%s", currentPosition + 1, mDatas.size()));


        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps currentPosition in step with swipes so the counter, for example "2/3" on
                // page 1, stays correct.
                currentPosition = position;
                mTvImageCount.setText(String.format("%s/%s", currentPosition + 1, mDatas.size()));
            }
        });
    }
}
