/*
 * Lists the report forms that can be filled in, optionally scoped by an enterprise chosen in a
 * spinner. onCreate requests the enterprise list. If enterprises exist, the chooser row is shown,
 * the spinner gets their names, and the forms of the first enterprise are loaded. Otherwise the
 * forms are requested with an empty id. Every spinner selection reloads the forms for that
 * enterprise. Tapping a form opens FormDetailActivity with the form and the enterprise id used to
 * load it.
 */
package com.tordanix.crowdsourcing.ui.report;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.EnterpriseBean;
import com.tordanix.crowdsourcing.bean.FormBean;
import com.tordanix.crowdsourcing.ui.adapter.FormAdapter;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作汇报
 */
public class MyWorkActivity extends SwipeBackActivity {

    RecyclerView recyclerView;
    RelativeLayout llChoose;
    Spinner enterSp;

    /**
     * Same order as the spinner entries, so a selected position maps directly to its enterprise.
     */
    private final List<EnterpriseBean> enterpriseBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
        __bindViews();

        // Registered before any data arrives; enterpriseBeans is filled in the success callback,
        // before the spinner adapter is set.
        enterSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshList(enterpriseBeans.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Api.getEnterpriseList(new ResultCallback<List<EnterpriseBean>>(this) {
            @Override
            public void onResponseString(String value) {
                super.onResponseString(value);
            }

            @Override
            public void onSuccess(List<EnterpriseBean> data) {
                super.onSuccess(data);
                if (null != data && data.size() > 0) {
                    // The chooser row is made visible only when at least one enterprise is
                    // returned.
                    llChoose.setVisibility(View.VISIBLE);
                    enterpriseBeans.addAll(data);
                    String[] enterList = new String[data.size()];
                    for (int i = 0; i < data.size(); i++) {
                        enterList[i] = enterpriseBeans.get(i).getEnterpriseName();
                    }
                    // Loads the first enterprise's forms, matching the spinner's initial entry.
                    refreshList(data.get(0).getId());
                    enterSp.setAdapter(new ArrayAdapter<>(mContext, R.layout.ad_spinner_textview_right, enterList));
                } else {
                    // With no enterprises, the forms are requested with an empty id.
                    refreshList("");

                }
            }
        });
    }

    private void __bindViews() {
        recyclerView = findViewById(R.id.list);
        llChoose = findViewById(R.id.ll_choose);
        enterSp = findViewById(R.id.my_info_enter);
    }


    /**
     * Each call builds a new adapter over the returned forms. Its click lambda captures this
     * call's data and id, so a tap opens the form and enterprise id belonging to the adapter that
     * handled it.
     */
    private void refreshList(String id) {
        Api.getReportSetting(id, new ResultCallback<List<FormBean>>(this) {
            @Override
            public void onResponseString(String value) {
                super.onResponseString(value);
            }

            @Override
            public void onSuccess(List<FormBean> data) {
                super.onSuccess(data);
                FormAdapter adapter = new FormAdapter(data);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener((adapter1, view, position) -> {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("FormBean", data.get(position));
                    bundle.putString("enterpriseId", id);
                    startActivity(FormDetailActivity.class, bundle);
                });
            }
        });
    }
}
