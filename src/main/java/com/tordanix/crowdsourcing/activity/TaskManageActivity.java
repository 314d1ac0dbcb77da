/*
 * Screen that shows three TaskManageFragment pages under a title bar, built for indexes 0, 1 and
 * 2.
 */
package com.tordanix.crowdsourcing.activity;

import android.os.Bundle;

import com.tordanix.crowdsourcing.base.BaseFragment;
import com.tordanix.crowdsourcing.base.BasePageActivity;
import com.tordanix.crowdsourcing.fragment.TaskManageFragment;

import java.util.ArrayList;
import java.util.List;

public class TaskManageActivity extends BasePageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarView.setTitle("任务管理");
        List<BaseFragment> list = new ArrayList<>();
        list.add(TaskManageFragment.newInstance(0));
        list.add(TaskManageFragment.newInstance(1));
        list.add(TaskManageFragment.newInstance(2));
        // Labels and fragments are matched by position: signed up goes to index 0, accepted to 1
        // and completed to 2.
        setNavs(new String[]{"已报名", "已接单", "已完成"}, list);
    }
}
