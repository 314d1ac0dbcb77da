/*
 * Real-name form that collects a name and an ID number. Save checks that both fields are filled,
 * sends them with updatePersonalInfo, and on success shows a toast, opens MainActivity and
 * finishes. Close opens MainActivity and finishes without saving anything.
 */
package com.tordanix.crowdsourcing.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.ui.main.MainActivity;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

/**
 * 实名认证
 */
public class PerfectedActivity extends SwipeBackActivity {
    EditText realName;
    EditText idCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfected);
        __bindViews();
        __bindClicks();
    }
    private void __bindClicks() {
        findViewById(R.id.save).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                register();
            }
        });
        findViewById(R.id.close).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                close();
            }
        });
    }

    private void __bindViews() {
        realName = findViewById(R.id.user_name);
        idCode = findViewById(R.id.id_code);
    }

    void register() {
        // Only emptiness is checked here, and either empty field stops the request before any
        // network call.
        if (realName.getText().toString().isEmpty() || idCode.getText().toString().isEmpty()) {
            Toast.makeText(this, "请输入姓名与身份证号码", Toast.LENGTH_SHORT).show();
            return;
        }
        Api.updatePersonalInfo(realName.getText().toString(), idCode.getText().toString(), new ResultCallback(this) {
            @Override
            public void onResponseString(String result) {
                super.onResponseString(result);
            }

            @Override
            public void onSuccess() {
                // This is the only place the save path leaves the screen, so it stays open
                // whenever success is not reported.
                Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
                startActivity(MainActivity.class);
                finish();
            }
        });
    }

    void close() {
        // Closing skips the save and still lands on MainActivity. Calling finish removes this form
        // from the back stack.
        startActivity(MainActivity.class);
        finish();
    }
}
