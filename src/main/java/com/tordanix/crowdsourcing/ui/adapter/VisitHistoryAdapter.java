/*
 * Renders report-history entries into item_report_history rows. Each row shows the form name, the
 * creation time, a status label whose text and color come from the numeric status, and a review
 * note that appears only when it is non-blank.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.ReportHistoryBean;

import java.util.List;

public class VisitHistoryAdapter extends BaseQuickAdapter<ReportHistoryBean, BaseViewHolder> {

    /**
     * Colors are resolved once in the constructor from the given Context, so convert does not look
     * them up for each row.
     */
    private final int green, red, grey;

    public VisitHistoryAdapter(Context context, List<ReportHistoryBean> data) {
        super(R.layout.item_report_history, data);
        green = ContextCompat.getColor(context, R.color.color_status2);
        red = ContextCompat.getColor(context, R.color.red);
        grey = ContextCompat.getColor(context, R.color.content_black_light);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportHistoryBean item) {
        helper.setText(R.id.memo, item.getFormName());
        // Grey is applied first, so statuses 0 and -2 stay grey even when the recycled row was
        // last red or green.
        helper.setTextColor(R.id.status, grey);
        helper.setText(R.id.date, item.getCreateTime());
        switch (item.getStatus()) {
            case -2:
                helper.setText(R.id.status, "");
                break;
            case -1:
                helper.setText(R.id.status, "退回修改");
                helper.setTextColor(R.id.status, red);
                break;
            case 0:
                helper.setText(R.id.status, "待审核");
                break;
            case 1:
                helper.setText(R.id.status, "审核通过");
                helper.setTextColor(R.id.status, green);
                break;
        }
        // The note is shown only when the check memo is non-null and has non-whitespace text; for
        // example, a memo of "  " is hidden.
        helper.setGone(R.id.check_memo, item.getCheckMemo() != null && item.getCheckMemo().trim().length() > 0);
        helper.setText(R.id.check_memo, String.format("审核意见：\n%s", item.getCheckMemo()));
    }
}
