/*
 * Creates or edits a work-hours record made of a date, start and end times in HH:mm, a rest value
 * and a remark. When the intent carries a WorkRecordBean, the screen fills from it, retitles
 * itself, makes submit visible and offers delete through the title bar's right text. Otherwise
 * delete is hidden and the date defaults to today. cal, year, month and day hold the selected
 * date, kept in step by getDate and read by the date picker and tvDate. onSave joins the date and
 * times into "yyyy-MM-dd HH:mm:00" strings and sends the bean as JSON to add or update, and on
 * success submitOk returns RESULT_OK and closes.
 */
package com.tordanix.crowdsourcing.ui.report;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.WorkRecordBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.utils.TimeUtils;
import com.tordanix.crowdsourcing.views.LastInputEditText;
import com.tordanix.crowdsourcing.views.TitleBarView;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.util.Calendar;
import java.util.Date;

public class WorkAddActivity extends SwipeBackActivity {
	
	TextView tvDate;
	TextView tvStartTime;
	TextView tvOffTime;
	LastInputEditText etRest;
	EditText etRemark;
	TitleBarView titleBar;
	Button btnSubmit;
	
	/**
	 * The selected date. It is created by getDate and must exist before onCreate writes tvDate.
	 */
	private Calendar cal;
	private int year;
	private int month;
	private int day;
	
	/**
	 * Null means a new record. Otherwise this same object is changed in onSave and sent back, so
	 * it keeps its id.
	 */
	private WorkRecordBean workRecordBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_add);
		__bindViews();
		__bindClicks();

		workRecordBean = ((WorkRecordBean)getIntent().getSerializableExtra("WorkRecordBean"));
		if(workRecordBean == null){
			titleBar.getRightTextView().setVisibility(View.GONE);
			getDate(new Date());
		}else {
			titleBar.setTitle("修改工时");
			// The record's date comes from its start time, so the date field and start time both
			// derive from goWorkTime.
			Date date = TimeUtils.strToDate(workRecordBean.getGoWorkTime(),"yyyy-MM-dd HH:mm:ss");
			getDate(date);
			tvStartTime.setText(TimeUtils.dateToStr(date,"HH:mm"));
			etRemark.setText(workRecordBean.getRestTime());
			tvOffTime.setText(TimeUtils.formatDateString(workRecordBean.getOffWorkTime(),"HH:mm"));
			etRemark.setText(workRecordBean.getRemark());

			etRest.setText(workRecordBean.getRestTime());
			btnSubmit.setVisibility(View.VISIBLE);
		}

		// Runs after both branches, so it shows either today or the record's date.
		tvDate.setText(TimeUtils.dateToStr(cal.getTime(),"yyyy-MM-dd"));

		// The right text is hidden in create mode, so this delete dialog is reached only when
		// workRecordBean is set.
		titleBar.getRightTextView().setOnClickListener((v)->{
			new AlertDialog.Builder(this)
					.setIcon(R.mipmap.ic_launcher_xy)
					.setTitle("提示")
					.setMessage("确认删除吗？")
					.setPositiveButton("确定", (dialog, which) -> {
						Api.removeRecordWork(workRecordBean.getId(),new ResultCallback(this){
							@Override
							public void onResponseString(String result) {
								super.onResponseString(result);
							}

							@Override
							public void onSuccess() {
								super.onSuccess();
								submitOk("删除成功");
							}
						});
						// Dismisses as soon as the request is started; the screen closes later, in
						// onSuccess.
						dialog.dismiss();
					})
					.setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).create().show();
		});
	}
	
	private void __bindClicks() {
		findViewById(R.id.tv_date).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				onDateClick(v);
			}
		});
		findViewById(R.id.tv_off_date).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				onTimeClick(v);
			}
		});
		findViewById(R.id.tv_start_time).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				onTimeClick(v);
			}
		});
		findViewById(R.id.submit).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				onSave();
			}
		});
	}

	private void __bindViews() {
		tvDate = findViewById(R.id.tv_date);
		tvStartTime = findViewById(R.id.tv_start_time);
		tvOffTime = findViewById(R.id.tv_off_date);
		etRest = findViewById(R.id.et_rest);
		etRemark = findViewById(R.id.remark);
		titleBar = findViewById(R.id.title_bar);
		btnSubmit = findViewById(R.id.submit);
	}

	/**
	 * The picker opens at the stored year, month and day. Calendar and DatePickerDialog both use
	 * zero-based months, so March is 2 on both sides. After a pick, getDate replaces cal and
	 * refreshes the three fields, so the next picker opens at the chosen date.
	 */
	void onDateClick(View view){
		final TextView textView = (TextView) view;
		new DatePickerDialog(this, 0, (picker,year_in,month_in,day_in)->{
			cal.set(Calendar.YEAR, year_in);
			cal.set(Calendar.MONTH, month_in);
			cal.set(Calendar.DAY_OF_MONTH, day_in);
			Date date = cal.getTime();
			String dateString = TimeUtils.dateToStr(date, "yyyy-MM-dd");
			getDate(date);
			if (!dateString.equals(textView.getText().toString())) {
				textView.setText(dateString);
			}
		}, year, month, day).show();
	}

	/**
	 * Always opens at 09:00 in 24-hour mode, whatever the field shows. Values are zero-padded, so
	 * 8 and 5 become "08:05".
	 */
	void onTimeClick(View view){
		final TextView textView = (TextView) view;
		new TimePickerDialog(this, 0, (picker,hour,minute)->{
			String minuteText = minute < 10 ? "0" + minute : minute + "";
			String hourText = hour < 10 ? "0" + hour : hour + "";
			textView.setText(String.format("%s:%s",hourText,minuteText));
		},9,0,true).show();
	}

	/**
	 * Builds a fresh Calendar each time, so later picks never change an earlier date object.
	 */
	private void getDate(Date date){
		cal = Calendar.getInstance();
		cal.setTime(date);
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * The start and end times must be chosen, and an empty rest becomes "0". Both times take
	 * tvDate's date, so with date D, start 09:00 and end 18:00 the record holds "D 09:00:00" and
	 * "D 18:00:00".
	 */
	void onSave(){
		if(tvStartTime.getText().length() == 0 || AppInfo.userInfo == null){
			Toast.makeText(this,"请选择开始时间",Toast.LENGTH_SHORT).show();
			return;
		}

		if(tvOffTime.getText().length() == 0 || AppInfo.userInfo == null){
			Toast.makeText(this,"请选择结束时间",Toast.LENGTH_SHORT).show();
			return;
		}

		if(etRest.getText().length() == 0 || AppInfo.userInfo == null){
			etRest.setText("0");
		}
		// Reusing the loaded bean carries its id and other fields into the update request.
		WorkRecordBean bean = workRecordBean==null?new WorkRecordBean():workRecordBean;
		bean.setGoWorkTime(String.format("%s %s:00",tvDate.getText().toString(), tvStartTime.getText().toString()));
		bean.setOffWorkTime(String.format("%s %s:00",tvDate.getText().toString(), tvOffTime.getText().toString()));
		bean.setRestTime(etRest.getText().toString());
		bean.setUserId(AppInfo.userInfo.getUserId());
		bean.setServiceProviderId(AppInfo.getCompanyId());
		bean.setRemark(etRemark.getText().toString());
		if(workRecordBean == null){
			Api.addRecordWork((new Gson()).toJson(bean),new ResultCallback(this){
				@Override
				public void onResponseString(String result) {
					super.onResponseString(result);
				}

				@Override
				public void onSuccess() {
					super.onSuccess();
					submitOk("保存成功");
				}
			});
		}else{
			Api.updateRecordWork((new Gson()).toJson(bean),new ResultCallback(this){
				@Override
				public void onResponseString(String result) {
					super.onResponseString(result);
				}
				
				@Override
				public void onSuccess() {
					super.onSuccess();
					submitOk("修改成功");
				}
			});
		}
	}
	
	/**
	 * Shared by the delete, add and update success paths. RESULT_OK lets the caller know the data
	 * changed.
	 */
	private void submitOk(String msg){
		Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
		setResult(RESULT_OK);
		finish();
	}
}
