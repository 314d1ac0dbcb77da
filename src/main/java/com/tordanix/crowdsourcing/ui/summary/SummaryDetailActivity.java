/*
 * Shows one work summary passed in the intent, listing its details and letting the user accept or
 * reject it. For a summary whose status is 0, a four-second countdown keeps the read tip showing
 * and only then shows the accept and reject buttons; for any other status the operation row is
 * hidden. Accepting asks for confirmation, sends status 1 to the confirm endpoint and, on success,
 * posts EVENT_SAVE_REPORT_SUMMARY before closing. Rejecting only closes the screen.
 */
package com.tordanix.crowdsourcing.ui.summary;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.EventCode;
import com.tordanix.crowdsourcing.bean.MessageEvent;
import com.tordanix.crowdsourcing.bean.WorkSummaryBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.ui.adapter.SummaryDetailAdapter;
import com.tordanix.crowdsourcing.views.TitleBarView;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SummaryDetailActivity extends SwipeBackActivity {
    /**
     * How many one-second ticks the countdown waits before showing the buttons.
     */
    private static final int READ_WAIT_SECONDS = 4;

    RecyclerView recyclerView;
    TitleBarView titleBarView;
    private WorkSummaryBean workSummaryBean;
    TextView tvReadTips;
    Button btnReject;
    Button btnAccept;
    LinearLayout llOpera;
    /**
     * Countdown value, reduced once per tick and set back to READ_WAIT_SECONDS when it reaches
     * zero.
     */
    private int time = READ_WAIT_SECONDS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_detail);
        __bindViews();
        __bindClicks();
        workSummaryBean = (WorkSummaryBean) getIntent().getSerializableExtra("WorkSummaryBean");
        // With no bean in the intent, the screen closes before bindListener or the title setup
        // would dereference it.
        if (workSummaryBean == null) {
            finish();
            return;
        }
        bindListener();
        titleBarView.setTitle(workSummaryBean.getName());
        // Status 0 gets the countdown; every other status hides the whole operation row.
        if (workSummaryBean.getStatus() == 0) {
            countDown();
        } else {
            llOpera.setVisibility(View.GONE);
        }
    }

    private void __bindClicks() {
        findViewById(R.id.btn_reject).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                reject();
            }
        });
        findViewById(R.id.btn_accept).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                accept();
            }
        });
    }

    private void __bindViews() {
        recyclerView = findViewById(R.id.recyclerView);
        titleBarView = findViewById(R.id.title_bar);
        tvReadTips = findViewById(R.id.tv_read_tips);
        btnReject = findViewById(R.id.btn_reject);
        btnAccept = findViewById(R.id.btn_accept);
        llOpera = findViewById(R.id.ll_opera);
    }

    // 每秒倒计时一次，结束后隐藏提示并显示操作按钮
    private void countDown() {
        // Each tick reduces time and posts itself again one second later. With READ_WAIT_SECONDS =
        // 4, the text shows 3s, 2s, then 1s, and on the fourth tick time hits 0, the tip is hidden
        // and both buttons are shown.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                time--;
                if (time == 0) {
                    tvReadTips.setVisibility(View.GONE);
                    btnAccept.setVisibility(View.VISIBLE);
                    btnReject.setVisibility(View.VISIBLE);
                    // Resetting means a later call would wait the full four seconds again.
                    time = READ_WAIT_SECONDS;
                } else {
                    tvReadTips.setText(String.format("请仔细阅读内容，确认无误后再进行操作!(%ss)", time));
                    new Handler().postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    private void bindListener() {
        // The adapter shows the detail rows of the summary received in the intent.
        SummaryDetailAdapter adapter = new SummaryDetailAdapter(workSummaryBean.getDetails());
        recyclerView.setAdapter(adapter);
    }

    void reject() {
        // Reject only closes the screen; no request is sent and the summary's status stays
        // unchanged.
        finish();
    }

    void accept() {
        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher_xy)
                .setTitle("提示")
                .setMessage("确认通过吗？")
                .setPositiveButton("确定", (dialog, which) -> {
                    // Status 1 with no memo, so the request body has no rejectMemo key.
                    doApi(1, null);
                    dialog.dismiss();
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    private void doApi(int status, String rejectMemo) {
        // Without a logged-in user, nothing is sent and no message is shown.
        if (AppInfo.userInfo == null) return;

        // A status of -1 needs a non-blank memo; null or whitespace-only text shows a toast and
        // sends nothing.
        if (status == -1 && (rejectMemo == null || rejectMemo.trim().length() == 0)) {
            Toast.makeText(this, "请输入拒绝原因", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("userId", AppInfo.userInfo.getUserId());
            object.put("workSummaryId", workSummaryBean.getId());
            object.put("status", status);
            // The memo key is only written when it has non-whitespace text.
            if (rejectMemo != null && rejectMemo.trim().length() > 0) {
                object.put("rejectMemo", rejectMemo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request body is the JSON object as a string, holding userId, workSummaryId, status
        // and the optional rejectMemo.
        Api.confirmWorkSummary(object.toString(), new ResultCallback<Object>(this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                // WorkSummaryActivity listens for this code and reloads its list from page one
                // before this screen closes.
                EventBus.getDefault().post(new MessageEvent(EventCode.EVENT_SAVE_REPORT_SUMMARY, ""));
                finish();
            }
        });
    }
}
