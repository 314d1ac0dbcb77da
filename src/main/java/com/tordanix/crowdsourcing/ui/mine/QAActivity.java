/*
 * Lists help entries page by page, with a search box. searchApi fetches page currentPage for the
 * current query text and appends the results to qaBeans, which backs the adapter. The load-more
 * callback increments the page before fetching. searchText resets to page 1 and empties the list
 * first. Tapping an item opens a web detail page built from that entry's id.
 */
package com.tordanix.crowdsourcing.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.bean.QABean;
import com.tordanix.crowdsourcing.ui.adapter.QAAdapter;
import com.tordanix.crowdsourcing.views.swipebackview.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class QAActivity extends SwipeBackActivity {

    RecyclerView recyclerView;
    SearchView searchView;
    private final List<QABean> qaBeans = new ArrayList<>();
    private QAAdapter adapter;
    /**
     * One-based page number; searchApi always requests this page.
     */
    private int currentPage = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa);
        __bindViews();
        adapter = new QAAdapter(qaBeans);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) ->
                startWebView(String.format("https://www.qa-portal.example/web/detail/%s", qaBeans.get(position).getId()),"常见问题"));
        adapter.setOnLoadMoreListener(() -> {
            currentPage++;
            searchApi();
        },recyclerView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchText();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the query reloads the unfiltered list; typing alone does not search
                // until the query is submitted.
                if (TextUtils.isEmpty(newText)){
                    searchText();
                }
                return false;
            }
        });
        searchApi();
    }

    private void __bindViews(){
        recyclerView = findViewById(R.id.list);
        searchView = findViewById(R.id.search);
    }

    private void searchText(){
        currentPage = 1;
        qaBeans.clear();
        adapter.notifyDataSetChanged();
        searchApi();
    }

    private void searchApi(){
        Api.getIssueList(currentPage,searchView.getQuery().toString(),new ResultCallback<List<QABean>>(this){
            @Override
            public void onSuccessString(String data, String message, int status) {
                super.onSuccessString(data, message, status);
            }

            @Override
            public void onSuccess(List<QABean> qaBeanList) {
                super.onSuccess(qaBeanList);
                // A non-empty page is appended and loading may continue; a null or empty page
                // marks the list as fully loaded.
                if (qaBeanList!=null&&qaBeanList.size()>0){
                    qaBeans.addAll(qaBeanList);
                    adapter.loadMoreComplete();
                }else{
                    adapter.loadMoreEnd();
                }
            }
        });
    }
}
