/*
 * Work-report screen with three pages built from ReportWorkFragment indexes 0, 1 and 2, labelled
 * daily, weekly and monthly. The title bar's right button opens the history list that matches the
 * page shown.
 */
package com.tordanix.crowdsourcing.activity;

import android.os.Bundle;

import com.tordanix.crowdsourcing.base.BaseFragment;
import com.tordanix.crowdsourcing.base.BasePageActivity;
import com.tordanix.crowdsourcing.fragment.ReportWorkFragment;

import java.util.ArrayList;
import java.util.List;

public class ReportWorkActivity extends BasePageActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBarView.setTitle("工作汇报");
        titleBarView.getRightTextView().setText("更多");
        titleBarView.getRightTextView().setOnClickListener((v)-> {
            // page comes from BasePageActivity: 0 opens daily history, 1 weekly, and any other
            // value monthly.
            if (page == 0)
                startActivity(WorkDayHistoryActivity.class);
            else if (page ==1)
                startActivity(WorkWeekHistoryActivity.class);
            else
                startActivity(WorkMonthHistoryActivity.class);
        });

        // Fragment order must match the tab labels passed to setNavs, since both are matched by
        // index.
        List<BaseFragment> list = new ArrayList<>();
        list.add(ReportWorkFragment.newInstance(0));
        list.add(ReportWorkFragment.newInstance(1));
        list.add(ReportWorkFragment.newInstance(2));

        setNavs(new String[]{"日报","周报","月报"},list);
    }
}
