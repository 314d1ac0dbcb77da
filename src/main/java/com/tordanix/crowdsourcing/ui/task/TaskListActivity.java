/*
 * Shows a paged, filterable list of tasks and opens a task's detail screen when a row is tapped.
 * Each filter control (category dialog, area picker, date or price sort, pull-to-refresh) writes
 * its filter fields, empties the shared list, resets the page to 1 and calls bindData, which sends
 * every filter to Api.getTaskList. Load-more raises the page and calls bindData without clearing,
 * so pages are appended. listVersion makes bindData ignore replies that belong to a list the user
 * has since reset.
 */
package com.tordanix.crowdsourcing.ui.task;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.tordanix.crowdsourcing.utils.MUtils;
import com.tordanix.crowdsourcing.views.TitleBarView;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class TaskListActivity extends SwipeBackActivity {

    RecyclerView recyclerView;
    SwipeRefreshLayout refresh;
    RadioGroup radioGroup;
    TitleBarView titleBar;
    TextView tvArea;
    TextView tvType;
    RadioButton rbPrice;
    TaskListAdapter adapter;
    /**
     * Owned by the adapter as well as this class, so every clear or append here is followed by an
     * adapter notify or load-more call.
     */
    List<TaskBean> taskBeans = new ArrayList<>();
    /**
     * Concatenated province, city and district names from the area picker; an empty value sends no
     * area filter.
     */
    private String addressParam = "";
    private int currentPage = 1;//页数
    /**
     * Raised by every first-page request; a reply to a request made for an earlier list is
     * dropped.
     */
    private int listVersion;
    /**
     * Read from the intent. 0 and 1 choose the title and the category request in onCreate; the
     * value is also sent with each list request.
     */
    private int type = 0;
    String sortField="CreateTime";//排序方式
    private CityPickerView mPicker = new CityPickerView();
    /**
     * Category names offered by onSortType. Index 0 is the catch-all entry added in onCreate, and
     * the server names are appended after it when the reply arrives.
     */
    private List<String> typeStrings=new ArrayList<>();
    //任务分类
    private String currentType = "";
    /**
     * Last names chosen in the area picker, used to preselect the wheels when it opens again.
     */
    private String currentP = "全国", currentC = "全部", currentD = "全部";
    private String sort = "Desc";//Desc降序;Asc升序;
    /**
     * Stays false until the price button has been clicked once after date order was chosen; see
     * onSortPrice.
     */
    private boolean bSort=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        __bindViews();
        __bindClicks();
        mPicker.init(this, true);
        adapter = new TaskListAdapter(this, taskBeans);
        // Shown by the adapter whenever taskBeans is empty.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_empty_report, null));
        recyclerView.setAdapter(adapter);
        // The category filter passed in by the caller, sent unchanged with the first request.
        currentType = getIntent().getStringExtra("typeString");
        type = getIntent().getIntExtra("type", 0);
        setListener();
        // Added before either request so the catch-all entry always stays at index 0, whatever
        // order the reply arrives in.
        typeStrings.add("全部");
        if (type == 0) {
            titleBar.setTitle("众包广场");
            Api.getTaskType(new ResultCallback<List<String>>(this) {
                @Override
                public void onResponseString(String response) {
                    super.onResponseString(response);
                }

                @Override
                public void onSuccess(List<String> types) {
                    super.onSuccess(types);
                    typeStrings.addAll(types);
                }
            });
        } else if (type == 1) {
            titleBar.setTitle("招聘广场");
            Api.getRecruitType(new ResultCallback<List<String>>(this) {
                @Override
                public void onResponseString(String response) {
                    super.onResponseString(response);
                }

                @Override
                public void onSuccess(List<String> types) {
                    super.onSuccess(types);
                    typeStrings.addAll(types);
                }
            });
        }
        // The first load: page 1, date order descending, no area, and the category from the
        // intent.
        bindData();
    }

    private void __bindClicks() {
        findViewById(R.id.rg_sort_type).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                onSortType();
            }
        });
        findViewById(R.id.rg_sort_price).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                onSortPrice();
            }
        });
        findViewById(R.id.tv_sort_area).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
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
        rbPrice = findViewById(R.id.rg_sort_price);
    }

    private void bindData() {
        // Only a first-page request starts a new list. Example: page 2 is in flight with version 1
        // when the user pulls to refresh; the version becomes 2, so the page-2 reply is dropped
        // instead of being appended to the new list.
        if (currentPage == 1)
            listVersion++;
        final int version = listVersion;
        Api.getTaskList(currentPage, sortField, type, addressParam, currentType, sort, null, null, new ResultCallback<List<TaskBean>>(this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(List<TaskBean> tasks) {
                super.onSuccess(tasks);
                if (version != listVersion)
                    return;
                // An empty or null page ends load-more paging; any page stops the refresh spinner.
                refresh.setRefreshing(false);
                // A non-empty page is appended after the rows already held; an empty or null one
                // tells the adapter that there is nothing more to load.
                if (tasks != null && tasks.size() > 0) {
                    taskBeans.addAll(tasks);
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                refresh.setRefreshing(false);
            }
        });
    }

    void onSortType(){
        // The dialog uses a snapshot of the list taken when it opens, so if the category reply has
        // not arrived yet, only the catch-all entry is offered.
        if (typeStrings==null){
            return;
        }
        String [] array=new String[typeStrings.size()];
        typeStrings.toArray(array);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("任务类型");
        // Preselects the entry whose text matches the current label; when the label is the default
        // prompt, nothing matches and the catch-all entry at 0 stays selected.
        int index=0;
        for (int i = 0; i <typeStrings.size() ; i++) {
            if (typeStrings.get(i).equals(tvType.getText().toString())){
                index=i;
                break;
            }
        }
        alertBuilder.setSingleChoiceItems(array, index,(dialog, selected) -> {
            // Any entry above 0 becomes the filter and the label. Entry 0 clears the filter and
            // puts back the default prompt.
            if (selected>0) {
                currentType = typeStrings.get(selected);
                tvType.setText(currentType);
            }else{
                currentType="";
                tvType.setText("任务类型");
            }
            dialog.dismiss();
            // Same reset as every other filter change: empty rows, page 1, redraw, then reload.
            taskBeans.clear();
            currentPage = 1;
            adapter.notifyDataSetChanged();
            bindData();
        });
        alertBuilder.show();
    }

    void onSortPrice(){
       // The first click after date order only sets bSort and returns. The radio group listener
       // has already reloaded in price order, descending. Each later click flips the direction and
       // reloads.
       if (!bSort){
           bSort=true;
           return;
       }
        taskBeans.clear();
        currentPage = 1;
        // The arrow icon follows the direction: up for ascending, down for descending.
        if (sort.equals("Desc")){
            sort="Asc";
            rbPrice.setCompoundDrawables(null,null, MUtils.getDrawable(this,R.mipmap.icon_arrow_up),null);//图标要跟上下变状态才可切换
        }else{
            sort="Desc";
            rbPrice.setCompoundDrawables(null,null, MUtils.getDrawable(this,R.mipmap.icon_arrow_down),null);
        }
        adapter.notifyDataSetChanged();
        bindData();
    }
    void onSortArea(){
        // Opens the wheels on the last chosen province, city and district, with no wheel wrapping
        // around.
        CityConfig config = new CityConfig.Builder()
                .province(currentP)
                .city(currentC)
                .district(currentD)
                .cityCyclic(false)
                .provinceCyclic(false)
                .districtCyclic(false)
                .build();
        mPicker.setConfig(config);
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Rebuilt from scratch on each pick so names from an earlier pick are not carried
                // over.
                addressParam = "";
                currentP = province.getName();
                currentC = city.getName();
                currentD = district.getName();
                String tip = "";
                // The label skips the province once a city is picked. Province P with city C and
                // district D gives addressParam "PCD" and label "CD". P with the catch-all city
                // and district gives "P" for both. The catch-all province gives an empty
                // addressParam, which means every area.
                if (isEmptyArea(province.getId())) {
                    tip = "全国";
                } else {
                    addressParam += province.getName();
                    if (isEmptyArea(city.getId())) {
                        tip = province.getName();
                    } else {
                        tip += city.getName();
                        addressParam += city.getName();
                    }
                    if (!isEmptyArea(district.getId())) {
                        addressParam += district.getName();
                        tip += district.getName();
                    }
                }
                taskBeans.clear();
                currentPage = 1;
                adapter.notifyDataSetChanged();
                tvArea.setText(tip);
                bindData();
            }
        });
        mPicker.showCityPicker();
    }

    private boolean isEmptyArea(String id) {
        // An id ending in "all" marks a picker catch-all entry, which adds nothing to the area
        // filter.
        return id.endsWith("all");
    }

    public void setListener() {
        refresh.setOnRefreshListener(() -> {
            taskBeans.clear();
            currentPage = 1;
            adapter.notifyDataSetChanged();
            bindData();
        });

        // Raises only the page and never clears or bumps listVersion, so the reply is appended to
        // the current list.
        adapter.setOnLoadMoreListener(() -> {
            currentPage++;
            bindData();
        }, recyclerView);

        radioGroup.setOnCheckedChangeListener( (group, checkedId)-> {
            // Reads the checked button rather than checkedId; date order lists the newest first
            // and resets the price direction, any other button means price order.
            if (group.getCheckedRadioButtonId() == R.id.rg_sort_date) {
                sortField="CreateTime";
                bSort=false;
                sort="Desc";
                rbPrice.setCompoundDrawables(null,null, MUtils.getDrawable(this,R.mipmap.icon_arrow_down),null);
            } else {
                sortField="TaskPrice";
            }
            taskBeans.clear();
            adapter.notifyDataSetChanged();
            currentPage = 1;
            bindData();
        });
        // Positions index straight into taskBeans, which the adapter displays as its data.
        adapter.setOnItemClickListener( (adapter, view, position)->{
            Bundle bundle = new Bundle();
            bundle.putString("taskId", taskBeans.get(position).getId());
            startActivity(TaskDetailActivity.class, bundle);
        });
    }
}
