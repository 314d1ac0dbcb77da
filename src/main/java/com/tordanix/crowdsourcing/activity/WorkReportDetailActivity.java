/*
 * Shows a single report in detail. onCreate reads one optional bean each of the day, week and
 * month history types from the intent extras, together with the "position" number. It hands all
 * four to ReportWorkFragment.newInstance and shows the result through transFragment.
 */
package com.tordanix.crowdsourcing.activity;

import android.os.Bundle;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.WorkDayHistoryBean;
import com.tordanix.crowdsourcing.bean.WorkMonthHistoryBean;
import com.tordanix.crowdsourcing.bean.WorkWeekHistoryBean;
import com.tordanix.crowdsourcing.fragment.ReportWorkFragment;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

public class WorkReportDetailActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_reimburse);
        // Each extra is keyed by its bean class's simple name, as the history screens put it. A
        // missing key yields null, so a call from one history screen leaves the other two beans
        // null.
        WorkDayHistoryBean dayHistoryBean = getIntent().getSerializableExtra(WorkDayHistoryBean.class.getSimpleName())!=null?(WorkDayHistoryBean) getIntent().getSerializableExtra(WorkDayHistoryBean.class.getSimpleName()):null;
        WorkWeekHistoryBean weekHistoryBean = getIntent().getSerializableExtra(WorkWeekHistoryBean.class.getSimpleName())!=null?(WorkWeekHistoryBean) getIntent().getSerializableExtra(WorkWeekHistoryBean.class.getSimpleName()):null;
        WorkMonthHistoryBean monthHistoryBean = getIntent().getSerializableExtra(WorkMonthHistoryBean.class.getSimpleName())!=null?(WorkMonthHistoryBean) getIntent().getSerializableExtra(WorkMonthHistoryBean.class.getSimpleName()):null;
        // Without a "position" extra this defaults to 0; the history screens send 0, 1 or 2.
        transFragment(ReportWorkFragment.newInstance(getIntent().getIntExtra("position",0),dayHistoryBean,weekHistoryBean,monthHistoryBean));
    }

}
