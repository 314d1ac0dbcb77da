/*
 * Fills in and submits a daily, weekly or monthly work report, or shows a past report read-only.
 * newInstance puts the type and up to three history beans into the arguments, and onCreate reads
 * them back. onCreateView labels the two main fields by type; if a bean is present, setHistory
 * fills the fields, locks them and hides submit. When no image is set, tapping the sign image
 * opens the photo dialog; onUploadCompleted then records the file id that onSubmit sends with the
 * text through Api.workReport.
 */
package com.tordanix.crowdsourcing.fragment;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.tordanix.crowdsourcing.GlideApp;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.activity.ScanPhotoActivity;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BasePhotoFragment;
import com.tordanix.crowdsourcing.bean.FileBean;
import com.tordanix.crowdsourcing.bean.WorkDayHistoryBean;
import com.tordanix.crowdsourcing.bean.WorkMonthHistoryBean;
import com.tordanix.crowdsourcing.bean.WorkWeekHistoryBean;
import com.tordanix.crowdsourcing.views.TitleBarView;

import java.io.File;
import java.util.ArrayList;

import org.devio.takephoto.model.TResult;

public class ReportWorkFragment extends BasePhotoFragment {

    /**
     * Argument keys shared by newInstance and onCreate; both must use the same constants.
     */
    private static final String ARG_TYPE = "type";
    private static final String ARG_DAY_BEAN = "type1";
    private static final String ARG_WEEK_BEAN = "type2";
    private static final String ARG_MONTH_BEAN = "type3";

    private int mType;//0表示日报。1表示周报。2表示月报

    @BindView(R.id.tv_completed)
    TextView tvCompleted;
    @BindView(R.id.tv_plan)
    TextView tvPlan;
    @BindView(R.id.et_completed)
    EditText etCompleted;
    @BindView(R.id.et_plan)
    EditText etPlan;
    @BindView(R.id.et_help)
    EditText etHelp;
    @BindView(R.id.et_memo)
    EditText etMemo;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.sign_img)
    ImageView imageView;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.title_bar)
    TitleBarView titleBarView;

    /**
     * At most one bean is shown; onCreateView checks day, then week, then month.
     */
    WorkDayHistoryBean dayHistoryBean;
    WorkWeekHistoryBean weekHistoryBean;
    WorkMonthHistoryBean monthHistoryBean;


    /**
     * Stays empty until an upload completes and is sent unchanged by onSubmit.
     */
    String fileId = "";
    /**
     * Null means no image yet, and onImgClick then shows the photo dialog instead of the viewer.
     * It is set by setHistory or by an upload.
     */
    String imgUrl = null;


    /**
     * A new, editable report of the given type with no history.
     */
    public static ReportWorkFragment newInstance(int type) {
        return newInstance(type, null, null, null);
    }

    /**
     * Null beans are still stored under their keys, so onCreate's containsKey checks pass and the
     * fields are assigned null. onCreateView then treats that as no history.
     */
    public static ReportWorkFragment newInstance(int type, WorkDayHistoryBean dayHistoryBean, WorkWeekHistoryBean weekHistoryBean, WorkMonthHistoryBean monthHistoryBean) {
        ReportWorkFragment fragment = new ReportWorkFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putSerializable(ARG_DAY_BEAN, dayHistoryBean);
        args.putSerializable(ARG_WEEK_BEAN, weekHistoryBean);
        args.putSerializable(ARG_MONTH_BEAN, monthHistoryBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing type defaults to 0.
            mType = getArguments().getInt(ARG_TYPE, 0);
            if (getArguments().containsKey(ARG_DAY_BEAN)) {
                dayHistoryBean = (WorkDayHistoryBean) getArguments().getSerializable(ARG_DAY_BEAN);
            }
            if (getArguments().containsKey(ARG_WEEK_BEAN)) {
                weekHistoryBean = (WorkWeekHistoryBean) getArguments().getSerializable(ARG_WEEK_BEAN);
            }
            if (getArguments().containsKey(ARG_MONTH_BEAN)) {
                monthHistoryBean = (WorkMonthHistoryBean) getArguments().getSerializable(ARG_MONTH_BEAN);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.sign_img)
    void onImgClick() {
        // With an image, the viewer gets a one-item list and starts at index 0.
        if (imgUrl == null)
            showImageDialog(llRoot);
        else {
            ArrayList<String> images = new ArrayList<>();
            images.add(imgUrl);

            Intent intent = new Intent(getContext(), ScanPhotoActivity.class);
            intent.putStringArrayListExtra("urls", images);
            intent.putExtra("position", 0);
            startActivity(intent);
        }

    }

    @OnClick(R.id.submit)
    void onSubmit() {
        // Only the completed-work and plan fields are required, and whitespace-only text counts as
        // empty. Help and memo may be blank, and the text sent is untrimmed.
        if (etCompleted.getText().toString().trim().length() == 0) {
            Toast.makeText(getContext(), "工作内容不得为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (etPlan.getText().toString().trim().length() == 0) {
            Toast.makeText(getContext(), "工作计划不得为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // mType goes to the server as the report kind, and fileId attaches the uploaded image if
        // there is one.
        Api.workReport(mType, etCompleted.getText().toString(), etPlan.getText().toString(), etHelp.getText().toString(), fileId, etMemo.getText().toString(), new ResultCallback(getContext()) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess() {
                super.onSuccess();

                // The activity is finished before the toast, so the toast uses mContext rather
                // than the closing activity; a screen the user already left has none to finish.
                if (getActivity() != null)
                    getActivity().finish();
                Toast.makeText(mContext, "工作报告提交成功", Toast.LENGTH_SHORT).show();
            }
        });

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_work, container, false);
        ButterKnife.bind(this, view);
        // A type other than 0, 1 or 2 leaves the labels as the layout defines them.
        switch (mType) {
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

        if (dayHistoryBean != null) {
            setHistory(dayHistoryBean.getTodayFinishedWork(), dayHistoryBean.getTomorrowPlanWork(), dayHistoryBean.getCoordinationMatter(), dayHistoryBean.getRemark(), dayHistoryBean.getImageUrl(), dayHistoryBean.getTitle());
        } else if (weekHistoryBean != null) {
            setHistory(weekHistoryBean.getThisWeekFinishedWork(), weekHistoryBean.getNextWeekPlanWork(), weekHistoryBean.getCoordinationMatter(), weekHistoryBean.getRemark(), weekHistoryBean.getImageUrl(), weekHistoryBean.getTitle());
        } else if (monthHistoryBean != null) {
            setHistory(monthHistoryBean.getThisMonthFinishedWork(), monthHistoryBean.getNextMonthPlanWork(), monthHistoryBean.getCoordinationMatter(), monthHistoryBean.getRemark(), monthHistoryBean.getImageUrl(), monthHistoryBean.getTitle());

        }
        return view;
    }

    /**
     * Turns the form into a read-only view: it fills and disables all four fields, hides submit so
     * onSubmit cannot run, and shows the title bar with the report title.
     */
    private void setHistory(String completed, String plan, String help, String memo, String url, String title) {
        etCompleted.setText(completed);
        etPlan.setText(plan);
        etHelp.setText(help);
        etMemo.setText(memo);
        etCompleted.setEnabled(false);
        etPlan.setEnabled(false);
        etHelp.setEnabled(false);
        etMemo.setEnabled(false);

        // A null url leaves imgUrl null, so a tap on the image still opens the photo dialog.
        if (url != null) {
            imgUrl = url;
            imageView.setTag(null);
            GlideApp.with(this)
                    .load(url)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        }

        submit.setVisibility(View.GONE);
        titleBarView.setTitle(title);
        titleBarView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUploadCompleted(TResult result, FileBean bean) {
        super.onUploadCompleted(result, bean);
        // imgUrl keeps the local original path for the full-screen viewer. The preview shows the
        // compressed file, and fileId is the server's id for the upload.
        imgUrl = result.getImage().getOriginalPath();
        fileId = bean.getFileId();
        imageView.setImageURI(Uri.fromFile(new File(result.getImage().getCompressPath())));
    }
}
