/*
 * Collects a feedback text and a phone number, checks both, and sends them to the server, closing
 * the screen once the server accepts them. onCreate prefills the phone field from the cached user.
 */
package com.tordanix.crowdsourcing.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BaseActivity;
import com.tordanix.crowdsourcing.data.AppInfo;

public class FeedBackActivity extends BaseActivity {
    EditText mobile;
    EditText feedBack;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        __bindViews();
        __bindClicks();

        mobile.setText(AppInfo.getUserInfo().getMobile());
    }

    private void __bindClicks()
    {
        findViewById(R.id.submit).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
              submit();
            }
        });
    }

    private void __bindViews()
    {
        mobile = findViewById(R.id.mobile);
        feedBack = findViewById(R.id.feed_back);
    }

    void submit(){
        // Only the character count is checked: 11 characters pass, while 10 or 12 stop with a
        // toast.
        if(mobile.getText().toString().length() != 11){
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty feedback text stops here; whitespace alone counts as text.
        if(feedBack.getText().toString().length() == 0){
            Toast.makeText(this, "请输入您的反馈意见", Toast.LENGTH_SHORT).show();
            return;
        }

        // The feedback text is passed first, then the phone number.
        Api.feedback(feedBack.getText().toString(), mobile.getText().toString(), new ResultCallback(FeedBackActivity.this){
            @Override
            public void onSuccess() {
                super.onSuccess();
                Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                // The screen closes only on success; a failed request leaves the input in place.
                finish();
            }
        });
    }
}
