/*
 * Pages through a searchable list of MedicineBean records for one databank entry. onCreate reads a
 * DetailsBean from the Intent, shows its name as the title, wires the SearchView, load-more and
 * item-click listeners, and fires the first search. searchText resets to page 1 and empties the
 * shared medicineBeans list before calling searchApi. The load-more hook raises currentPage and
 * calls searchApi again, and each response appends to the same list the adapter holds. A tapped
 * row is handed to DomesticDrugsDetailActivity.
 */
package com.tordanix.crowdsourcing.ui.databank;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.DatabankListBean;
import com.tordanix.crowdsourcing.bean.MedicineBean;
import com.tordanix.crowdsourcing.ui.adapter.DatabankListAdapter;
import com.tordanix.crowdsourcing.views.TitleBarView;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class DomesticDrugsListActivity extends SwipeBackActivity {
    TitleBarView titleBarView;
    SearchView searchView;
    RecyclerView recyclerView;
    /**
     * Shared backing list: the adapter reads it, searchText clears it, and each non-empty page
     * appends to it. Item-click positions therefore index into it directly.
     */
    private final List<MedicineBean> medicineBeans = new ArrayList<>();
    private int currentPage = 1;
    private DatabankListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_domestic_drugs_list);
        __bindViews();

        // The extra is keyed by the nested class's simple name, "DetailsBean", so the sender must
        // use that same key.
        DatabankListBean.DetailsBean detailsBean = (DatabankListBean.DetailsBean) getIntent().getSerializableExtra(DatabankListBean.DetailsBean.class.getSimpleName());
        // Returning here leaves adapter null and sets no listeners, so searchText is never
        // reached.
        if (null == detailsBean) {
            return;
        }

        adapter = new DatabankListAdapter(medicineBeans);
        recyclerView.setAdapter(adapter);

        titleBarView.setTitle(detailsBean.getName());

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchText();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the query reloads the unfiltered first page; other edits wait for
                // submit.
                if (TextUtils.isEmpty(newText)) {
                    searchText();
                }
                return false;
            }
        });

        searchText();

        // Each load-more fetches the next page and appends its results, e.g. after page 1 is
        // shown, currentPage becomes 2.
        adapter.setOnLoadMoreListener(() -> {
            currentPage++;
            searchApi();
        }, recyclerView);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("MedicineBean", medicineBeans.get(position));
            startActivity(DomesticDrugsDetailActivity.class, bundle);
        });
    }

    private void __bindViews() {
        titleBarView = this.findViewById(R.id.title_bar);
        searchView = this.findViewById(R.id.search);
        recyclerView = this.findViewById(R.id.list);
    }

    private void searchText() {
        currentPage = 1;
        medicineBeans.clear();
        adapter.notifyDataSetChanged();
        searchApi();
    }

    private void searchApi() {
        Api.getMedicineList(currentPage, searchView.getQuery().toString(), new ResultCallback<List<MedicineBean>>(this) {
            @Override
            public void onSuccessString(String data, String message, int status) {
                super.onSuccessString(data, message, status);
            }

            @Override
            public void onSuccess(List<MedicineBean> medicines) {
                super.onSuccess(medicines);
                // A null or empty page ends paging through loadMoreEnd. Otherwise loadMoreComplete
                // lets the adapter request the next page.
                if (null != medicines && medicines.size() > 0) {
                    medicineBeans.addAll(medicines);
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
            }
        });
    }
}
