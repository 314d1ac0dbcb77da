/*
 * Shows work summaries in the same item_report_history layout as the report history list. Each row
 * has a name, a creation time, a colored status label, and a rejection note shown only when it has
 * non-blank text.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.WorkSummaryBean;

import java.util.List;

public class WorkSummaryAdapter extends BaseQuickAdapter<WorkSummaryBean, BaseViewHolder> {

    /**
     * Status colors are read once from resources in the constructor and reused for every row.
     */
    private final int green, red, grey;

    public WorkSummaryAdapter(Context context, List<WorkSummaryBean> data) {
        super(R.layout.item_report_history, data);
        green = ContextCompat.getColor(context, R.color.color_status2);
        red = ContextCompat.getColor(context, R.color.red);
        grey = ContextCompat.getColor(context, R.color.content_black_light);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkSummaryBean item) {
        helper.setText(R.id.memo, item.getName());
        helper.setTextColor(R.id.status, grey);
        helper.setText(R.id.date, item.getCreateTime());
        // The labels are -1 returned for revision (red), 0 awaiting confirmation (grey) and 1
        // confirmed (green). A status of -2 blanks the label.
        switch (item.getStatus()) {
            case -2:
                helper.setText(R.id.status, "");
                break;
            case -1:
                helper.setText(R.id.status, "退回修改");
                helper.setTextColor(R.id.status, red);
                break;
            case 0:
                helper.setText(R.id.status, "待确认");
                break;
            case 1:
                helper.setText(R.id.status, "已确认");
                helper.setTextColor(R.id.status, green);
                break;
        }
        // The rejection memo fills the review-note view; a null, empty or whitespace-only memo
        // hides it.
        helper.setGone(R.id.check_memo, item.getRejectMemo() != null && item.getRejectMemo().trim().length() > 0);
        helper.setText(R.id.check_memo, String.format("审核意见：\n%s", item.getRejectMemo()));
    }
}
