/*
 * Shows a form for writing a daily, weekly or monthly work report, or a read-only view of one
 * taken from history. newInstance packs a type number and at most one history bean into the
 * arguments, and onCreate unpacks them. onCreateView labels the fields by type and, when a bean is
 * present, fills and locks the form through setHistory. In edit mode, tapping the image either
 * calls the inherited showImageDialog or previews the chosen image. onUploadCompleted records the
 * uploaded file's id, which onSubmit sends with the text fields to Api.workReport, so fileId and
 * imgUrl are the state shared by upload, preview and submit.
 */
package com.tordanix.crowdsourcing.ui.report;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.GlideApp;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BasePhotoFragment;
import com.tordanix.crowdsourcing.bean.FileBean;
import com.tordanix.crowdsourcing.bean.WorkDayHistoryBean;
import com.tordanix.crowdsourcing.bean.WorkMonthHistoryBean;
import com.tordanix.crowdsourcing.bean.WorkWeekHistoryBean;
import com.tordanix.crowdsourcing.ui.general.ScanPhotoActivity;
import com.tordanix.crowdsourcing.views.TitleBarView;

import java.io.File;
import java.util.ArrayList;

import org.devio.takephoto.model.TResult;

public class ReportWorkFragment extends BasePhotoFragment {
	/**
	 * Argument keys shared by newInstance and onCreate. A key written on one side and not the
	 * other makes the bean read back as null.
	 */
	private static final String ARG_TYPE = "type";
	private static final String ARG_DAY_BEAN = "type1";
	private static final String ARG_WEEK_BEAN = "type2";
	private static final String ARG_MONTH_BEAN = "type3";
	
	/**
	 * 0, 1 and 2 select the day, week and month labels in onCreateView, and any other value keeps
	 * the layout's own labels. The value is also passed unchanged to Api.workReport.
	 */
	private int mType;
	/**
	 * Stays empty until an upload completes and is submitted as it is, so a report without a photo
	 * sends an empty id.
	 */
	private String fileId = "";
	/**
	 * Null means no image yet, so onImgClick offers to pick one. setHistory sets it to a remote
	 * URL and onUploadCompleted sets it to the local original path.
	 */
	private String imgUrl = null;
	
	private WorkDayHistoryBean dayHistoryBean;
	private WorkWeekHistoryBean weekHistoryBean;
	private WorkMonthHistoryBean monthHistoryBean;

	/**
	 * Used for a blank report: all three beans are null, so the form stays editable.
	 */
	public static ReportWorkFragment newInstance(int type) {
		return newInstance(type,null,null,null);
	}
	
	/**
	 * All three beans are stored even when null. onCreateView uses only the first non-null one,
	 * checked in day, week, month order.
	 */
	public static ReportWorkFragment newInstance(int type,WorkDayHistoryBean dayBean,
			WorkWeekHistoryBean weekBean,WorkMonthHistoryBean monthBean) {
		ReportWorkFragment fragment = new ReportWorkFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_TYPE, type);
		args.putSerializable(ARG_DAY_BEAN, dayBean);
		args.putSerializable(ARG_WEEK_BEAN, weekBean);
		args.putSerializable(ARG_MONTH_BEAN, monthBean);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// containsKey is true for every key newInstance wrote, even when its value is null, so
		// these casts may yield null, which onCreateView treats as "no history".
		if(getArguments()!=null){
			mType = getArguments().getInt(ARG_TYPE,0);
			if(getArguments().containsKey(ARG_DAY_BEAN)){
				dayHistoryBean = (WorkDayHistoryBean)getArguments().getSerializable(ARG_DAY_BEAN);
			}
			if(getArguments().containsKey(ARG_WEEK_BEAN)){
				weekHistoryBean = (WorkWeekHistoryBean)getArguments().getSerializable(ARG_WEEK_BEAN);
			}
			if(getArguments().containsKey(ARG_MONTH_BEAN)){
				monthHistoryBean = (WorkMonthHistoryBean)getArguments().getSerializable(ARG_MONTH_BEAN);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * After an upload or a loaded history image, imgUrl is set and the image opens in the viewer
	 * instead of the picker.
	 */
	void onImgClick(){
		if(imgUrl == null){
			showImageDialog(llRoot,false);
		}else{
			// A one-element list opened at index 0 makes the viewer show only this image.
			ArrayList<String> urls = new ArrayList<>();
			urls.add(imgUrl);
			Intent intent = new Intent(getContext(), ScanPhotoActivity.class);
			intent.putStringArrayListExtra("urls",urls);
			intent.putExtra("position",0);
			startActivity(intent);
		}
	}
	
	/**
	 * Only the completed-work and plan fields are required, while help and memo may be empty. The
	 * trimmed text is used only for the check, and the raw text, surrounding spaces included, is
	 * what gets submitted.
	 */
	void onSubmit(){
		if(etCompleted.getText().toString().trim().length() == 0){
			Toast.makeText(getContext(),"工作内容不得为空",Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(etPlan.getText().toString().trim().length() == 0){
			Toast.makeText(getContext(),"工作计划不得为空",Toast.LENGTH_SHORT).show();
			return;
		}
		
		// mType tells the server which kind of report this is, and fileId links the uploaded
		// photo, if any.
		Api.workReport(mType,etCompleted.getText().toString(),etPlan.getText().toString(),
				etHelp.getText().toString(),fileId,etMemo.getText().toString(),new ResultCallback(getContext()){
					@Override
					public void onResponseString(String result) {
						super.onResponseString(result);
					}

					@Override
					public void onSuccess() {
						super.onSuccess();
						// Finishing first relies on mContext from the callback still being usable
						// for the toast after the host activity closes; a screen the user already
						// left has none to finish.
						if(getActivity() != null)
							getActivity().finish();
						Toast.makeText(mContext,"工作报告提交成功",Toast.LENGTH_SHORT).show();
					}
				});
	}

	EditText etCompleted;
	EditText etPlan;
	EditText etHelp;
	EditText etMemo;
	TextView tvCompleted;
	TextView tvPlan;
	ImageView imageView;
	LinearLayout llRoot;
	Button submit;
	TitleBarView titleBarView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_report_work, container, false);
		
		// Binding must run first because the label switch and setHistory below use these fields.
		__bindViews(view);
		__bindClicks(view);
		
		switch (mType){
			case 0:
				tvCompleted.setText("今日完成工作");
				tvPlan.setText("明日工作计划");
				break;
			case 1:
				tvCompleted.setText("本周完成工作");
				tvPlan.setText("下周工作计划");
				break;
			case 2:
				tvCompleted.setText("本月完成工作");
				tvPlan.setText("下月工作计划");
				break;
		}

		// At most one bean is shown. If several were passed, day wins over week and week over
		// month.
		if(dayHistoryBean != null){
			setHistory(dayHistoryBean.getTodayFinishedWork(),dayHistoryBean.getTomorrowPlanWork(),
					dayHistoryBean.getCoordinationMatter(),dayHistoryBean.getRemark(),dayHistoryBean.getImageUrl(),dayHistoryBean.getTitle());
		}else if(weekHistoryBean != null){
			setHistory(weekHistoryBean.getThisWeekFinishedWork(),weekHistoryBean.getNextWeekPlanWork(),
					weekHistoryBean.getCoordinationMatter(),weekHistoryBean.getRemark(),weekHistoryBean.getImageUrl(),weekHistoryBean.getTitle());
		}else if(monthHistoryBean != null){
			setHistory(monthHistoryBean.getThisMonthFinishedWork(),monthHistoryBean.getNextMonthPlanWork(),
					monthHistoryBean.getCoordinationMatter(),monthHistoryBean.getRemark(),monthHistoryBean.getImageUrl(),monthHistoryBean.getTitle());
		}
		
		return view;
	}


	private void __bindViews(View root) {
		etCompleted = root.findViewById(R.id.et_completed);
		etPlan = root.findViewById(R.id.et_plan);
		etHelp = root.findViewById(R.id.et_help);
		etMemo = root.findViewById(R.id.et_memo);
		tvCompleted = root.findViewById(R.id.tv_completed);
		tvPlan = root.findViewById(R.id.tv_plan);
		imageView = root.findViewById(R.id.sign_img);
		llRoot = root.findViewById(R.id.ll_root);
		submit = root.findViewById(R.id.submit);
		titleBarView = root.findViewById(R.id.title_bar);
	}

	private void __bindClicks(View root) {
		root.findViewById(R.id.sign_img).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				onImgClick();
			}
		});
		root.findViewById(R.id.submit).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				onSubmit();
			}
		});
	}
	
	/**
	 * Turns the form into a read-only view: all four inputs are disabled and submit is hidden, so
	 * onSubmit cannot be reached. If imageUrl is null, imgUrl stays null and tapping the image
	 * still leads to the picker dialog.
	 */
	private void setHistory(String completed,String plan,String help,
			String memo,String imageUrl,String title){
		etCompleted.setText(completed);
		etPlan.setText(plan);
		etHelp.setText(help);
		etMemo.setText(memo);
		etCompleted.setEnabled(false);
		etPlan.setEnabled(false);
		etHelp.setEnabled(false);
		etMemo.setEnabled(false);
		if(imageUrl != null){
			imgUrl = imageUrl;
			imageView.setTag(null);
			GlideApp.with(this).load(imageUrl)
					.transition(DrawableTransitionOptions.withCrossFade())
					.into(imageView);
		}
		submit.setVisibility(View.GONE);
		titleBarView.setTitle(title);
		titleBarView.setVisibility(View.VISIBLE);
	}


	/**
	 * Called after a photo upload. It keeps the original path for the preview, keeps the server
	 * file id for onSubmit, and shows the compressed local file in the image view.
	 */
	@Override
	public void onUploadCompleted(TResult result, FileBean fileBean) {
		super.onUploadCompleted(result, fileBean);
		imgUrl = result.getImage().getOriginalPath();
		fileId = fileBean.getFileId();
		imageView.setImageURI(Uri.fromFile(new File(result.getImage().getCompressPath())));
	}
}
