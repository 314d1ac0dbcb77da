/*
 * Binds each TaskBean to an item_task_manage row. The list mode passed to the constructor decides
 * which action buttons a row shows and whether its date is filled in. Taps on the main button go
 * to the adapter's item-child click listener.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.TaskBean;

import java.util.List;

public class TaskManageAdapter extends BaseQuickAdapter<TaskBean, BaseViewHolder> {

    /**
     * List mode read on every bind. Mode 0 shows a cancel-signup button, mode 1 also shows the
     * confirm button, and modes 2, 4 and 5 hide the main button. Any other value sets neither the
     * button text nor the date.
     */
    private int type;
    private Context context;

    public TaskManageAdapter(Context context, List<TaskBean> data, int type) {
        super(R.layout.item_task_manage, data);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskBean item) {
        helper.setText(R.id.title, item.getName());
        helper.setText(R.id.price, item.getTaskPrice());
        helper.setText(R.id.num, item.getPeopleNum());
        helper.setText(R.id.area, item.getWorkAddress());
        helper.setText(R.id.company, item.getCreator());
        // Visibility is reset on every bind because rows are recycled and an earlier bind may have
        // hidden the button.
        helper.setVisible(R.id.btn, true);
        Button confirmButton = helper.getView(R.id.btn_confirm);
        confirmButton.setVisibility(View.INVISIBLE);
        // Tapping confirm only shows an acknowledgement dialog; this tap is not passed to the
        // adapter's child-click listener.
        confirmButton.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("提示");
            builder.setMessage("接单成功！");
            builder.setNegativeButton("知道了", null);
            builder.show();
        });
        switch (type) {
            case 0:
                helper.setText(R.id.btn, "取消报名");
                helper.setText(R.id.date, item.getTimeText());
                break;
            case 1:
                confirmButton.setVisibility(View.VISIBLE);
                helper.setText(R.id.btn, "完成任务");
                // The button is shown only when the item's icon text is exactly "工"; otherwise it
                // is set to GONE.
                helper.setGone(R.id.btn, "工".equals(item.getIconText()));
                helper.setText(R.id.date, item.getTimeText());
                break;
            case 2:
            case 4:
            case 5:
                helper.setVisible(R.id.btn, false);
                helper.setText(R.id.date, item.getTimeText());
                break;
            default:
                break;
        }
        helper.addOnClickListener(R.id.btn);
    }
}
