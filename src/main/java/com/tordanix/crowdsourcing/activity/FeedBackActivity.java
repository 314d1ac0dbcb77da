/*
 * Sends free-text feedback together with a contact phone number, prefilled from the cached user's
 * mobile, and closes once the request succeeds.
 */
package com.tordanix.crowdsourcing.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BaseActivity;
import com.tordanix.crowdsourcing.data.AppInfo;

/** 意见反馈*/
public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.mobile) EditText mobile;
    @BindView(R.id.feed_back) EditText feedBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        // Requires a cached user, because AppInfo.getUserInfo() is dereferenced without a check.
        mobile.setText(AppInfo.getUserInfo().getMobile());
    }

    @OnClick(R.id.submit) void submit(){
        // Only the length is checked: the number must have exactly 11 characters and the feedback
        // must be non-empty. For example, a 10-digit entry shows the phone error and nothing is
        // sent.
        if (mobile.getText().toString().length() != 11){
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (feedBack.getText().toString().length() == 0){
            Toast.makeText(this, "请输入您的反馈意见", Toast.LENGTH_SHORT).show();
            return;
        }

        Api.feedback(feedBack.getText().toString(), mobile.getText().toString(), new ResultCallback(this) {
            @Override
            public void onSuccess() {
                super.onSuccess();
                Toast.makeText(mContext,"提交成功",Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
