/*
 * Settings screen that shows the cache size and a push toggle, and handles logout, account
 * deletion, about, update check and cache clearing. Logout always goes through doLogout. On server
 * success, doLogout clears AppInfo.userInfo and the stored user info, posts EVENT_CLOSE, opens
 * LoginActivity and finishes both MainActivity.instance and this screen. The exit row is made
 * visible only when a user is loaded.
 */
package com.tordanix.crowdsourcing.ui.mine;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.EventCode;
import com.tordanix.crowdsourcing.bean.MessageEvent;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.data.SharedPreference;
import com.tordanix.crowdsourcing.ui.account.LoginActivity;
import com.tordanix.crowdsourcing.ui.main.MainActivity;
import com.tordanix.crowdsourcing.utils.CleanMessageUtil;
import com.tordanix.crowdsourcing.utils.UpgradeHelper;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends SwipeBackActivity {

    TextView tvCache;
    LinearLayout llExit;
    SwitchCompat swPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        __bindViews();
        __bindClicks();

        // A failed cache size lookup is only logged, so the label keeps its layout default.
        try {
            tvCache.setText(CleanMessageUtil.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppInfo.userInfo != null) {
            llExit.setVisibility(View.VISIBLE);
        }
        swPush.setChecked(SharedPreference.getOpenPush());
        swPush.setOnCheckedChangeListener((buttonView,isChecked)->{
            // isPressed limits saving to changes made by the user's touch; changes made by code
            // are not saved.
            if (buttonView.isPressed()) {
                SharedPreference.setOpenPush(isChecked);
            }
        });
    }

    private void __bindClicks() {
        findViewById(R.id.setting_exit).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                exit();
            }
        });
        findViewById(R.id.my_setting_about_us).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                about();
            }
        });
        findViewById(R.id.my_setting_change_pwd).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                changePwd();
            }
        });
        findViewById(R.id.setting_check_update).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                update();
            }
        });
        findViewById(R.id.setting_ll_clear).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                clear();
            }
        });
    }

    private void __bindViews() {
        tvCache = findViewById(R.id.all_cache);
        llExit = findViewById(R.id.ll_exit);
        swPush = findViewById(R.id.swPush);
    }

    /**
     * Asks for confirmation; only the positive button logs out.
     */
    protected void exit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("退出登录");
        builder.setMessage("确定退出当前登录账户吗？");
        builder.setPositiveButton("确定", (dialog,which)->{
            doLogout();
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Local state is cleared only in onSuccess, so a failed logout keeps the user signed in on
     * this device. MainActivity.instance must be non-null when the request succeeds.
     */
    private void doLogout(){
        Api.logout(new ResultCallback(this){
            @Override
            public void onSuccess() {
                super.onSuccess();
                AppInfo.userInfo = null;
                SharedPreference.setUserInfo("");
                EventBus.getDefault().post(new MessageEvent(EventCode.EVENT_CLOSE, ""));
                startActivity(LoginActivity.class);
                MainActivity.instance.finish();
                finish();
            }
        });
    }
    /**
     * Shows a warning dialog; only the positive button starts the logout and delete requests.
     */
    public void deleteAccount(View view){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("郑重提醒");
        builder.setMessage("警告：您正在操作帐号删除，删除后账户内所有数据将被清空并无法恢复，确认继续吗？");
        builder.setPositiveButton("确定", (dialog, which) -> {
            // Logout is requested before the delete call is made; the toast follows the server's
            // answer, and a refusal shows its message instead.
            doLogout();
            Api.deleteAccount(new ResultCallback<Object>(this){
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    Toast.makeText(mContext, "已将您的账户删除，期待与您再次相会", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                }
            });
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    protected void changePwd() {
    }

    protected void about() {
        startActivity(AboutUsActivity.class);
    }

    protected void update() {
        // Starts an update check with a new UpgradeHelper bound to this activity.
        new UpgradeHelper(this).checkUpdate(true);
    }

    protected void clear() {
        // The toast reads the size before clearing, so it reports the space being freed.
        // Afterwards the label shows the default cache string instead of a recomputed size.
        Toast.makeText(this, "已为您清理" + tvCache.getText().toString() + "存储空间", Toast.LENGTH_SHORT).show();
        CleanMessageUtil.clearAllCache(this);
        tvCache.setText(getString(R.string.cache_default_value));
    }
}
