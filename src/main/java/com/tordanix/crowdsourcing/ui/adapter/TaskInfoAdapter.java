/*
 * Displays task detail entries in three row kinds chosen by each entry's type integer: a
 * name/value pair, a titled strip of images, or a bare section title. Image rows split a
 * comma-separated value into URLs and show them through a nested TaskImageAdapter. A tap opens
 * ScanPhotoActivity on the chosen picture with the whole list.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import android.content.Intent;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.tordanix.crowdsourcing.GlideApp;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.TaskDetailBean;
import com.tordanix.crowdsourcing.ui.general.ScanPhotoActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaskInfoAdapter extends BaseQuickAdapter<TaskDetailBean.Info, BaseViewHolder> {

    public TaskInfoAdapter(@Nullable List<TaskDetailBean.Info> data) {
        super(data);
        setMultiTypeDelegate(new MultiTypeDelegate<TaskDetailBean.Info>() {
            @Override
            protected int getItemType(TaskDetailBean.Info info) {
                return info.getTypeInt();
            }
        });
        getMultiTypeDelegate().registerItemType(0, R.layout.item_task_info)
                .registerItemType(1, R.layout.item_task_info_image_rv)
                .registerItemType(2, R.layout.item_task_info_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskDetailBean.Info item) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.name, item.getName());
                helper.setText(R.id.value, item.getValue());
                break;
            case 1:
                helper.setText(R.id.name, item.getName());
                RecyclerView recyclerView = helper.getView(R.id.list);
                // A value of "a.jpg,b.jpg" gives two images. Arrays.asList returns a fixed-size
                // list, so it is copied into an ArrayList below, the type putStringArrayListExtra
                // takes.
                final List<String> lists = Arrays.asList(item.getValue().split(","));
                // A new inner adapter is built and set on each bind, replacing whatever the nested
                // list showed for an earlier entry.
                TaskImageAdapter adapter = new TaskImageAdapter(lists);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener((adapter1, view, position) -> {
                    Intent intent = new Intent(mContext, ScanPhotoActivity.class);
                    intent.putStringArrayListExtra("urls", new ArrayList<>(lists));
                    // The tapped index lets the viewer open on that picture within the full list.
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                });
                break;
            case 2:
                helper.setText(R.id.name, item.getName());
                break;
        }
    }

    /**
     * Loads each URL string into the img view of item_task_info_image with a cross-fade.
     */
    class TaskImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        TaskImageAdapter(@Nullable List<String> data) {
            super(R.layout.item_task_info_image, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            GlideApp.with(mContext).load(item)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into((ImageView) helper.getView(R.id.img));
        }
    }
}
