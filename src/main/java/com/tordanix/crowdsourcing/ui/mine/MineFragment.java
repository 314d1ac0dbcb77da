/*
 * Shows the signed-in user's profile screen and routes its menu rows to other screens. When the
 * view is created, it fetches the user through Api.getUser and fills in the name, mobile and
 * balance. It copies those fields into AppInfo.userInfo and resolves the selected service provider
 * against the company id stored in AppInfo. The userBean field is written only by that fetch, and
 * the company picker reads it. Several rows are gated on that shared state, either a non-empty
 * company id or the cached authentication flag. An EventBus subscription reacts to system-settings
 * events by showing a tip dialog and an optional small image.
 */
package com.tordanix.crowdsourcing.ui.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BaseFragment;
import com.tordanix.crowdsourcing.bean.EventCode;
import com.tordanix.crowdsourcing.bean.MessageEvent;
import com.tordanix.crowdsourcing.bean.SystemSettingBean;
import com.tordanix.crowdsourcing.bean.UserBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.ui.certification.UploadCredentialsActivity;
import com.tordanix.crowdsourcing.ui.dialog.AuthTipDialog;
import com.tordanix.crowdsourcing.ui.report.MyWorkActivity;
import com.tordanix.crowdsourcing.ui.report.WorkRecordActivity;
import com.tordanix.crowdsourcing.ui.summary.WorkSummaryActivity;
import com.tordanix.crowdsourcing.utils.MUtils;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {
    RelativeLayout rlRoot;
    TextView name;
    TextView tvCompany;
    TextView mobile;
    TextView tvBalance;
    ImageView ivFuli;
    /**
     * Stays null until the first successful getUser response. changeCompany checks for null, so a
     * tap on the company label before loading finishes shows a toast instead of the picker.
     */
    private UserBean userBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Registration happens before the views are bound, but a code-14 event is delivered on the
        // main thread. So it cannot run until this method returns and ivFuli and rlRoot are set. A
        // recreated view finds the fragment registered already.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        __bindViews(view);
        __bindClicks(view);
        // bindData sends a fresh request each time the view is inflated, so recreating the view
        // also refreshes the user and company display.
        bindData();
        return view;
    }

    /**
     * The company and tv_balance views are looked up again in __bindClicks to attach listeners, so
     * both methods depend on the same layout ids.
     */
    private void __bindViews(View view) {
        name = view.findViewById(R.id.name);
        tvCompany = view.findViewById(R.id.company);
        mobile = view.findViewById(R.id.mobile);
        tvBalance = view.findViewById(R.id.tv_balance);
        rlRoot = view.findViewById(R.id.root);
        ivFuli = view.findViewById(R.id.iv_fuli);
    }

    /**
     * Every row uses DebouncingOnClickListener and puts its action in doClick. The balance text
     * opens the web page via onFuli, while the small iv_fuli image opens the theme page through
     * startFuliThemeWeb.
     */
    private void __bindClicks(View view) {
        view.findViewById(R.id.company).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                changeCompany();
            }
        });
        view.findViewById(R.id.tv_balance).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onFuli();
            }
        });
        view.findViewById(R.id.mine_report_summary).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                reportSummary();
            }
        });
        view.findViewById(R.id.mine_report).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                report();
            }
        });
        view.findViewById(R.id.mine_question).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                question();
            }
        });
        view.findViewById(R.id.mine_work_record).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                workRecord();
            }
        });
        view.findViewById(R.id.mine_collect).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                collect();
            }
        });
        view.findViewById(R.id.mine_contact).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                contract();
            }
        });
        view.findViewById(R.id.mine_profile).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                profile();
            }
        });
        view.findViewById(R.id.mine_feedback).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                feedback();
            }
        });
        view.findViewById(R.id.mine_setting).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                setting();
            }
        });
        view.findViewById(R.id.mine_auth).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                auth();
            }
        });
        view.findViewById(R.id.iv_fuli).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                MUtils.startFuliThemeWeb(getContext());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than onDestroyView matches the isRegistered guard in
        // onCreateView. The view can be inflated more than once, but the fragment registers only
        // once.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent event) {
        // 14: system settings event
        if (event.getCode() == EventCode.EVENT_REFRESH_SYSTEM_SETTING && event.getData() != null) {
            // The cast assumes the data attached to this event code is a SystemSettingBean.
            SystemSettingBean bean = (SystemSettingBean) event.getData();
            if (bean == null) return;
            if (bean.isIsShow()) {
                // The tip dialog is shown again on every matching event whose isShow flag is true,
                // with rlRoot passed as the anchor view.
                AuthTipDialog.showDialog(requireActivity(),rlRoot,bean);
            }
            // The image is only ever made visible here. When the flag is false, ivFuli keeps
            // whatever visibility the layout gives it.
            if (bean.isShowSmallImage()) {
                ivFuli.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(bean.getSmallImage())
                        .into(ivFuli);
            }

        }
    }

    private void bindData() {
        Api.getUser(new ResultCallback<UserBean>(getContext()) {
            @Override
            public void onResponseString(String result) {
                super.onResponseString(result);
            }

            @Override
            public void onSuccess(UserBean data) {
                super.onSuccess(data);
                // A null payload leaves userBean and the displayed fields as they were.
                if (data == null) return;
                userBean = data;
                name.setText(data.getName());
                mobile.setText(data.getMobile());
                tvBalance.setText(MUtils.formatBalance(data.getIntegral()));

                // These AppInfo.userInfo fields are what workRecord and auth read later, so the
                // authentication gate uses the value from the most recent successful fetch.
                AppInfo.userInfo.setServiceProviders(data.getServiceProviders());
                AppInfo.userInfo.setAuthentication(data.isAuthentication());
                AppInfo.userInfo.setMobile(data.getMobile());
                AppInfo.userInfo.setName(data.getName());

                // With no providers, only the label is set. The company id and name stored in
                // AppInfo are not touched, so report() still sees whatever id was saved before.
                if (data.getServiceProviders() == null || data.getServiceProviders().isEmpty()) {
                    tvCompany.setText("示例服务平台");
                } else {
                    setCompanyName();
                }
            }
        });
    }

    /**
     * Precondition: userBean is set and its provider list is non-empty, which holds because the
     * only caller runs after that check in onSuccess. For example, with providers [A, B]: a stored
     * id "B" picks B, and an empty stored id picks A.
     */
    private void setCompanyName() {
        String companyId = AppInfo.getCompanyId();
        UserBean.Company company = null;
        if (!companyId.isEmpty()) {
            for (UserBean.Company provider :
                    userBean.getServiceProviders()) {
                // Providers are matched on the id string, not on the name, so two providers with
                // the same name stay distinct.
                if (provider.id.equals(companyId)) {
                    company = provider;
                    break;
                }
            }
        } else {
            company = userBean.getServiceProviders().get(0);
        }
        // A saved id that is no longer in the user's provider list leaves company null. This falls
        // back to the first provider and overwrites the stale stored id.
        if (company == null) {
            company = userBean.getServiceProviders().get(0);
        }
        // Persisting the resolved provider here means report()'s empty-id check passes after the
        // first successful load.
        tvCompany.setText(company.name);
        AppInfo.setCompanyName(company.name);
        AppInfo.setCompanyId(company.id);
    }

    void changeCompany() {
        if (userBean == null || userBean.getServiceProviders() == null || userBean.getServiceProviders().isEmpty()) {
            Toast.makeText(getContext(), "您还没有归属企业，不能切换所属企业", Toast.LENGTH_SHORT).show();
            return;
        }
        // The names array follows the list order, so the dialog's `which` index maps straight back
        // through getServiceProviders().get(which).
        final String[] companys = new String[userBean.getServiceProviders().size()];
        List<UserBean.Company> list = userBean.getServiceProviders();
        for (int i = 0, len = list.size(); i < len; i++) {
            companys[i] = list.get(i).name;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_Holo_Light_Dialog);

        builder.setTitle("请选择所属服务商");
        // The listener saves the choice to the label and AppInfo in the same way setCompanyName
        // does, so the selection is what later screens read.
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            UserBean.Company company = userBean.getServiceProviders().get(which);
            tvCompany.setText(company.name);
            AppInfo.setCompanyName(company.name);
            AppInfo.setCompanyId(company.id);
        };
        builder.setItems(companys, listener);
        AlertDialog dialog = builder.create();
        // requireNonNull throws if the dialog has no window. The transparent background is set
        // before show() so the Holo theme's frame is not drawn behind the items.
        Objects.requireNonNull(dialog.getWindow())
                .setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    void onFuli() {
        MUtils.startFuliWeb(getContext());
    }

    void reportSummary() {
        // startActivity(Class, boolean) comes from BaseFragment, and most rows use it. feedback
        // and setting call the one-argument overload instead.
        startActivity(WorkSummaryActivity.class, true);
    }

    void report() {
        String companyId = AppInfo.getCompanyId();
        // The first gate is local: without a saved company id, no request is made.
        if (TextUtils.isEmpty(companyId)) {
            Toast.makeText(getContext(), "您还没有归属企业，不能工作汇报", Toast.LENGTH_SHORT).show();
            return;
        }
        // The second gate is a server check, and MyWorkActivity is opened only from its onSuccess,
        // so the screen appears after the round trip completes.
        Api.checkMyInfo(new ResultCallback(getContext(), true, false) {
            @Override
            public void onResponseString(String result) {
                super.onResponseString(result);
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                startActivity(MyWorkActivity.class, true);
            }
        });

    }

    void question() {
        startActivity(QAActivity.class, true);
    }

    void workRecord() {
        // This reads the cached flag rather than asking the server, so it reflects the last
        // bindData response.
        if (!AppInfo.userInfo.isAuthentication()) {
            new AlertDialog.Builder(getContext())
                    .setIcon(R.mipmap.ic_launcher_xy)
                    .setTitle("温馨提示")
                    .setMessage("您还没有通过实名认证，不能记工时")
                    .setPositiveButton("立即前往", (dialog, which) -> {
                        // auth() checks the flag again before opening the credential upload
                        // screen, then the dialog is dismissed.
                        auth();
                        dialog.dismiss();
                    })
                    .setNegativeButton("稍后", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .create()
                    .show();
            return;
        }
        startActivity(WorkRecordActivity.class, true);
    }

    void collect() {
        startActivity(CollectActivity.class, true);
    }

    void contract() {
        startActivity(ContractActivity.class, true);
    }

    void profile() {
        startActivity(ProfileActivity.class, true);
    }

    void feedback() {
        startActivity(FeedBackActivity.class);
    }

    void setting() {
        startActivity(SettingActivity.class);
    }

    /**
     * Already-verified users get a toast. Everyone else is sent to UploadCredentialsActivity,
     * which is the target that workRecord's dialog also reaches.
     */
    void auth() {
        if (AppInfo.userInfo.isAuthentication()) {
            Toast.makeText(getContext(), "您已通过实名认证", Toast.LENGTH_SHORT).show();
        } else
            startActivity(UploadCredentialsActivity.class, true);
    }
}
