/*
 * Settings screen that shows cache size and handles cache clearing, update checks, about page and
 * logout. Logout asks for confirmation, calls Api.logout, and only on success clears stored user
 * data, posts a close event, opens login and finishes both this screen and MainActivity.
 */
package com.tordanix.crowdsourcing.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.EventCode;
import com.tordanix.crowdsourcing.bean.MessageEvent;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.data.SharedPreference;
import com.tordanix.crowdsourcing.utils.CleanMessageUtil;
import com.tordanix.crowdsourcing.utils.UpgradeHelper;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends SwipeBackActivity {

    @BindView(R.id.all_cache)
    TextView tvCache;
    @BindView(R.id.ll_exit)
    LinearLayout llExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // A failure to compute the cache size is only logged, leaving the label at its layout
        // text.
        try {
            tvCache.setText(CleanMessageUtil.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The logout row is shown only when a user is loaded in AppInfo.
        if (AppInfo.userInfo != null)
            llExit.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.setting_exit)
    protected void exit() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("注销");
        builder.setMessage("确定注销当前账户吗？");
        // The positive button starts logout; the negative button just closes the dialog.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                doLogout();
            }
        });
        builder.setNegativeButton("取消",null);
        builder.show();
    }

    private void doLogout() {
        Api.logout(new ResultCallback(this){
            @Override
            public void onSuccess() {
                super.onSuccess();
                // Both the in-memory user and the stored user string are cleared, then the close
                // event is posted before login is opened.
                AppInfo.userInfo = null;
                SharedPreference.setUserInfo("");
                EventBus.getDefault().post(new MessageEvent(EventCode.EVENT_CLOSE, ""));
                startActivity(LoginActivity.class);
                // Relies on MainActivity.instance being set while this screen is open.
                MainActivity.instance.finish();
                finish();
            }
        });
    }

    @OnClick(R.id.my_setting_about_us)
    protected void about() {
        startActivity(AboutUsActivity.class);
    }

    @OnClick(R.id.setting_check_update)
    protected void update() {
        // Passes true to checkUpdate for this manual check from the settings screen.
        new UpgradeHelper(this).checkUpdate(true);
    }

    @OnClick(R.id.setting_ll_clear)
    protected void clear() {
        // The toast reads the size shown before clearing, so it must come before clearAllCache and
        // the label reset.
        Toast.makeText(this, "已为您清理" + tvCache.getText().toString() + "存储空间", Toast.LENGTH_SHORT).show();
        CleanMessageUtil.clearAllCache(this);
        tvCache.setText(getString(R.string.cache_default_value));
    }

    @OnClick(R.id.my_setting_change_pwd)
    protected void changePwd() {

    }

}
