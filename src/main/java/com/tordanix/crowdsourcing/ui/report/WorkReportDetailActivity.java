/*
 * Opens one historical work report by reading an optional day, week or month history bean from the
 * intent extras. It hands all three, with the absent ones as null, to a ReportWorkFragment,
 * together with a position index that defaults to 0.
 */
package com.tordanix.crowdsourcing.ui.report;

import android.os.Bundle;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.WorkDayHistoryBean;
import com.tordanix.crowdsourcing.bean.WorkMonthHistoryBean;
import com.tordanix.crowdsourcing.bean.WorkWeekHistoryBean;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.io.Serializable;

/**
 * 说明：历史报告详情
 */
public class WorkReportDetailActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reimburse);
        // Each extra is optional: only a bean that is present is cast to its type, and the other
        // two stay null.
        Serializable daySerializable = getIntent().getSerializableExtra("WorkDayHistoryBean");
        WorkDayHistoryBean dayHistoryBean = null;
        if (daySerializable != null) {
            dayHistoryBean = (WorkDayHistoryBean) daySerializable;
        }

        Serializable weekSerializable = getIntent().getSerializableExtra("WorkWeekHistoryBean");
        WorkWeekHistoryBean weekHistoryBean = null;
        if (weekSerializable != null) {
            weekHistoryBean = (WorkWeekHistoryBean) weekSerializable;
        }

        Serializable monthSerializable = getIntent().getSerializableExtra("WorkMonthHistoryBean");
        WorkMonthHistoryBean monthHistoryBean = null;
        if (monthSerializable != null) {
            monthHistoryBean = (WorkMonthHistoryBean) monthSerializable;
        }

        // The weekly history list sends position 1 along with the week bean; if no position extra
        // is present, 0 is used.
        transFragment(ReportWorkFragment.newInstance(getIntent().getIntExtra("position", 0), dayHistoryBean, weekHistoryBean, monthHistoryBean));
    }
}
