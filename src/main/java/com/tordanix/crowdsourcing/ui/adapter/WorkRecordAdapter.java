/*
 * Binds each WorkRecordBean to an item_work_record row, copying start and end times, rest and
 * actual working hours, the creation time and a remark into their text views.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.WorkRecordBean;

import java.util.List;

public class WorkRecordAdapter extends BaseQuickAdapter<WorkRecordBean, BaseViewHolder> {

    public WorkRecordAdapter(List<WorkRecordBean> data) {
        super(R.layout.item_work_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkRecordBean item) {
        helper.setText(R.id.start, item.getGoWorkTime());
        helper.setText(R.id.end, item.getOffWorkTime());
        // Hours get the unit suffix 小时 through %s, so a value of 1.5 shows as "1.5小时" whatever its
        // type.
        helper.setText(R.id.rest, String.format("%s小时", item.getRestTime()));
        helper.setText(R.id.real, String.format("%s小时", item.getRealWorkTime()));
        helper.setText(R.id.create_time, item.getCreateTime());
        helper.setText(R.id.remark, item.getRemark());
    }
}
