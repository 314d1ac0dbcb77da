/*
 * Lists the user's monthly reports page by page, reusing the daily history layout. bindListener
 * connects the adapter, the shared historyBeans list and a load-more listener that increments page
 * and fetches again. bindData requests "GetMonthlyList" for the current page and appends the rows,
 * and an empty page ends paging. Tapping a row opens WorkReportDetailActivity with the monthly
 * bean.
 */
package com.tordanix.crowdsourcing.ui.report;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.WorkMonthHistoryBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.ui.adapter.WorkMonthHistoryAdapter;
import com.tordanix.crowdsourcing.views.TitleBarView;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class WorkMonthHistoryActivity extends SwipeBackActivity {

	RecyclerView recyclerView;
	TitleBarView titleBarView;
	
	WorkMonthHistoryAdapter adapter;
	
	/**
	 * The first request uses page 1, and each load-more raises it by one before fetching.
	 */
	int page = 1;
	/**
	 * Shared with the adapter, so addAll in bindData updates the displayed rows.
	 */
	List<WorkMonthHistoryBean> historyBeans = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_history);

		__bindViews();
		
		titleBarView.setTitle("月报历史");
		
		// The listener and adapter are set up before the first fetch, whose callback uses the
		// adapter.
		bindListener();
		bindData();
	}

	private void __bindViews() {
		recyclerView = findViewById(R.id.recyclerView);
		titleBarView = findViewById(R.id.title_bar);
	}


	private void bindListener() {
		adapter = new WorkMonthHistoryAdapter(historyBeans);
		recyclerView.setAdapter(adapter);
		adapter.setOnLoadMoreListener(() -> {
			page++;
			bindData();
		}, recyclerView);

		adapter.setOnItemClickListener((adapter1, view, position) -> {
			Bundle bundle = new Bundle();
			// The monthly bean goes under its own key; position 2 marks it as a month report.
			bundle.putSerializable("WorkMonthHistoryBean",historyBeans.get(position));
			bundle.putInt("position",2);
			startActivity(WorkReportDetailActivity.class,bundle);
		});
	}

	private void bindData(){
		// Without a logged-in user, no request is made.
		if(AppInfo.userInfo == null)return;
		
		Api.getWorkReport("GetMonthlyList",page,new ResultCallback<List<WorkMonthHistoryBean>>(this){
			@Override
			public void onResponseString(String result) {
				super.onResponseString(result);
			}
			
			@Override
			public void onSuccess(List<WorkMonthHistoryBean> result) {
				super.onSuccess(result);
				
				// An empty or null result calls loadMoreEnd; otherwise loadMoreComplete lets the
				// next scroll request page + 1.
				if(result!= null && result.size()>0){
					historyBeans.addAll(result);
					adapter.loadMoreComplete();
				}else{
					adapter.loadMoreEnd();
				}
			}
		});
	}
}
