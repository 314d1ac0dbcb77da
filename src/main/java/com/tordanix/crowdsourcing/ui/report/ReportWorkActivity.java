/*
 * Hosts three report tabs (daily, weekly and monthly) through BasePageActivity's setNavs, each a
 * ReportWorkFragment built with its index 0, 1 or 2. The title bar's "更多" text opens the history
 * screen that matches the selected tab, read from the inherited page field.
 */
package com.tordanix.crowdsourcing.ui.report;

import android.os.Bundle;

import com.tordanix.crowdsourcing.base.BaseFragment;
import com.tordanix.crowdsourcing.base.BasePageActivity;

import java.util.ArrayList;
import java.util.List;

public class ReportWorkActivity extends BasePageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarView.setTitle("工作汇报");
        titleBarView.getRightTextView().setText("更多");
        titleBarView.getRightTextView().setOnClickListener(view -> {
            // page 0 opens daily history and page 1 weekly; any other value opens monthly. This
            // order must match the order the fragments are added below.
            if (page == 0) {
                startActivity(WorkDayHistoryActivity.class);
            } else if (page == 1) {
                startActivity(WorkWeekHistoryActivity.class);
            } else {
                startActivity(WorkMonthHistoryActivity.class);
            }
        });
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(ReportWorkFragment.newInstance(0));
        fragments.add(ReportWorkFragment.newInstance(1));
        fragments.add(ReportWorkFragment.newInstance(2));
        setNavs(new String[]{"日报", "周报", "月报"}, fragments);
    }
}
