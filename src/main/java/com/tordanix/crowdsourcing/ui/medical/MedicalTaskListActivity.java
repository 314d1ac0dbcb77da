/*
 * Shows a paged, filterable list of medical tasks loaded through Api.getTaskList and drawn by
 * TaskListAdapter from the shared taskBeans list. Pull-to-refresh, a search, or a new type,
 * channel, form or area filter each clears taskBeans, resets currentPage to 1 and calls bindData.
 * Load-more instead raises currentPage and appends the next page. listVersion lets bindData drop
 * replies that belong to an earlier first-page request. The "type" intent extra sets the title and
 * secondLevel, and value 1 also hides the type and form filters.
 */
package com.tordanix.crowdsourcing.ui.medical;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.TaskBean;
import com.tordanix.crowdsourcing.ui.adapter.TaskListAdapter;
import com.tordanix.crowdsourcing.ui.task.TaskDetailActivity;
import com.tordanix.crowdsourcing.views.TitleBarView;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class MedicalTaskListActivity extends SwipeBackActivity {

    RecyclerView recyclerView;

    SwipeRefreshLayout refresh;

    TaskListAdapter adapter;

    /**
     * The same list object is handed to the adapter in onCreate and is then only changed in place
     * (clear, addAll), with each change followed by an adapter notification.
     */
    List<TaskBean> taskBeans = new ArrayList<>();

    /**
     * Concatenated province, city and district names from the area picker, for example "PCD";
     * empty means no area filter. It is rebuilt from scratch on every selection.
     */
    private String addressParam = "";


    /**
     * 1-based page number sent with each request; page 1 also marks the start of a new list in
     * bindData.
     */
    private int currentPage = 1;
    /**
     * Raised by every first-page request; a reply to a request made for an earlier list is
     * dropped.
     */
    private int listVersion;
    /**
     * Always sent with the fixed "Desc" order argument in bindData.
     */
    private String sortField = "CreateTime";

    private CityPickerView mPicker = new CityPickerView();

    private List<String> typeStrings =new ArrayList<>();
    private List<String> channelStrings = new ArrayList<>();
    private List<String> formStrings = new ArrayList<>();

    /**
     * Last picker selection, fed back into CityConfig so the picker reopens at the previous
     * choice.
     */
    private String currentP = "全国";
    private String currentC = "全部";
    private String currentD = "全部";
    /**
     * Empty string means no filter; the dialogs map their index-0 "全部" entry to empty.
     */
    private String currentType = "";
    private String currentForm = "";
    private String currentChannel = "";
    private String currentSearchParam = "";

    /**
     * Set from the "type" extra in onCreate and sent unchanged with every request.
     */
    private String secondLevel = "";

    TitleBarView titleBar;

    LinearLayout radioGroup;
    TextView tvArea;
    TextView tvType;
    TextView tvChannel;
    TextView tvForm;
    View vType;
    View vForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_task_list);
        __bindViews();
        __bindClicks();
        // Initialised once here, before onSortArea can configure and show the picker.
        mPicker.init(this,true);
        // The adapter must exist before setListener, which registers load-more and item-click
        // listeners on it.
        adapter = new TaskListAdapter(this, taskBeans);
        recyclerView.setAdapter(adapter);
        // A missing extra reads as 0, the first branch below; any value other than 0 or 1 keeps
        // the layout's title and an empty secondLevel.
        int type = getIntent().getIntExtra("type", 0);
        setListener();
        // Index 0 of each list must stay "全部", because the dialog handlers treat which == 0 as
        // clearing the filter.
        typeStrings.add("全部");
        typeStrings.add("处方药");
        typeStrings.add("OTC");
        typeStrings.add("器械耗材");
        typeStrings.add("营养保健");
        typeStrings.add("特医食品");
        typeStrings.add("消卫产品");
        typeStrings.add("医疗服务");
        typeStrings.add("其他");

        channelStrings.add("全部");
        channelStrings.add("医院临床");
        channelStrings.add("药店");
        channelStrings.add("第三终端");
        channelStrings.add("院外销售");
        channelStrings.add("其他");

        formStrings.add("全部");
        formStrings.add("口服剂型");
        formStrings.add("针剂剂型");
        formStrings.add("外用剂型");
        formStrings.add("其他剂型");
        if (type == 0) {
            titleBar.setTitle("招商任务");
            secondLevel = "找产品";
        } else if (type == 1) {
            titleBar.setTitle("代理任务");
            secondLevel = "";
            tvType.setVisibility(View.GONE);
            tvForm.setVisibility(View.GONE);
            vType.setVisibility(View.GONE);
            vForm.setVisibility(View.GONE);
        }
        // First load, made after the listeners and the type-dependent secondLevel are set.
        bindData();
    }

    private void __bindClicks() {
        findViewById(R.id.rg_sort_type).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onSortType();
            }
        });
        findViewById(R.id.rg_sort_channel).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onSortChannel();
            }
        });
        findViewById(R.id.rg_sort_form).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onSortForm();
            }
        });
        findViewById(R.id.tv_sort_area).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onSortArea();
            }
        });
    }

    private void __bindViews() {
        recyclerView = findViewById(R.id.recyclerView);
        refresh = findViewById(R.id.refresh);
        radioGroup = findViewById(R.id.rg_sort);
        titleBar = findViewById(R.id.title_bar);
        tvArea = findViewById(R.id.tv_sort_area);
        tvType = findViewById(R.id.rg_sort_type);
        tvChannel = findViewById(R.id.rg_sort_channel);
        tvForm = findViewById(R.id.rg_sort_form);
        vType = findViewById(R.id.v_type);
        vForm = findViewById(R.id.v_form);
    }

    /**
     * Bumps listVersion only for page 1, so load-more replies for the current list still match.
     * Example: the list is at version 2 and a load-more for page 3 is pending when the user
     * changes a filter; bindData runs at page 1 and sets version 3, so the late page-3 reply,
     * tagged 2, is ignored instead of being appended to the new list.
     */
    private void bindData() {
        if (currentPage == 1)
            listVersion++;
        final int version = listVersion;
        Api.getTaskList(currentPage, sortField, 0, addressParam, currentType,
                "Desc", "医疗", secondLevel, currentChannel, currentForm, currentSearchParam, new ResultCallback<List<TaskBean>>(this) {
                    @Override
                    public void onResponseString(String body) {
                        super.onResponseString(body);
                    }

                    @Override
                    public void onSuccess(List<TaskBean> list) {
                        super.onSuccess(list);
                        // The stale check comes before any UI or list change, so an old reply
                        // cannot stop the spinner or add rows.
                        if (version != listVersion)
                            return;
                        // An empty or null page ends load-more, so paging stops. The refresh
                        // spinner is cleared on any page.
                        refresh.setRefreshing(false);
                        if (list != null && list.size() > 0) {
                            taskBeans.addAll(list);
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }
                });
    }

    /**
     * Preselects the entry whose text equals the current label; while the label shows the
     * placeholder "产品类别", nothing matches and index stays 0. Choosing index 0 clears currentType
     * and restores the placeholder, and any choice reloads from page 1.
     */
    void onSortType() {
        if (typeStrings == null) {
            return;
        }
        String[] arr = new String[typeStrings.size()];
        typeStrings.toArray(arr);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("产品类别");
        int index = 0;
        for (int j = 0; j < typeStrings.size(); j++) {
            if (typeStrings.get(j).equals(tvType.getText().toString())) {
                index = j;
                break;
            }
        }
        // Reload sequence shared with every filter: clear rows, reset to page 1, notify the
        // adapter, then request.
        builder.setSingleChoiceItems(arr, index, (dialog, which) -> {
            if (which > 0) {
                currentType = typeStrings.get(which);
                tvType.setText(currentType);
            } else {
                currentType = "";
                tvType.setText("产品类别");
            }
            dialog.dismiss();
            taskBeans.clear();
            currentPage = 1;
            adapter.notifyDataSetChanged();
            bindData();
        });
        builder.show();
    }

    /**
     * Same flow as onSortType for channels: "渠道" is the placeholder label, and index 0 clears
     * currentChannel.
     */
    void onSortChannel() {
        if (channelStrings == null) {
            return;
        }
        String[] arr = new String[channelStrings.size()];
        channelStrings.toArray(arr);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("渠道");
        int index = 0;
        for (int j = 0; j < channelStrings.size(); j++) {
            if (channelStrings.get(j).equals(tvChannel.getText().toString())) {
                index = j;
                break;
            }
        }
        builder.setSingleChoiceItems(arr, index, (dialog, which) -> {
            if (which > 0) {
                currentChannel = channelStrings.get(which);
                tvChannel.setText(currentChannel);
            } else {
                currentChannel = "";
                tvChannel.setText("渠道");
            }
            dialog.dismiss();
            taskBeans.clear();
            currentPage = 1;
            adapter.notifyDataSetChanged();
            bindData();
        });
        builder.show();
    }

    /**
     * Same flow as onSortType for dosage forms: "剂型" is the placeholder label, and index 0 clears
     * currentForm.
     */
    void onSortForm() {
        if (formStrings == null) {
            return;
        }
        String[] arr = new String[formStrings.size()];
        formStrings.toArray(arr);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("剂型");
        int index = 0;
        for (int j = 0; j < formStrings.size(); j++) {
            if (formStrings.get(j).equals(tvForm.getText().toString())) {
                index = j;
                break;
            }
        }
        builder.setSingleChoiceItems(arr, index, (dialog, which) -> {
            if (which > 0) {
                currentForm = formStrings.get(which);
                tvForm.setText(currentForm);
            } else {
                currentForm = "";
                tvForm.setText("剂型");
            }
            dialog.dismiss();
            taskBeans.clear();
            currentPage = 1;
            adapter.notifyDataSetChanged();
            bindData();
        });
        builder.show();
    }

    /**
     * A new config and listener are set on each open, replacing the ones from the previous open,
     * so the picker starts at currentP, currentC and currentD.
     */
    void onSortArea() {
        CityConfig cityConfig = new CityConfig.Builder()
                .province(currentP)
                .city(currentC)
                .district(currentD)
                .cityCyclic(false)//设置城市是否三级联动循环滚动
                .provinceCyclic(false)
                .districtCyclic(false)
                .build();
        mPicker.setConfig(cityConfig);
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                addressParam = "";
                currentP = province.getName();
                currentC = city.getName();
                currentD = district.getName();
                String addressStr;
                // An id ending in "all" marks the picker's "all" entry. Province all gives label
                // "全国" and an empty addressParam. Province P with city all gives label "P" and
                // param "P". Province P, city C and district D give label "CD" and param "PCD".
                if (isEmptyArea(province.getId())) {
                    addressStr = "全国";
                } else {
                    addressParam += province.getName();
                    // label shows the city when one is chosen, otherwise the province
                    if (!isEmptyArea(city.getId())) {
                        addressStr = "" + city.getName();
                        addressParam += city.getName();
                    } else {
                        addressStr = province.getName();
                    }
                    if (!isEmptyArea(district.getId())) {
                        addressStr += district.getName();
                        addressParam += district.getName();
                    }
                }
                // The stored names are updated even when an "all" entry is chosen, so reopening
                // preselects that entry.
                taskBeans.clear();
                currentPage = 1;
                adapter.notifyDataSetChanged();
                tvArea.setText(addressStr);
                bindData();
            }

        });
        mPicker.showCityPicker();
    }

    /**
     * True when the id ends with "all"; a null id would throw a NullPointerException here.
     */
    private boolean isEmptyArea(String area) {
        return area.endsWith("all");
    }

    public void setListener() {
        refresh.setOnRefreshListener(() -> {
            taskBeans.clear();
            currentPage = 1;
            adapter.notifyDataSetChanged();
            bindData();
        });
        // Raises the page before requesting. Because it is not page 1, bindData keeps the current
        // listVersion and the reply is appended.
        adapter.setOnLoadMoreListener(() -> {
            currentPage += 1;
            bindData();
        }, recyclerView);
        // The search dialog is prefilled with the current text. Cancel changes nothing; searching
        // with an empty box sends an empty search term and reloads from page 1.
        titleBar.getRightTextView().setOnClickListener((v) -> {
            FrameLayout layout = (FrameLayout) getLayoutInflater().inflate(R.layout.search_edittext, null);
            final EditText text = layout.findViewById(R.id.edit_query);
            text.setBackgroundResource(R.drawable.shape_corner_gray2);
            text.setText(currentSearchParam);
            text.setHint("可根据任务标题、科室、企业以及产品名称搜索");
            text.setTextSize(12);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("任务搜索")
                    .setView(layout);
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("搜索", (dialog, which) -> {
                currentSearchParam = text.getText().toString();
                taskBeans.clear();
                currentPage = 1;
                adapter.notifyDataSetChanged();
                bindData();
            }).show();
        });
        // position is used directly as an index into taskBeans, and the row's id is passed to
        // TaskDetailActivity as "taskId".
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("taskId", taskBeans.get(position).getId());
            startActivity(TaskDetailActivity.class,bundle);
        });
    }
}
