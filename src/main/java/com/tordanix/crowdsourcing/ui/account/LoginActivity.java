/*
 * Login screen that signs in with a phone number and an SMS verification code. On create it parses
 * the saved user JSON. If that yields a user, it opens MainActivity and finishes. Otherwise it
 * reads the intent extras, shows the privacy dialog and watches the agreement checkbox. Sending a
 * code requires the checkbox and a valid-looking number, requests the code through SMSSDK and runs
 * a 60-second countdown on the resend button. A successful login persists the user, registers for
 * push, posts EVENT_LOGIN and closes the screen.
 */
package com.tordanix.crowdsourcing.ui.account;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.smssdk.EventHandler;
import cn.smssdk.OnSendMessageHandler;
import cn.smssdk.SMSSDK;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.mob.MobSDK;
import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.EventCode;
import com.tordanix.crowdsourcing.bean.MessageEvent;
import com.tordanix.crowdsourcing.bean.UserBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.data.SharedPreference;
import com.tordanix.crowdsourcing.ui.main.MainActivity;
import com.tordanix.crowdsourcing.utils.JSONUtils;
import com.tordanix.crowdsourcing.utils.SecurityDialogUtils;
import com.tordanix.crowdsourcing.views.TitleBarView;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录界面
 */
public class LoginActivity extends SwipeBackActivity {
    TextView                btnSend;
    AutoCompleteTextView    phoneNum;
    EditText                password;
    TitleBarView            titleBar;
    CheckBox                rbContact;
    Button                  btnLogin;
    /**
     * Seconds left before a resend is allowed. It starts at RETRY_INTERVAL and is restored to it
     * when the countdown reaches zero, so the next send starts from the full interval.
     */
    private int             time              = RETRY_INTERVAL;
    String                  phoneNumString    = "";
    private static final int RETRY_INTERVAL    = 60;
    String                  type              = null;
    String                  uid               = null;
    /**
     * Runs the resend countdown; what it still holds is dropped when the screen goes.
     */
    private final Handler   handler           = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        __bindViews();
        __bindClicks();
        // A non-null parse of the saved user JSON counts as logged in, and the login form is
        // skipped entirely.
        AppInfo.userInfo = JSONUtils.fromJson(SharedPreference.getUserInfo(), UserBean.class);
        if (AppInfo.userInfo != null) {
            startActivity(MainActivity.class);
            this.finish();
        } else {
            bindData();
        }
    }

    private void __bindClicks() {
        findViewById(R.id.tv_contact2).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                contact2Show();
            }
        });
        findViewById(R.id.btn_send).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                sendSms();
            }
        });
        findViewById(R.id.email_sign_in_button).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                loginClick();
            }
        });
        findViewById(R.id.register).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                register();
            }
        });
    }

    private void __bindViews() {
        btnSend = findViewById(R.id.btn_send);
        phoneNum = findViewById(R.id.phone_num);
        password = findViewById(R.id.verify_code);
        titleBar = findViewById(R.id.title_bar);
        rbContact = findViewById(R.id.radio_contact);
        btnLogin = findViewById(R.id.email_sign_in_button);
    }

    private void bindData() {
        type = getIntent().getStringExtra("type");
        uid = getIntent().getStringExtra("uid");

        // Only reached when no saved user was found, so the dialog appears just for logged-out
        // users.
        showSecurityDialog();

        rbContact.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only checking the box stores agreement. Unchecking stores nothing, so an agreement
            // saved earlier stays saved.
            if (isChecked) {
                SharedPreference.setContactAgree(true);
                MobSDK.submitPolicyGrantResult(true);
            }
        });
    }

    private void showSecurityDialog() {
        new SecurityDialogUtils(this, new SecurityDialogUtils.ISecurityEvent() {
            @Override
            public void onAgree() {
                // The push SDK is initialised only after the user agrees in the dialog. Rejecting
                // unchecks the box and closes the screen.
                PushManager.getInstance().initialize(LoginActivity.this);
                MobSDK.submitPolicyGrantResult(true);
            }

            @Override
            public void onReject() {
                rbContact.setChecked(false);
                finish();

            }
        }).showSecurityDialog();
    }

    /**
     * Each tick runs one second after the previous one and reschedules itself until time reaches
     * 0. Starting from 60, the label shows 59 down to 1. On the 60th tick the button gets its
     * text, enabled state and theme colour back, and time returns to 60.
     */
    private void countDown() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                time--;
                if (time == 0) {
                    btnSend.setText("重新获取");
                    btnSend.setEnabled(true);
                    btnSend.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.color_theme));
                    time = RETRY_INTERVAL;
                } else {
                    btnSend.setText(getString(R.string.smssdk_receive_msg_counting,
                            time + ""));
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //用户协议
    public void contactShow(View view) {
        startWebView("http://www.agreement-host.example:8001/zb-agreement.html", "用户协议", false);
    }

    //隐私
    public void privateShow(View view) {
        startWebView("http://www.agreement-host.example:8001/zb-privacy.html", "隐私政策", false);
    }

    //服务委托协议
    void contact2Show() {
        startWebView("http://www.agreement-host.example:8001/fwwt_all.html", "服务委托协议", false);
    }

    void sendSms() {
        // Both the send path and the login path refuse to go on until the agreement box is
        // checked.
        if (!rbContact.isChecked()) {
            Toast.makeText(this, "请先同意示例平台服务协议", Toast.LENGTH_SHORT).show();
            return;
        }
        phoneNumString = phoneNum.getText().toString();
        if (isPhoneNumber(phoneNumString)) {
            // The handler unregisters itself after its first event, so every send registers a
            // fresh one. A completed send shows nothing. UI work is posted with runOnUiThread
            // because the callback is not assumed to run on the main thread.
            SMSSDK.registerEventHandler(new EventHandler() {
                @Override
                public void afterEvent(int event, int result, Object data) {
                    if (result != SMSSDK.RESULT_COMPLETE) {
                        runOnUiThread(() -> Toast.makeText(LoginActivity.this, "发送失败", Toast.LENGTH_SHORT).show());
                        // Only a failed send gives the button back before the countdown ends.
                        runOnUiThread(() -> btnSend.setEnabled(true));
                    }
                    SMSSDK.unregisterEventHandler(this);
                }
            });
            SMSSDK.getVerificationCode("86", phoneNumString, "15970666",
                    new OnSendMessageHandler() {

                        @Override
                        public boolean onSendMessage(String country, String phone) {
                            return false;
                        }
                    });

            // The button is disabled and greyed at once, before the SDK reports back, and the
            // countdown starts immediately.
            btnSend.setText("重新获取");
            btnSend.setEnabled(false);
            btnSend.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.color_e2));
            countDown();
        } else {
            Toast.makeText(LoginActivity.this, getString(R.string.error_invalid_email), Toast.LENGTH_SHORT).show();
        }
    }

    void loginClick() {
        // Both fields must be filled before the agreement check is even reached.
        if (phoneNum.getText().toString().isEmpty() || password.getText().toString().isEmpty()) {
            Toast.makeText(this, "请输入账号及验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!rbContact.isChecked()) {
            Toast.makeText(this, "请先同意示例平台服务协议", Toast.LENGTH_SHORT).show();
        } else {
            login();
        }
    }

    private void pushRegister() {
        // This reads AppInfo.userInfo, so it is called only after onSuccess has assigned it. It
        // sends the push client id together with the device id and the user id.
        Api.pushRegister(PushManager.getInstance().getClientid(this), AppInfo.deviceId, AppInfo.userInfo.getUserId(), new ResultCallback(this) {

        });
    }

    void register() {
        startActivity(PerfectedActivity.class);
    }

    private boolean isPhoneNumber(String s) {
        // Only the first character and the length are checked. For example, a 10-character string
        // starting with 1 fails on length.
        return s.startsWith("1") && s.length() == 11;
    }

    private void login() {
        Api.login(phoneNum.getText().toString(), password.getText().toString(), "", "", "", "true", new ResultCallback<UserBean>(this, true, false) {
            @Override
            public void onResponseString(String result) {
                super.onResponseString(result);
            }

            @Override
            public void onSuccessString(String data, String message, int status) {
                super.onSuccessString(data, message, status);
                // Status 412 opens the real-name form and 200 opens MainActivity. Any other status
                // starts nothing here.
                if (status == 412) {
                    startActivity(PerfectedActivity.class);
                } else if (status == 200) {
                    startActivity(MainActivity.class);
                }
            }

            @Override
            public void onSuccess(UserBean data) {
                super.onSuccess(data);
                // Without a body or a user id, nothing is saved and the app stays logged out.
                if (data == null || data.getUserId() == null) return;
                SharedPreference.setAccount(data.getMobile());
                // Stored as Gson JSON, the same form onCreate parses back to skip this screen on
                // later launches.
                SharedPreference.setUserInfo(new Gson().toJson(data));
                AppInfo.userInfo = data;
                pushRegister();
                Toast.makeText(LoginActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
                // Other screens can react to EVENT_LOGIN. Calling finish then drops this screen
                // from the back stack.
                EventBus.getDefault().post(new MessageEvent(EventCode.EVENT_LOGIN, ""));
                finish();
            }
        });
    }
}
