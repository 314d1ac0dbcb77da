/*
 * Lists the user's daily reports page by page. bindListener gives the adapter the historyBeans
 * list and a load-more listener that increments page and calls bindData. bindData fetches
 * "GetDailyList" for the current page and appends the rows, ending load-more on an empty page.
 * Tapping a row opens WorkReportDetailActivity with that bean.
 */
package com.tordanix.crowdsourcing.ui.report;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.WorkDayHistoryBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.ui.adapter.WorkDayHistoryAdapter;
import com.tordanix.crowdsourcing.views.TitleBarView;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class WorkDayHistoryActivity extends SwipeBackActivity {

	RecyclerView recyclerView;
	TitleBarView titleBarView;
	
	WorkDayHistoryAdapter adapter;
	
	/**
	 * Starts at 1 and is incremented before each load-more fetch.
	 */
	int page = 1;
	/**
	 * This same list is handed to the adapter, so appending to it is what adds rows.
	 */
	List<WorkDayHistoryBean> historyBeans = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_history);

		__bindViews();
		
		titleBarView.setTitle("日报历史");
		
		// The adapter must exist before bindData's callback calls loadMoreComplete or loadMoreEnd.
		bindListener();
		bindData();
	}

	private void __bindViews() {
		recyclerView = findViewById(R.id.recyclerView);
		titleBarView = findViewById(R.id.title_bar);
	}


	private void bindListener() {
		adapter = new WorkDayHistoryAdapter(historyBeans);
		recyclerView.setAdapter(adapter);
		adapter.setOnLoadMoreListener(() -> {
			page++;
			bindData();
		}, recyclerView);

		adapter.setOnItemClickListener((adapter1, view, position) -> {
			Bundle bundle = new Bundle();
			bundle.putSerializable("WorkDayHistoryBean",historyBeans.get(position));
			// 0 marks a daily report, as the monthly screen passes 2.
			bundle.putInt("position",0);
			startActivity(WorkReportDetailActivity.class,bundle);
		});
	}

	private void bindData(){
		if(AppInfo.userInfo == null)return;
		
		Api.getWorkReport("GetDailyList",page,new ResultCallback<List<WorkDayHistoryBean>>(this){
			@Override
			public void onResponseString(String result) {
				super.onResponseString(result);
			}
			
			@Override
			public void onSuccess(List<WorkDayHistoryBean> result) {
				super.onSuccess(result);
				
				// A null or empty page ends paging: if page 3 returns nothing, loadMoreEnd stops
				// further requests.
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
